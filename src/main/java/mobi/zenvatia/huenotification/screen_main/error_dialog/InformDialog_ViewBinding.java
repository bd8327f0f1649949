/*
 * Connects a dialog's layout to its fields and click handlers. The constructor finds the title and
 * message text views and the two buttons in the source view and assigns them to the target's
 * fields. It also attaches debounced listeners that pass the clicked view to the negative or
 * positive handler. unbind clears those fields, detaches both listeners and can run only once.
 */
package mobi.zenvatia.huenotification.screen_main.error_dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class InformDialog_ViewBinding implements Unbinder {
    private InformDialog target;

    private View negativeBtnView;

    private View positiveBtnView;

    @UiThread
    public InformDialog_ViewBinding(final InformDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view is not a TextView.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.negative_btn, "field 'mNegativeBtn' and method 'onNegativeClicked'");
        // The button is looked up once and used twice: as the field, after a type-checked cast,
        // and as the view kept for removing its listener.
        target.mNegativeBtn = Utils.castView(view, R.id.negative_btn, "field 'mNegativeBtn'", Button.class);
        negativeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNegativeClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.positive_btn, "field 'mPositiveBtn' and method 'onPositiveClicked'");
        target.mPositiveBtn = Utils.castView(view, R.id.positive_btn, "field 'mPositiveBtn'", Button.class);
        positiveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPositiveClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so that this.target can be nulled first while its fields
        // are still cleared through the copy.
        InformDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mTitleTv = null;
        target.mMessageTv = null;
        target.mNegativeBtn = null;
        target.mPositiveBtn = null;

        negativeBtnView.setOnClickListener(null);
        negativeBtnView = null;
        positiveBtnView.setOnClickListener(null);
        positiveBtnView = null;
    }
}

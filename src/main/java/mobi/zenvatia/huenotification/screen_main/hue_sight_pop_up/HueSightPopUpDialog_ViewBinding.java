/*
 * Attaches a dialog's layout to its fields and handlers. The constructor finds the continue button
 * and the message text view for the target's fields. It sets debounced listeners on the continue
 * button and the close view, which call the target's continue and close handlers. unbind clears
 * both fields, removes both listeners and throws if called a second time.
 */
package mobi.zenvatia.huenotification.screen_main.hue_sight_pop_up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class HueSightPopUpDialog_ViewBinding implements Unbinder {
    private HueSightPopUpDialog target;

    private View continueBtnView;

    private View closeBtnView;

    @UiThread
    public HueSightPopUpDialog_ViewBinding(final HueSightPopUpDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'onContinueClicked'");
        target.mContinueBtn = Utils.castView(view, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
        continueBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueClicked();
            }
        });
        target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.survey_message, "field 'mMessageTv'", TextView.class);
        // The close view is bound only for its click and is not stored in any field of the target.
        view = Utils.findRequiredView(source, R.id.closeIv, "method 'onCloseClicked'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets this.target be cleared first while the target's fields are still reset
        // through the copy.
        HueSightPopUpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mContinueBtn = null;
        target.mMessageTv = null;

        continueBtnView.setOnClickListener(null);
        continueBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}

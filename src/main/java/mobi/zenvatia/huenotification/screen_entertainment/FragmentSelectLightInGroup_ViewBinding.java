/*
 * Binds a FragmentSelectLightInGroup to its inflated layout. It fills the recycler, counter text
 * and Continue button fields and routes clicks on the Continue and back views to the fragment's
 * handlers. unbind clears those fields and listeners and drops the fragment reference, and it may
 * run only once.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentSelectLightInGroup_ViewBinding implements Unbinder {
    /**
     * The bound fragment. Null after unbind, which is how a repeated unbind is detected.
     */
    private FragmentSelectLightInGroup target;

    /**
     * Kept so unbind can detach the click listeners from these exact views.
     */
    private View continueView;
    private View backView;

    @UiThread
    public FragmentSelectLightInGroup_ViewBinding(final FragmentSelectLightInGroup target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent from the layout or has the wrong type,
        // so layout mistakes surface when binding runs.
        target.mRcv = Utils.findRequiredViewAsType(source, R.id.fragment_select_light_rcv, "field 'mRcv'", RecyclerView.class);
        target.mLightNumberTv = Utils.findRequiredViewAsType(source, R.id.fragment_select_light_number, "field 'mLightNumberTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_continue, "field 'mContinueBtn' and method 'onContinueClicked'");
        target.mContinueBtn = Utils.castView(view, R.id.fragment_continue, "field 'mContinueBtn'", Button.class);
        continueView = view;
        // The debouncing listener collapses rapid repeated taps into one onContinueClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentSelectLightInGroup target = this.target;
        // A second unbind throws here instead of running the cleanup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcv = null;
        target.mLightNumberTv = null;
        target.mContinueBtn = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // handlers.
        continueView.setOnClickListener(null);
        continueView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

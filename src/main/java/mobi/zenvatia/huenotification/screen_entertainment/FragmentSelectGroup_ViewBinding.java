/*
 * Connects a FragmentSelectGroup to the views inside its inflated layout. It fills the recycler,
 * Continue button and progress fields and routes clicks on the Continue and back views to the
 * fragment's handlers. unbind reverses all of this: it clears the fields and listeners and drops
 * the fragment reference, so the binding can be released only once.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentSelectGroup_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is nulled by unbind, and that null marks the binding as
     * cleared.
     */
    private FragmentSelectGroup target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View continueView;
    private View backView;

    @UiThread
    public FragmentSelectGroup_ViewBinding(final FragmentSelectGroup target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout mismatch fails at bind time.
        target.mGroupRcv = Utils.findRequiredViewAsType(source, R.id.fragment_select_group_rcv, "field 'mGroupRcv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fragment_continue, "field 'mContinueBtn' and method 'onContinueClicked'");
        target.mContinueBtn = Utils.castView(view, R.id.fragment_continue, "field 'mContinueBtn'", Button.class);
        continueView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so one burst
        // of taps triggers onContinueClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
        target.mProgressV = Utils.findRequiredView(source, R.id.fragment_position_progress, "field 'mProgressV'");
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
        FragmentSelectGroup target = this.target;
        // A second unbind call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupRcv = null;
        target.mContinueBtn = null;
        target.mProgressV = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous click handlers.
        continueView.setOnClickListener(null);
        continueView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

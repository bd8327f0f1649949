/*
 * Binds the premium screen's six views by id and routes taps on the Continue button to
 * onContinueClicked. On unbind it clears the fields, detaches the click listener, and drops its
 * own reference to the button.
 */
package mobi.zenvatia.huenotification.screen_main.unlocked_premium;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class UnlockedPremiumFragment_ViewBinding implements Unbinder {
    private UnlockedPremiumFragment target;

    /**
     * Kept separately from the target's field so unbind can still remove the listener after the
     * fields are nulled.
     */
    private View continueBtnView;

    @UiThread
    public UnlockedPremiumFragment_ViewBinding(final UnlockedPremiumFragment target, View source) {
        this.target = target;

        View view;
        target.mCongratulationIv = Utils.findRequiredViewAsType(source, R.id.congratulation_iv, "field 'mCongratulationIv'", ImageView.class);
        target.mCongratulationTitleTv = Utils.findRequiredViewAsType(source, R.id.congratulation_title, "field 'mCongratulationTitleTv'", TextView.class);
        target.mCongratulationMessageTv = Utils.findRequiredViewAsType(source, R.id.congratulation_message, "field 'mCongratulationMessageTv'", TextView.class);
        target.mUnLockTv = Utils.findRequiredViewAsType(source, R.id.unlock_tv, "field 'mUnLockTv'", TextView.class);
        target.mUnLockMessageTv = Utils.findRequiredViewAsType(source, R.id.unlock_message, "field 'mUnLockMessageTv'", TextView.class);
        // One lookup serves both the field and the click binding; the description names both so a
        // failure message points at each use.
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'onContinueClicked'");
        // Throws if the found view is not a Button.
        target.mContinueBtn = Utils.castView(view, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
        continueBtnView = view;
        // The debouncing listener drops taps that arrive in quick succession, so rapid taps do not
        // issue repeated remove transactions for the same fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnlockedPremiumFragment target = this.target;
        // A second unbind throws, because target is nulled first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCongratulationIv = null;
        target.mCongratulationTitleTv = null;
        target.mCongratulationMessageTv = null;
        target.mUnLockTv = null;
        target.mUnLockMessageTv = null;
        target.mContinueBtn = null;

        // Detaching the listener stops a late tap from calling onContinueClicked on an unbound
        // fragment.
        continueBtnView.setOnClickListener(null);
        continueBtnView = null;
    }
}

/*
 * Counts activity creations in RememberHelper and, on the fifth, shows the rate-me fragment in the
 * subclass's container and resets the count to zero.
 */
package mobi.zenvatia.huenotification.bases;

import android.os.Bundle;
import android.support.annotation.Nullable;

import mobi.zenvatia.huenotification.fragments.FragmentRateMeMaybe;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public abstract class BaseRateMeDialogActivity extends BaseIapPurchase implements FragmentRateMeMaybe.RateMeCallback {
    /**
     * True from showing the rate-me fragment until its action is clicked.
     */
    protected boolean mShowingRateMe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countRateMeSession();
    }

    private void countRateMeSession() {
        int count = RememberHelper.getRateMeSessionCount();
        // A stored -1 stops counting, so the fragment never appears again. Otherwise, for example,
        // a stored 4 becomes 5, reaches the threshold and shows the fragment.
        if (count != -1) {
            RememberHelper.setRateMeSessionCount(++count);
            if (count >= 5) {
                showRateMeDialog();
            }
        }
    }

    private void showRateMeDialog() {
        mShowingRateMe = true;
        // Resetting to 0 means another five creations are needed before the next prompt.
        RememberHelper.setRateMeSessionCount(0);
        addFragment(getFragmentContainer(), FragmentRateMeMaybe.newInstance(this),
                FragmentRateMeMaybe.TAG);
    }

    @Override
    public void onRateMeActionClicked() {
        mShowingRateMe = false;
    }

    protected abstract int getFragmentContainer();
}

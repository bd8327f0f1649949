package mobi.zenvatia.huenotification.usescases;

import mobi.zenvatia.huenotification.utils.RememberHelper;

/**
 * Single place that answers whether premium features are open. Premium comes either from the
 * in-app purchase (the stored paid flag) or from the referral reward.
 */
public class PremiumUseCases {

    private PremiumUseCases() {
    }

    public static boolean isUnlockPremium() {
        return RememberHelper.isPaid() || RememberHelper.unlockPremuimByReward();
    }
}

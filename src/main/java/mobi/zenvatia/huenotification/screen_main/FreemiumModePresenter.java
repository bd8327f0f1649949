/*
 * Enforces the free-tier cap on notification rules and counts rewarded videos toward unlocking one
 * more slot. The stored unlock count lives in RememberHelper and outlasts instances, while
 * rewardCount and rewardReceived belong to one instance and are cleared by reset or
 * unlockNewNotification.
 */
package mobi.zenvatia.huenotification.screen_main;

import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class FreemiumModePresenter {
    public static final int DEFAULT_NOTIFICATION_NUMBER = 1;
    private int rewardCount = 0;
    private boolean rewardReceived = false;

    /**
     * Premium skips the cap; otherwise the limit is stored unlocks plus one, so with 2 unlocked, 3
     * existing rules block a fourth.
     */
    public static boolean ableAddNewNotification(int currentAppNumber) {
        if (PremiumUseCases.isUnlockPremium()) {
            return true;
        }

        if (currentAppNumber >= RememberHelper.getNotificationUnlockNumber() + DEFAULT_NOTIFICATION_NUMBER) {
            return false;
        }

        return true;
    }

    public void onRewarded() {
        rewardCount++;
        rewardReceived = true;
    }

    public boolean ableUnlockNew() {
        int num = RememberHelper.getNotificationUnlockNumber();
        // Needs exactly stored unlocks plus one rewards; with 2 unlocked, the third reward makes
        // this true.
        return rewardCount == (num + DEFAULT_NOTIFICATION_NUMBER);
    }

    public int videoRequireToUnlock() {
        int num = RememberHelper.getNotificationUnlockNumber();
        // With 2 unlocked and 1 reward so far, this returns 2.
        return (num + DEFAULT_NOTIFICATION_NUMBER) - rewardCount;
    }

    public void unlockNewNotification() {
        RememberHelper.setNotificationUnlock(RememberHelper.getNotificationUnlockNumber() + DEFAULT_NOTIFICATION_NUMBER);
        reset();
    }

    public void reset() {
        rewardCount = 0;
        rewardReceived = false;
    }

    public void onStartRewardVideo() {
        rewardReceived = false;
    }

    public boolean justReceivedReward() {
        return rewardReceived;
    }
}

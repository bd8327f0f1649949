package mobi.zenvatia.huenotification.usescases;

/**
 * Rules of the share-to-unlock reward: premium opens once enough invited friends have installed
 * the app through the user's link.
 */
public class RewardUsecase {

    /**
     * Number of invited users that unlocks premium. The drawer shows progress against the same
     * number.
     */
    public static final int INVITES_TO_UNLOCK_PREMIUM = 3;

    private RewardUsecase() {
    }

    public static boolean enoughToUnlockPremium(int invited) {
        return invited >= INVITES_TO_UNLOCK_PREMIUM;
    }

    /**
     * How many more invited users are still needed, never below 0. For example 1 invited gives 2.
     */
    public static int rewardNeedToUnlock(int invited) {
        return Math.max(0, INVITES_TO_UNLOCK_PREMIUM - invited);
    }
}

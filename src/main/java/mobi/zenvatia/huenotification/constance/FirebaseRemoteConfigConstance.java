/*
 * Holds the key strings used to read Firebase Remote Config values, plus a one-hour cache
 * expiration expressed in seconds (3600).
 */
package mobi.zenvatia.huenotification.constance;

import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfigConstance {
    public static final String KEY_APP_VERSION="appVersion";
    public static final String KEY_HUE_SIGHT_URL ="HUE_SIGHT_BETA_URL";
    public static final String KEY_CROSS_PROMO_URL = "promoUrl";
    public static final String KEY_CROSS_PROMO_PACKAGE = "promoPackageName";

    public static final long KEY_CASH_EXPIRATION = TimeUnit.HOURS.toSeconds(1);
}

package mobi.zenvatia.huenotification;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "mobi.zenvatia.huenotification";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 537;
    public static final String VERSION_NAME = "2.8.3";
    public static final String admob_banner_unit_id = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String admob_interstitial_unit_id = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String admob_reward_video_unit_id = "YOUR_ADMOB_REWARD_VIDEO_UNIT_ID";
    public static final boolean CRASHLYTICS = true;
}

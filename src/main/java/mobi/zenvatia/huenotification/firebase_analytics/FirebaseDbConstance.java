package mobi.zenvatia.huenotification.firebase_analytics;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Paths of the Realtime Database. Everything the app records about a device lives under
 * "users/&lt;deviceId&gt;": its ip, bridges, selectedBridge, lights, installedApps,
 * notificationEvents and (RewardReferralHandler) reward_referrals.
 */
public class FirebaseDbConstance {
    public static final String KEY_USERS = "users";
    public static final String KEY_IP = "ip";
    public static final String KEY_BRIDGES = "bridges";
    public static final String KEY_SELECTED_BRIDGE = "selectedBridge";
    public static final String KEY_LIGHTS = "lights";
    public static final String KEY_INSTALLED_APPS = "installedApps";
    public static final String KEY_NOTIFICATION_EVENTS = "notificationEvents";

    /**
     * The "users" node; callers add the device id and their own key below it.
     */
    public static DatabaseReference getUserDb() {
        return FirebaseDatabase.getInstance().getReference(KEY_USERS);
    }

    /**
     * The node of one device, or null for an empty id (which would address all users).
     */
    @Nullable
    public static DatabaseReference getDeviceDb(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return getUserDb().child(toKey(deviceId));
    }

    /**
     * Stores the device's current address at users/&lt;deviceId&gt;/ip. An empty address or
     * device id is not recorded.
     */
    public static void logDeviceIpAddress(String ip, String deviceId) {
        DatabaseReference device = getDeviceDb(deviceId);
        if (device == null || TextUtils.isEmpty(ip)) {
            return;
        }
        device.child(KEY_IP).setValue(ip);
    }

    /**
     * A database key may not contain '.', '#', '$', '[', ']' or '/'; each is replaced by '_'.
     */
    public static String toKey(String value) {
        return value == null ? "" : value.replaceAll("[.#$\\[\\]/]", "_");
    }
}

package mobi.zenvatia.huenotification.firebase_analytics.analytics;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;

/**
 * Records how often the notification listener went through each lifecycle event, which tells
 * whether the system keeps the listener connected on a device.
 */
public class AnalyticNotificationHandler {

    /**
     * Stores n, the number of times event has happened so far on this device, at
     * users/&lt;deviceId&gt;/notificationEvents/&lt;event&gt;.
     */
    public static void recordNotificationServiceEvent(String deviceId, String event, int n) {
        DatabaseReference device = FirebaseDbConstance.getDeviceDb(deviceId);
        if (device == null || TextUtils.isEmpty(event)) {
            return;
        }
        device.child(FirebaseDbConstance.KEY_NOTIFICATION_EVENTS)
                .child(FirebaseDbConstance.toKey(event))
                .setValue(n);
    }
}

// Stand-in for OneSignal's OSNotification: carries the payload; written from the app's calls.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}

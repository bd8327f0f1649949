// Stand-in for OneSignal's OSNotificationReceivedResult: the payload an extender service processes; written from the app's calls.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}

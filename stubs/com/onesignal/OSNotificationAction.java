// Stand-in for OneSignal's OSNotificationAction: how a notification was opened; written from the app's calls.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened
    }

    public ActionType type;
}

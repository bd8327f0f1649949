// Stand-in for OneSignal's OSNotificationOpenResult: the opened notification and the action; written from the app's calls.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}

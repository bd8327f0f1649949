// Stand-in for OneSignal's OSNotificationPayload: the push's additional data; written from the app's calls.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}

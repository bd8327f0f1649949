/*
 * Maps screen-on and screen-off broadcasts to the keys "ScreenOn" and "ScreenOff" and forwards the
 * key to HueNotifyService.startService. Any other action produces no call.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class DeviceScreenBroadcast extends BroadcastReceiver {
    public static final String TAG = "DeviceScreenBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if(intent == null) return;
        final String action = intent.getAction();
        // Starts empty so that an unmatched action is caught by the isEmpty check below. The
        // method then returns before the service is touched.
        String eventKey = "";
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            eventKey =  "ScreenOn";
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            eventKey = "ScreenOff";
        }
        LogUtil.d(TAG, " event key=" + eventKey);
        if (TextUtils.isEmpty(eventKey)) return;
        if(TextUtils.isEmpty(eventKey)) return;
        HueNotifyService.startService(context, "eventKey", eventKey);
    }
}

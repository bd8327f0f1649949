/*
 * Forwards every broadcast it receives to HueNotifyService.startService with the fixed key "Low
 * Battery". The intent and its action are not inspected, so which broadcasts arrive is decided
 * where the receiver is registered.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class LowBatteryBroadcast extends BroadcastReceiver {
    public static final String TAG = "LowBatteryBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if (context != null) {
            HueNotifyService.startService(context, "eventKey", "Low Battery");
        }
    }
}

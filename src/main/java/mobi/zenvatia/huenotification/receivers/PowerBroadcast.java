/*
 * Maps charger connect and disconnect broadcasts to "powerOn" and "powerOff" and hands the key to
 * HueNotifyService.startService. Any other action ends at the empty-key check.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class PowerBroadcast extends BroadcastReceiver {
    public static final String TAG = "PowerBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if(intent == null ) return;
        final String action = intent.getAction();
        // An empty key means the action matched neither branch, and the method returns without
        // starting the service.
        String eventKey = "";
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            eventKey =  "powerOn";
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            eventKey = "powerOff";
        }
        LogUtil.d(TAG, " event key=" + eventKey);
        if(TextUtils.isEmpty(eventKey)) return;
        HueNotifyService.startService(context, "eventKey", eventKey);
    }
}

/*
 * Forwards every broadcast it receives to HueNotifyService.startService with the fixed key
 * "lowStorage". The intent is never read, so the receiver's registration alone decides what
 * triggers it.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class LowStorageBroadcast extends BroadcastReceiver {
    public static final String TAG = "LowStorageBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if (context != null) {
            HueNotifyService.startService(context, "eventKey", "lowStorage");
        }
    }
}

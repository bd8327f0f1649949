/*
 * Once the device finishes booting, restarts HueNotifyService as a foreground service with the
 * "START" action. This happens only when RememberHelper.isServiceRunning reports true; every other
 * broadcast is ignored.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

public class RebootReceiver extends BroadcastReceiver {
    private static final String TAG = "RebootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) return;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (RememberHelper.isServiceRunning()) {
                Intent in = new Intent(context, HueNotifyService.class);
                // The "ACTION" extra set to "START" is the only data this receiver passes to the
                // service.
                in.putExtra("ACTION", "START");
                ServiceUtils.startForegroundService(in, context);
            }
        }
    }
}

/*
 * Turns Bluetooth adapter state-change broadcasts into an event key and passes it to
 * HueNotifyService.startService. Only the fully on and fully off states produce a key.
 */
package mobi.zenvatia.huenotification.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class BluetoothStateBroadcast extends BroadcastReceiver {
    public static final String TAG = "BluetoothStateBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if(intent == null) return;
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // -1 is the fallback when EXTRA_STATE is absent. It matches no case, so eventKey stays
            // empty and no service call is made. The transitional turning-on and turning-off
            // states also fall through the switch this way.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            String eventKey = "";
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    eventKey = "bluetoothConnectionOn";
                    break;
                case BluetoothAdapter.STATE_OFF:
                    eventKey = "bluetoothConnectionOff";
                    break;
            }
            LogUtil.d(TAG, "eventKey= " + eventKey);
            if(!TextUtils.isEmpty(eventKey)){
                HueNotifyService.startService(context, "eventKey", eventKey);
            }
        }
    }
}

/*
 * Turns a finished Wi-Fi scan into a list of distinct, non-empty network names and hands it to the
 * callback given at construction. Results are read from WifiManager, not from the intent, so the
 * list reflects whatever the manager holds when the broadcast arrives.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiReceiver";
    /**
     * May be null, in which case the list is built and then dropped.
     */
    private WifiReceiverCallback callback;
    public WifiReceiver(WifiReceiverCallback cb) {
        this.callback = cb;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) return;
        List<ScanResult> scanResults = manager.getScanResults();
        Log.d(TAG, "Wifi scan result: " + scanResults);
        if (scanResults != null) {
            List<String> stringWifiList = new ArrayList<>();
            // Hidden networks report an empty SSID and are skipped. A name shared by several
            // access points is kept once, in first-seen order.
            for (ScanResult scanResult : scanResults) {
                String wifi = scanResult.SSID;
                if (!TextUtils.isEmpty(wifi)) {
                    if(!stringWifiList.contains(wifi)) {
                        stringWifiList.add(wifi);
                    }
                }
            }
            // Runs even when the filtered list is empty, but not when getScanResults returns null.
            if (callback != null) {
                callback.onDone(stringWifiList);
            }
        }
    }
    public interface WifiReceiverCallback {
        void onDone(List<String> scanResults);
    }
}

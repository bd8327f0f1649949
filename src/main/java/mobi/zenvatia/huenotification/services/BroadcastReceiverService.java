/*
 * Keeps a set of Android broadcast receivers in step with the system events the user has saved, as
 * a base for a service. On create, and whenever a start intent carries the update flag, it reads
 * every saved event from the database in the background. It then walks the list of known system
 * event keys: keys the user saved get a receiver registered, and the rest have any receiver
 * unregistered. Keys pass through normalizeKey on both sides, so the two bluetooth events map to
 * one receiver. The receivers map is the shared state, and onDestroy unregisters everything in it
 * and then drops it.
 */
package mobi.zenvatia.huenotification.services;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.receivers.BluetoothStateBroadcast;
import mobi.zenvatia.huenotification.receivers.DeviceScreenBroadcast;
import mobi.zenvatia.huenotification.receivers.LowBatteryBroadcast;
import mobi.zenvatia.huenotification.receivers.LowStorageBroadcast;
import mobi.zenvatia.huenotification.receivers.PowerBroadcast;

public abstract class BroadcastReceiverService extends BaseCountDownDndService {

    /**
     * Receiver name that both bluetooth event keys normalize to. It is also a case label in the
     * filter and receiver factories below.
     */
    public static final String KEY_BLUETOOTH_BC = "bluetooth";
    /**
     * Boolean extra. When it is true in a start intent, onStartCommand re-syncs the receivers and
     * returns without calling the parent.
     */
    public static final String KEY_UPDATE_RECEIVER = "updateReceiver";
    /**
     * Maps a normalized type name to its registered receiver. The value is null when the type is
     * known but not registered, and the whole map is null after onDestroy.
     */
    private Map<String, BroadcastReceiver> receivers;

    @Override
    public void onCreate() {
        super.onCreate();

        // The map is created before the sync below because the query callback reads and writes it.
        receivers = new HashMap<>();

        notifyStateChanged();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getBooleanExtra(KEY_UPDATE_RECEIVER, false)) {
            notifyStateChanged();
            // The update request is handled here only; the parent's onStartCommand does not run
            // for it.
            return START_STICKY;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Results arrive in the callback, so registration happens after this call returns. Each run
     * re-evaluates every known key, so repeated calls converge: registered receivers stay, newly
     * saved keys register and removed keys unregister.
     */
    private void notifyStateChanged() {
        DatabaseInitializer.queryAllEventAsync(HueNotificationDb.getAppDatabase(this), item -> {


            List<String> allTypes = SystemEventNames.getAllKeys();

            List<String> userEvents = collectEventKeys(item);

            for (String type : allTypes) {

                if (TextUtils.isEmpty(type)) {
                    continue;
                }

                String typeName = normalizeKey(type);

                if (TextUtils.isEmpty(typeName)) {
                    continue;
                }

                // Both lists hold normalized names, so when both bluetooth keys are visited they
                // get the same decision. The second visit to the shared name does nothing new in
                // addReceiver or buildNotification.
                if (userEvents != null && userEvents.contains(typeName)) {
                    addReceiver(typeName);
                } else {
                    buildNotification(typeName);
                }
            }

        });
    }

    /**
     * Returns the distinct normalized keys of the saved events, skipping null items and empty
     * keys. Null or empty input gives an empty list, never null.
     */
    private List<String> collectEventKeys(EventItem[] item) {


        List<String> userEvents = new ArrayList<>();

        if (item == null || item.length == 0) {
            return userEvents;
        }

        for (EventItem eventItem : item) {

            if (eventItem == null) {
                continue;
            }

            String key = eventItem.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            key = normalizeKey(key);

            if (!userEvents.contains(key)) {
                userEvents.add(key);
            }
        }

        return userEvents;
    }

    /**
     * Unregisters the receiver for the type, if there is one, and records null so that addReceiver
     * will create a fresh receiver later.
     */
    private void buildNotification(String typeName) {

        if (TextUtils.isEmpty(typeName) || receivers == null) {
            return;
        }

        BroadcastReceiver receiver = receivers.get(typeName);

        // Only non-null entries are unregistered, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered. Calling this twice for
        // one type is therefore harmless.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        receivers.put(typeName, null);
    }

    /**
     * Maps a normalized type name to the filter for the one broadcast action it listens for.
     * Unknown names return null.
     */
    private IntentFilter createActionPendingIntent(String typeName) {

        if (TextUtils.isEmpty(typeName)) {
            return null;
        }

        switch (typeName) {
            case "powerOn": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);

                return intentFilter;
            }

            case "powerOff": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

                return intentFilter;
            }

            case "Low Battery": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_BATTERY_LOW);

                return intentFilter;
            }

            case "ScreenOn": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);

                return intentFilter;
            }

            case "lowStorage": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);

                return intentFilter;
            }

            case "ScreenOff": {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

                return intentFilter;
            }

            case BroadcastReceiverService.KEY_BLUETOOTH_BC: {
                // Adapter state changes serve both bluetooth event keys through the shared name.
                return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            }
        }

        return null;
    }

    /**
     * Returns a new receiver instance on each call. powerOn and powerOff get separate
     * PowerBroadcast instances, and ScreenOn and ScreenOff get separate DeviceScreenBroadcast
     * instances, each registered with its own filter. Unknown names return null.
     */
    private BroadcastReceiver createReceiver(String typeName) {

        if (TextUtils.isEmpty(typeName)) {
            return null;
        }

        switch (typeName) {
            case "powerOn":
            case "powerOff": {
                return new PowerBroadcast();

            }

            case "Low Battery": {
                return new LowBatteryBroadcast();
            }

            case "ScreenOn": {
                return new DeviceScreenBroadcast();
            }

            case "lowStorage": {
                return new LowStorageBroadcast();
            }

            case "ScreenOff": {
                return new DeviceScreenBroadcast();
            }

            case BroadcastReceiverService.KEY_BLUETOOTH_BC: {
                return new BluetoothStateBroadcast();
            }
        }


        return null;
    }

    private void addReceiver(String typeName) {

        if (TextUtils.isEmpty(typeName)) {
            return;
        }

        if (receivers == null) {
            return;
        }

        BroadcastReceiver receiver = receivers.get(typeName);

        // The type is already registered, and skipping keeps the same broadcast from being
        // registered twice.
        if (receiver != null) {
            return;
        }

        receiver = createReceiver(typeName);

        IntentFilter intentFilter = createActionPendingIntent(typeName);

        // For a name neither factory knows, both values are null, so nothing is registered and
        // null is stored.
        if (intentFilter != null && receiver != null) {
            registerReceiver(receiver, intentFilter);
        }

        receivers.put(typeName, receiver);
    }


    // Both bluetooth connection events share a single receiver
    private String normalizeKey(String type) {

        // Empty input gives null, which callers treat as a skip. Any key other than the two
        // bluetooth ones is returned unchanged.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        switch (type) {
            case "bluetoothConnectionOff":
            case "bluetoothConnectionOn": {

                type = BroadcastReceiverService.KEY_BLUETOOTH_BC;

                break;
            }
        }

        return type;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receivers == null) {
            return;
        }

        // Replacing the value of an existing key is not a structural change to the HashMap, so the
        // iteration continues normally.
        for (Map.Entry<String, BroadcastReceiver> record : receivers.entrySet()) {

            BroadcastReceiver receiver = record.getValue();

            String key = record.getKey();

            if (receiver != null) {
                unregisterReceiver(receiver);
            }

            receivers.put(key, null);
        }

        // A pending query callback finds no map and registers nothing after destroy.
        receivers = null;
    }
}

/*
 * Defines the string keys that identify system events and, for eight of them, string resource ids
 * for a display name and a description. The static block fills both maps once when the class
 * loads, and getAllKeys lists the same eight keys. KEY_PHONE_CALL, KEY_PROVIDER_CHANGED and
 * KEY_INTERNET_CONNECTION have no map entries.
 */
package mobi.zenvatia.huenotification.data.systemEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.R;

public class SystemEventNames {

    /**
     * The strings themselves are the keys, spaces and case included; editing one changes what
     * lookups match, and KEY_PHONE_CALL also serves as a prefix in DatabaseInitializer.
     */
    public static final String KEY_LOW_BATTERY = "Low Battery";
    public static final String KEY_DEVICE_LOW_STORAGE = "lowStorage";
    public static final String KEY_BLUETOOTH_ON = "bluetoothConnectionOn";
    public static final String KEY_BLUETOOTH_OFF = "bluetoothConnectionOff";
    public static final String KEY_SCREEN_ON = "ScreenOn";
    public static final String KEY_SCREEN_OFF = "ScreenOff";
    public static final String KEY_POWER_ON = "powerOn";
    public static final String KEY_POWER_OFF = "powerOff";
    public static final String KEY_PHONE_CALL = "Phone Call";
    public static final String KEY_PROVIDER_CHANGED = "providerChange";
    public static final String KEY_INTERNET_CONNECTION = "Internet connection";

    /**
     * Each key put in one map is put in the other; get returns null for an unlisted key, so
     * unboxing that result to int throws.
     */
    public static final Map<String, Integer> mEventNames = new HashMap<>();
    public static final Map<String, Integer> mEventDescription = new HashMap<>();

    static {
        mEventNames.put(KEY_LOW_BATTERY, R.string.low_battery);
        mEventDescription.put(KEY_LOW_BATTERY, R.string.low_battery_description);
        mEventNames.put(KEY_DEVICE_LOW_STORAGE, R.string.low_storage);
        mEventDescription.put(KEY_DEVICE_LOW_STORAGE, R.string.low_storage_description);
        mEventNames.put(KEY_BLUETOOTH_ON, R.string.event_bluetooth_on);
        mEventDescription.put(KEY_BLUETOOTH_ON, R.string.event_bluetooth_on_description);
        mEventNames.put(KEY_BLUETOOTH_OFF, R.string.event_bluetooth_off);
        mEventDescription.put(KEY_BLUETOOTH_OFF, R.string.event_bluetooth_off_description);
        mEventNames.put(KEY_SCREEN_ON, R.string.event_screen_on);
        mEventDescription.put(KEY_SCREEN_ON, R.string.event_screen_on_description);
        mEventNames.put(KEY_SCREEN_OFF, R.string.event_screen_off);
        mEventDescription.put(KEY_SCREEN_OFF, R.string.event_screen_off_description);
        mEventNames.put(KEY_POWER_ON, R.string.event_power_on);
        mEventDescription.put(KEY_POWER_ON, R.string.event_power_on_description);
        mEventNames.put(KEY_POWER_OFF, R.string.event_power_off);
        mEventDescription.put(KEY_POWER_OFF, R.string.event_power_off_description);
    }
    /**
     * Builds a fresh list on each call, so callers may change it; this fixed order differs from
     * the put order, and HashMap iteration order is unspecified.
     */
    public static List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(KEY_LOW_BATTERY);
        keys.add(KEY_BLUETOOTH_OFF);
        keys.add(KEY_BLUETOOTH_ON);
        keys.add(KEY_POWER_OFF);
        keys.add(KEY_POWER_ON);
        keys.add(KEY_DEVICE_LOW_STORAGE);
        keys.add(KEY_SCREEN_ON);
        keys.add(KEY_SCREEN_OFF);
        return keys;
    }

}

package mobi.zenvatia.huenotification.firebase_analytics.analytics;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;

/**
 * Records the bridges a device found and the one it connected to.
 */
public class AnalyticBridge {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IP = "ip";

    /**
     * Replaces users/&lt;deviceId&gt;/bridges with the bridges just discovered, keyed by bridge id.
     * A null or empty list leaves the last recorded list.
     */
    public static void updateBridgeList(List<Bridge> bridges, String deviceId) {
        DatabaseReference device = FirebaseDbConstance.getDeviceDb(deviceId);
        if (device == null || bridges == null || bridges.isEmpty()) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        for (Bridge bridge : bridges) {
            Map<String, Object> value = toValue(bridge);
            if (value != null) {
                values.put(FirebaseDbConstance.toKey(bridge.getIdentifier()), value);
            }
        }
        if (!values.isEmpty()) {
            device.child(FirebaseDbConstance.KEY_BRIDGES).setValue(values);
        }
    }

    /**
     * Stores the connected bridge at users/&lt;deviceId&gt;/selectedBridge.
     */
    public static void updateSelectedBridge(Bridge bridge, String deviceId) {
        DatabaseReference device = FirebaseDbConstance.getDeviceDb(deviceId);
        Map<String, Object> value = toValue(bridge);
        if (device == null || value == null) {
            return;
        }
        device.child(FirebaseDbConstance.KEY_SELECTED_BRIDGE).setValue(value);
    }

    /**
     * id, name and ip of a bridge; name and ip are left out while unknown. Null for a bridge
     * without id.
     */
    private static Map<String, Object> toValue(Bridge bridge) {
        if (bridge == null || TextUtils.isEmpty(bridge.getIdentifier())) {
            return null;
        }
        Map<String, Object> value = new HashMap<>();
        value.put(KEY_ID, bridge.getIdentifier());
        String name = bridge.getName();
        if (!TextUtils.isEmpty(name)) {
            value.put(KEY_NAME, name);
        }
        String ip = HueHelper.getIpAddressLocal(bridge);
        if (!TextUtils.isEmpty(ip)) {
            value.put(KEY_IP, ip);
        }
        return value;
    }
}

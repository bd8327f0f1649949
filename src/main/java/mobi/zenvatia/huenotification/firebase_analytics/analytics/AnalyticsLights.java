/*
 * Builds one map per light from the list, then writes all of them with one setValue on the lights
 * node, so any light stored earlier but absent from this list is removed. Name and product go in
 * only when they are non-empty.
 */
package mobi.zenvatia.huenotification.firebase_analytics.analytics;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;

/**
 * Records the lights of the connected bridge.
 */
public class AnalyticsLights {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PRODUCT = "product";

    /**
     * Replaces users/&lt;deviceId&gt;/lights with these lights, keyed by light id, each with its id,
     * name and product name. A null or empty list leaves the last recorded lights.
     */
    public static void updateLight(List<LightPoint> lights, String deviceId) {
        DatabaseReference device = FirebaseDbConstance.getDeviceDb(deviceId);
        if (device == null || lights == null || lights.isEmpty()) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        for (LightPoint light : lights) {
            // The id becomes the database key, so a light without one cannot be stored and is
            // skipped.
            if (light == null || TextUtils.isEmpty(light.getIdentifier())) {
                continue;
            }
            Map<String, Object> value = new HashMap<>();
            value.put(KEY_ID, light.getIdentifier());
            if (!TextUtils.isEmpty(light.getName())) {
                value.put(KEY_NAME, light.getName());
            }
            String product = HueHelper.getProductName(light);
            if (!TextUtils.isEmpty(product)) {
                value.put(KEY_PRODUCT, product);
            }
            // toKey turns an id such as "a.b" into "a_b". Two ids that map to the same key share
            // one entry, and the light later in the list overwrites the earlier one.
            values.put(FirebaseDbConstance.toKey(light.getIdentifier()), value);
        }
        // When every light was skipped the map is empty, and nothing is written, so the stored
        // lights stay as they were.
        if (!values.isEmpty()) {
            device.child(FirebaseDbConstance.KEY_LIGHTS).setValue(values);
        }
    }
}

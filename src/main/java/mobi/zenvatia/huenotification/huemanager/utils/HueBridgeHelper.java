/*
 * Static helpers that read a Hue SDK Bridge. They collect its light and sensor devices from the
 * bridge state, read its local connection IP and software version, and make one light flash. The
 * lookups return null, not an empty list, when the bridge or any object along the path is missing,
 * so callers must check for null. blinkLight builds on getAllLights.
 */
package mobi.zenvatia.huenotification.huemanager.utils;

import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

import java.util.ArrayList;
import java.util.List;

public class HueBridgeHelper {

    /**
     * Returns null for no bridge, no bridge state, or a null or empty device list; otherwise it
     * returns a new list holding only LightPoint devices, which is empty when there are none.
     */
    public static List<LightPoint> getAllLights (Bridge bridge){
        if (bridge == null) return null;

        BridgeState bridgeState = bridge.getBridgeState();

        if (bridgeState == null) return null;

        List<Device> devices = bridgeState.getDevices();

        if (devices == null || devices.isEmpty()) return null;

        List<LightPoint> lightPoints = new ArrayList<>();
        for (Device device : devices) {
            if (device != null && device instanceof LightPoint){
                lightPoints.add((LightPoint) device);
            }
        }

        return lightPoints;
    }

    /**
     * Maps lights to their identifiers in device order and returns null both when the lookup fails
     * and when there are no lights.
     */
    public static List<String> getAllLightsIdentify (Bridge bridge){
        List<LightPoint> allLights = getAllLights(bridge);
        if (allLights == null || allLights.isEmpty()) return null;

        List<String> lightsIdentify = new ArrayList<>();
        for (LightPoint allLight : allLights) {
            lightsIdentify.add(allLight.getIdentifier());
        }
        return lightsIdentify;
    }

    /**
     * Follows the same null rules as getAllLights but keeps only Sensor devices.
     */
    public static List<Sensor> getAllSensor (Bridge bridge){
        if (bridge == null) return null;

        BridgeState bridgeState = bridge.getBridgeState();
        if (bridgeState == null) return null;

        List<Device> devices = bridgeState.getDevices();
        if (devices == null || devices.isEmpty()) return null;

        List<Sensor> sensors = new ArrayList<>();
        for (Device device : devices) {
            if (device == null) continue;
            if (device instanceof Sensor){
                sensors.add((Sensor) device);
            }
        }
        return sensors;
    }

    /**
     * An IP comes back only from a LOCAL connection that is a LocalBridgeConnection with
     * LocalBridgeConnectionOptions; any other type or missing step gives null.
     */
    public static String getIpAddressLocal (Bridge bridge){
        if (bridge == null) return null;

        BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if (bridgeConnection == null || !(bridgeConnection instanceof LocalBridgeConnection)) return null;

        BridgeConnectionOptions options = ((LocalBridgeConnection) bridgeConnection).getConnectionOptions();
        if (options == null || !(options instanceof LocalBridgeConnectionOptions)) return null;

        return ((LocalBridgeConnectionOptions) options).getConnectionIp();
    }

    /**
     * Sends a single SELECT alert to the first light whose identifier matches. An empty or unknown
     * id does nothing. The update goes over the local connection with a null callback, so its
     * outcome is not reported back.
     */
    public static void blinkLight(String lightPointID, Bridge bridge){
        if (TextUtils.isEmpty(lightPointID)) return;

        List<LightPoint> lightPoints = getAllLights(bridge);
        if (lightPoints == null || lightPoints.isEmpty()) return;

        for (LightPoint point : lightPoints) {
            if (point == null) continue;
            if (lightPointID.equals(point.getIdentifier())){
                LightState lightState = new LightState();
                lightState.setAlert(Alert.SELECT);
                point.updateState(lightState, BridgeConnectionType.LOCAL, null);
                return;
            }
        }
    }

    /**
     * Returns the configuration's software version, or null when there is no bridge or no
     * configuration.
     */
    public static String getFirmwareVersion (Bridge bridge){
        if (bridge == null) return null;

        DeviceConfiguration configuration = bridge.getConfiguration();
        if (configuration != null){
            return configuration.getSwVersion();
        }

        return null;
    }
}

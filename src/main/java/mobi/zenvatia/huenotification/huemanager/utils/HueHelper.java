/*
 * Static helpers that read a Hue bridge's cached state and send light and group commands over the
 * local connection. Query methods walk the devices or groups from Bridge.getBridgeState(), filter
 * them by type (LightPoint, Sensor, room groups) and often index them by identifier in a fresh
 * map. Each call rebuilds these lists from the cache, and no state is kept between calls. Command
 * methods build a LightState holding only the fields to change and pass it to updateStateFast on
 * the LOCAL connection. Group create, update and delete forward the bridge's return code to an
 * IHueRequestListener. Many readers return null rather than an empty collection when the bridge,
 * its state or its device list is missing, so callers must null-check.
 */
package mobi.zenvatia.huenotification.huemanager.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.huemanager.conventions.LightConverter;
import mobi.zenvatia.huenotification.huemanager.datas.LightItem;
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestListener;

/**
 * Declares no fields, so every method works only from its arguments and the SDK objects reachable
 * from them, and nothing requires an instance or a particular call order.
 */
public class HueHelper {

    // 辅助类
    // 删除本地保存的桥
    public static void removeKnownBridge() {
        // 删除全部的桥信息
        KnownBridges.forgetAllBridges();
    }

    /**
     * Asks the local connection's heartbeat manager to refresh the cached bridge state once for
     * the given cache type. A missing bridge, type, local connection or manager makes it return
     * silently, with no refresh and no error.
     */
    public static void startOneHeartBeat(Bridge bridge, BridgeStateCacheType type) {
        if (bridge == null) {
            return;
        }

        if (type == null) {
            return;
        }

        BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if (bridgeConnection == null) {
            return;
        }

        HeartbeatManager heartbeatManager = bridgeConnection.getHeartbeatManager();
        if (heartbeatManager == null) {
            return;
        }

        heartbeatManager.performOneHeartbeat(type);
    }

    /**
     * Collects every Sensor among the cached devices and skips null entries. It returns null when
     * the bridge, its state or its device list is absent or empty. When devices exist but none is
     * a sensor, it returns an empty list instead.
     */
    public static List<Sensor> getAllSensor(Bridge bridge) {

        if (bridge == null) {
            return null;
        }

        BridgeState bridgeState = bridge.getBridgeState();
        if (bridgeState == null) {
            return null;
        }

        List<Device> devices = bridgeState.getDevices();
        if (devices == null || devices.isEmpty()) {
            return null;
        }

        List<Sensor> sensors = new ArrayList<Sensor>();
        for (Device device : devices) {
            if (device == null) {
                continue;
            }

            if (device instanceof Sensor) {
                sensors.add((Sensor) device);
            }
        }

        return sensors;
    }

    /**
     * Reads the IP from the local connection's options. It returns null when the bridge has no
     * local connection, or when the connection or its options are not the local variants, because
     * only LocalBridgeConnectionOptions exposes getConnectionIp.
     */
    public static String getIpAddressLocal(Bridge bridge) {
        if (bridge == null) {
            return null;
        }
        BridgeConnection bridgeConnection = bridge.getBridgeConnection(
                BridgeConnectionType.LOCAL);

        if (bridgeConnection == null || !(bridgeConnection instanceof LocalBridgeConnection)) {
            return null;
        }

        BridgeConnectionOptions connectionOptions =
                ((LocalBridgeConnection) bridgeConnection).getConnectionOptions();
        if (connectionOptions == null
                || !(connectionOptions instanceof LocalBridgeConnectionOptions)) {
            return null;
        }

        return ((LocalBridgeConnectionOptions) connectionOptions).getConnectionIp();
    }

    /**
     * This getter and the three after it each read one field of the bridge's DeviceConfiguration,
     * and they return null when the bridge or its configuration is missing.
     */
    public static String getFirmwareVersion(Bridge bridge) {

        if (bridge == null) {
            return null;
        }

        DeviceConfiguration configuration = bridge.getConfiguration();
        if (configuration != null) {
            return configuration.getSwVersion();
        }
        return null;
    }

    public static String getModelIdentify(Bridge bridge) {
        if (bridge == null) {
            return null;
        }

        DeviceConfiguration configuration = bridge.getConfiguration();
        if (configuration != null) {
            return configuration.getModelIdentifier();
        }
        return null;
    }

    /**
     * Returns the enum constant's name() rather than the enum itself, and null when the
     * configuration has no type set.
     */
    public static String getBridgeType(Bridge bridge) {
        if (bridge == null) {
            return null;
        }

        DeviceConfiguration configuration = bridge.getConfiguration();
        if (configuration != null) {

            if (configuration.getType() != null) {
                return configuration.getType().name();
            }
        }
        return null;
    }

    public static String getManufactureName(Bridge bridge) {
        if (bridge == null) {
            return null;
        }

        DeviceConfiguration configuration = bridge.getConfiguration();
        if (configuration != null) {
            return configuration.getManufacturerName();
        }
        return null;
    }

    /**
     * Returns the ids from lightIds that appear in none of the given groups, keeping their input
     * order. Example: lightIds [1,2,3] with one group whose lights are [2] yields [1,3]. A null
     * bridge or empty lightIds gives an empty list, not null, and a null or empty groupIds returns
     * every id unchanged. Unknown group ids are ignored.
     */
    public static List<String> getNotInGroupLightIds(List<String> lightIds, List<String> groupIds,
                                                     Bridge bridge) {
        if (bridge == null || lightIds == null || lightIds.isEmpty()) {
            return new ArrayList<>();
        }

        // Working copy from which grouped ids are removed. Copying keeps the caller's list
        // unchanged and avoids modifying the list that the outer loop iterates.
        List<String> inGroupLightIds = new ArrayList<>(lightIds);

        if (groupIds == null || groupIds.isEmpty()) {
            return inGroupLightIds;
        }

        for (String lightId : lightIds) {
            for (String groupId : groupIds) {

                // getGroupWith rebuilds the whole group map on every call, so this nested loop
                // scans all bridge groups once per light and group pair.
                Group group = getGroupWith(groupId, bridge);

                if (group != null) {
                    List<String> groupLightIds = group.getLightIds();

                    if (groupLightIds != null && groupLightIds.contains(lightId)) {
                        inGroupLightIds.remove(lightId);
                    }
                }
            }
        }

        return inGroupLightIds;
    }

    /**
     * Returns every LightPoint among the cached devices, in device-list order. It returns null for
     * a missing bridge or state or an empty device list, and an empty list when there are devices
     * but no lights.
     */
    public static List<LightPoint> getAllLights(Bridge bridge) {

        if (bridge == null) {
            return null;
        }
        BridgeState bridgeState = bridge.getBridgeState();
        if (bridgeState == null) {
            return null;
        }

        List<Device> devices = bridgeState.getDevices();

        if (devices == null || devices.isEmpty()) {
            return null;
        }

        List<LightPoint> lightPoints = new ArrayList<LightPoint>();
        for (Device device : devices) {
            if (device == null) {
                continue;
            }
            if (device instanceof LightPoint) {

                LightPoint lightPoint = (LightPoint) device;
                lightPoints.add(lightPoint);
            }
        }

        return lightPoints;
    }

    /**
     * Applies the same filtering as getAllLights but keys the result by identifier, for the id
     * lookups in getLights and containsColorCapableLight. If two lights shared an identifier, the
     * later one would replace the earlier one.
     */
    public static Map<String, LightPoint> getAllMapLights(Bridge bridge) {

        if (bridge == null) {
            return null;
        }
        BridgeState bridgeState = bridge.getBridgeState();
        if (bridgeState == null) {
            return null;
        }

        List<Device> devices = bridgeState.getDevices();

        if (devices == null || devices.isEmpty()) {
            return null;
        }

        Map<String, LightPoint> lightPoints = new HashMap<String, LightPoint>();
        for (Device device : devices) {
            if (device == null) {
                continue;
            }
            if (device instanceof LightPoint) {

                LightPoint lightPoint = (LightPoint) device;
                lightPoints.put(lightPoint.getIdentifier(), lightPoint);
            }
        }

        return lightPoints;
    }

    /**
     * Maps the lights to their identifiers and returns null, not an empty list, when no light is
     * cached.
     */
    public static List<String> getAllLightsIdentify(Bridge bridge) {
        List<LightPoint> lightPoints = getAllLights(bridge);
        if (lightPoints == null || lightPoints.isEmpty()) {
            return null;
        }

        List<String> identify = new ArrayList<>();
        for (LightPoint lightPoint : lightPoints) {
            identify.add(lightPoint.getIdentifier());
        }

        return identify;
    }

    /**
     * Linear search by identifier over a freshly built light list. A null identify never matches,
     * so the method returns null for it.
     */
    public static LightPoint getLightPoint(Bridge bridge, String identify) {
        List<LightPoint> lightPoints = getAllLights(bridge);
        if (lightPoints == null || lightPoints.isEmpty()) {
            return null;
        }

        for (LightPoint lightPoint : lightPoints) {
            if (lightPoint == null || identify == null) {
                continue;
            }
            if (identify.equals(lightPoint.getIdentifier())) {
                return lightPoint;
            }
        }
        return null;
    }

    /**
     * Finds the light by identifier and sends a select alert to the first match only. It sends no
     * request when the id is empty or no light has it.
     */
    public static void blinkLight(String identify, Bridge bridge) {
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        List<LightPoint> lightPoints = getAllLights(bridge);
        if (lightPoints == null || lightPoints.isEmpty()) {
            return;
        }

        for (LightPoint lightPoint : lightPoints) {
            if (lightPoint == null || identify == null) {
                continue;
            }
            if (identify.equals(lightPoint.getIdentifier())) {
                LightState out = new LightState();
                // Only the alert field is set, so color, brightness and on/off stay as they are.
                // No callback is passed, so a failed request goes unreported.
                out.setAlert(Alert.SELECT);
                lightPoint.updateStateFast(out, BridgeConnectionType.LOCAL, null);
                return;
            }
        }
    }

    /**
     * Sends the same select alert directly to a LightPoint the caller already holds, skipping the
     * lookup.
     */
    public static void blinkLight(LightPoint lightPoint) {
        if (lightPoint == null) {
            return;
        }

        LightState out = new LightState();
        out.setAlert(Alert.SELECT);
        lightPoint.updateStateFast(out, BridgeConnectionType.LOCAL, null);
    }

    /**
     * Unlike blinkLight, this also switches the light on, so the alert shows even if the light was
     * off. Any Alert value can be passed.
     */
    public static void lightAlert(LightPoint lightPoint, Alert alert) {
        if (lightPoint == null || alert == null) {
            return;
        }

        LightState out = new LightState();
        out.setAlert(alert);
        out.setOn(true);
        lightPoint.updateStateFast(out, BridgeConnectionType.LOCAL, null);
    }

    /**
     * Converts an ARGB int into an xy point for this light and sends only that point with zero
     * transition time. The red, green and blue bytes go into a HueColor, and the alpha byte is
     * dropped. The callback runs only on ReturnCode.SUCCESS; on failure nothing is called, so code
     * waiting on onFinish gets no signal.
     */
    public static void changeColor(LightPoint lightPoint, @ColorInt int color,
                                   final ChangeFinishCallback callback) {
        if (lightPoint == null) {
            return;
        }

        LightState out = new LightState();

        LightConfiguration lightConfiguration = lightPoint.getLightConfiguration();

        HueColor.RGB rgb =
                new HueColor.RGB(Color.red(color), Color.green(color), Color.blue(color));

        // HueColor uses the light's model identifier and software version, together with the RGB
        // value, to produce the xy point for this particular light.
        HueColor hueColor = new HueColor(rgb, lightConfiguration.getModelIdentifier(),
                lightConfiguration.getSwVersion());

        HueColor.XY xy = hueColor.getXY();
        // If the conversion yields no xy point, the request is still sent, carrying only the
        // transition time.
        if (xy != null) {
            out.setXY(xy.x, xy.y);
        }
        // A transition time of 0 applies the new color immediately instead of fading to it.
        out.setTransitionTime(0);

        lightPoint.updateStateFast(out, BridgeConnectionType.LOCAL, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, ReturnCode returnCode,
                                       List<ClipResponse> clipResponse, List<HueError> error) {
                if (ReturnCode.SUCCESS.equals(returnCode)) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
    }

    /**
     * @param color      ARGB color, or null to keep the current color
     * @param brightness 0-254
     */
    public static void changeLightState(LightPoint lightPoint, @ColorInt Integer color,
                                        Integer brightness, int transitionTime,
                                        Boolean isOn) {

        // A null color skips the conversion, so applyLightState leaves the color field unset and
        // only brightness and power can change. For example, 0xFFFF0000 becomes RGB(255,0,0)
        // before it is converted for this light model.
        if (lightPoint != null) {
            LightConfiguration lightConfiguration = lightPoint.getLightConfiguration();

            HueColor hueColor = null;
            if (color != null) {
                HueColor.RGB rgb = new HueColor.RGB(Color.red(color), Color.green(color),
                        Color.blue(color));

                hueColor = new HueColor(rgb, lightConfiguration.getModelIdentifier(),
                        lightConfiguration.getSwVersion());
            }

            applyLightState(lightPoint, hueColor, brightness, transitionTime, isOn);
        }
    }

    /**
     * @param hsl        0-360,0-1.0,0-1.0
     * @param brightness 0-254
     */
    public static void changeLightState(LightPoint lightPoint, float[] hsl,
                                        Integer brightness, int transitionTime,
                                        Boolean isOn) {

        if (lightPoint != null) {
            LightConfiguration lightConfiguration = lightPoint.getLightConfiguration();

            HueColor hueColor = null;
            // hsl must not be null. Only an array of exactly three values is converted, and any
            // other length keeps the current color. For example, {0, 1, 0.5} passes through
            // ColorUtils.HSLToColor as 0xFFFF0000, which is pure red.
            if (hsl.length == 3) {
                int color = ColorUtils.HSLToColor(hsl);
                HueColor.RGB rgb = new HueColor.RGB(Color.red(color), Color.green(color),
                        Color.blue(color));

                hueColor = new HueColor(rgb, lightConfiguration.getModelIdentifier(),
                        lightConfiguration.getSwVersion());
            }

            applyLightState(lightPoint, hueColor, brightness, transitionTime, isOn);
        }
    }

    /**
     * Variant for brightness and power only. It builds the state itself instead of calling
     * applyLightState and never sets a color.
     */
    public static void changeLightState(LightPoint lightPoint, Integer brightness,
                                        int transitionTime, Boolean isOn) {
        if (lightPoint != null) {
            LightState lightState = new LightState();
            lightState.setTransitionTime(transitionTime);

            if (brightness != null) {
                lightState.setBrightness(brightness);
            }

            Boolean lightOn = isLightOn(lightPoint);

            // The on flag is sent only when the cached power state is known and differs from the
            // request. An unchanged or unknown cached state therefore sends no on/off field at
            // all.
            if (lightOn != null && isOn != null) {
                if (lightOn != isOn) {
                    lightState.setOn(isOn);
                }
            }

            lightPoint.updateStateFast(lightState, BridgeConnectionType.LOCAL, null);
        }
    }

    /**
     * Maps a 0-100 percentage to the bridge's 0-254 brightness scale using integer arithmetic: 50
     * gives 254*50/100 = 127, 100 gives 254, and 1 gives 2. Negative input gives 0.
     */
    public static int getBrightnessValue(int progress) {

        if (progress < 0) {
            return 0;
        }

        if (progress > 100) {
            return 0;
        }

        return 254 * progress / 100;
    }

    /**
     * 获取灯软件版本
     */
    public static String getLightVersion(LightPoint lightPoint) {

        if (lightPoint != null) {
            LightConfiguration lightConfiguration = lightPoint.getLightConfiguration();
            if (lightConfiguration != null) {
                return lightConfiguration.getSwVersion();
            }
        }

        return null;
    }

    /**
     * 灯的类型
     */
    public static String getLightType(LightPoint lightPoint) {
        if (lightPoint != null) {
            LightType lightType = lightPoint.getLightType();
            if (lightType != null) {
                return lightType.name();
            }
        }
        return null;
    }

    /**
     * 产品名称
     */
    public static String getProductName(LightPoint lightPoint) {
        if (lightPoint != null) {
            DeviceInfo info = lightPoint.getInfo();
            if (info != null) {
                return info.getProductName();
            }
        }
        return null;
    }

    /**
     * Replays a captured LightState by passing its color, brightness and on flag through
     * applyLightState. The transition time is fixed at 4, so unlike the other overloads the caller
     * cannot choose it. A null lightPoint is passed through, and applyLightState then does
     * nothing.
     */
    public static void changeLightState(LightPoint lightPoint, LightState lightState) {
        if (lightState != null) {
            applyLightState(lightPoint, lightState.getColor(), lightState.getBrightness(), 4,
                    lightState.isOn());
        }
    }

    /**
     * Returns the cached groups of every type. It returns null when the bridge or its state is
     * missing.
     */
    public static List<Group> getAllGroup(Bridge bridge) {
        if (bridge == null) {
            return null;
        }
        BridgeState bridgeState = bridge.getBridgeState();
        if (bridgeState == null) {
            return null;
        }

        return bridgeState.getGroups();
    }

    /**
     * 多个房间的灯ID
     */
    public static List<String> getLightIdsOf(List<String> groupIdentify, Bridge bridge) {
        if (groupIdentify == null || groupIdentify.isEmpty()) {
            return null;
        }

        Map<String, Group> roomGroupMap = HueHelper.getAllRoomMap(bridge);

        if (roomGroupMap == null || groupIdentify.isEmpty()) {
            return null;
        }

        List<String> lightIds = new ArrayList<>();
        for (String identify : groupIdentify) {
            Group group = roomGroupMap.get(identify);
            if (group == null) {
                continue;
            }

            List<String> lightTmp = group.getLightIds();
            if (lightTmp != null) {
                lightIds.addAll(lightTmp);
            }
        }

        return lightIds;
    }

    /**
     * Indexes rooms by identifier. It returns an empty map when groups exist but none is a room,
     * and null only when the group list itself is unavailable.
     */
    public static Map<String, Group> getAllRoomMap(Bridge bridge) {
        List<Group> rooms = getAllRoom(bridge);
        if (rooms != null) {
            Map<String, Group> map = new HashMap<>();
            for (Group room : rooms) {
                if (room == null) {
                    continue;
                }
                map.put(room.getIdentifier(), room);
            }

            return map;
        }

        return null;
    }

    /**
     * Keeps only groups whose type equals GroupType.ROOM and drops every other group type.
     */
    public static List<Group> getAllRoom(Bridge bridge) {
        List<Group> allGroup = getAllGroup(bridge);
        if (allGroup != null) {
            List<Group> rooms = new ArrayList<>();
            for (Group group : allGroup) {
                if (group == null) {
                    continue;
                }

                if (GroupType.ROOM.equals(group.getGroupType())) {
                    rooms.add(group);
                }
            }

            return rooms;
        }

        return null;
    }

    /**
     * Indexes every group regardless of type. Unlike getAllRoomMap, it returns null when the group
     * list is empty.
     */
    public static Map<String, Group> getGroupMap(Bridge bridge) {
        List<Group> allGroup = getAllGroup(bridge);
        if (allGroup != null && !allGroup.isEmpty()) {
            Map<String, Group> map = new HashMap<>();
            for (Group group : allGroup) {
                if (group == null) {
                    continue;
                }
                map.put(group.getIdentifier(), group);
            }

            return map;
        }

        return null;
    }

    /**
     * Looks up a group of any type, not only rooms, and returns that group's own light id list. It
     * returns null for an empty id, a bridge without groups, or an unknown id.
     */
    public static List<String> getLightIds(String groupIdentify, Bridge bridge) {
        if (TextUtils.isEmpty(groupIdentify)) {
            return null;
        }

        Map<String, Group> groupMap = getGroupMap(bridge);
        if (groupMap == null || groupMap.isEmpty()) {
            return null;
        }

        Group group = groupMap.get(groupIdentify);

        if (group == null) {
            return null;
        }

        return group.getLightIds();
    }

    /**
     * Builds a fresh group map on each call, so repeated calls rescan every group on the bridge.
     */
    public static Group getGroupWith(String groupIdentify, Bridge bridge) {
        if (TextUtils.isEmpty(groupIdentify)) {
            return null;
        }

        Map<String, Group> groupMap = getGroupMap(bridge);
        if (groupMap == null || groupMap.isEmpty()) {
            return null;
        }

        return groupMap.get(groupIdentify);
    }

    /**
     * Asks the bridge to delete the group and reports the outcome through the listener. Any return
     * code other than SUCCESS counts as an error. With a null bridge it returns without calling
     * the listener, so the caller receives no result.
     */
    public static void deleteGroup(Group group, Bridge bridge, final IHueRequestListener listener) {
        if (bridge == null) {
            return;
        }

        bridge.deleteResource(group, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, ReturnCode returnCode,
                                       List<ClipResponse> list, List<HueError> list1) {
                if (returnCode == ReturnCode.SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }

    /**
     * Same reporting pattern as deleteGroup: SUCCESS calls onSuccess, any other code calls
     * onError, and a null bridge calls neither.
     */
    public static void createGroup(Bridge bridge, Group group, final IHueRequestListener listener) {
        if (bridge == null) {
            return;
        }
        bridge.createResource(group, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, ReturnCode returnCode,
                                       List<ClipResponse> list, List<HueError> list1) {
                if (returnCode == ReturnCode.SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }

    /**
     * Pushes the group's changed fields to the bridge and reports the result with the same rules
     * as createGroup.
     */
    public static void updateGroup(Bridge bridge, Group group, final IHueRequestListener listener) {
        if (bridge == null) {
            return;
        }

        bridge.updateResource(group, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, ReturnCode returnCode,
                                       List<ClipResponse> list, List<HueError> list1) {
                if (returnCode == ReturnCode.SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }

    /**
     * Shared by the color overloads. It sets xy from hueColor when one is given and always sets
     * the transition time. Brightness is set only when non-null, and on/off only when it differs
     * from the cached state. The partial state is then sent without a callback, and fields left
     * unset are not part of the request.
     */
    private static void applyLightState(LightPoint lightPoint, HueColor hueColor, Integer brightness,
                                        int transitionTime, Boolean isOn) {
        if (lightPoint != null) {
            LightState lightState = new LightState();
            if (hueColor != null) {
                lightState.setXYWithColor(hueColor);
            }
            lightState.setTransitionTime(transitionTime);

            if (brightness != null) {
                lightState.setBrightness(brightness);
            }

            Boolean lightOn = isLightOn(lightPoint);

            if (lightOn != null && isOn != null) {
                if (lightOn != isOn) {
                    lightState.setOn(isOn);
                }
            }

            lightPoint.updateStateFast(lightState, BridgeConnectionType.LOCAL, null);
        }
    }

    /**
     * Reads power from the cached LightState rather than asking the bridge. A null result means
     * that state is unknown.
     */
    private static Boolean isLightOn(LightPoint lightPoint) {

        if (lightPoint != null) {
            LightState tmpState = lightPoint.getLightState();
            if (tmpState != null) {
                return tmpState.isOn();
            }
        }

        return null;
    }

    /**
     * Converts the requested ids into LightItem objects in the given order and skips ids with no
     * matching light. It always returns a list, which is empty when the bridge, the ids or the
     * lights are missing.
     */
    public static List<LightItem> getLights(List<String> lightIds, Bridge bridge) {

        List<LightItem> lights = new ArrayList<>();

        Map<String, LightPoint> lightPointMap = getAllMapLights(bridge);

        if (lightIds != null && lightPointMap != null) {
            for (String lightIdentify : lightIds) {
                LightPoint lightPoint = lightPointMap.get(lightIdentify);

                if (lightPoint == null) {
                    continue;
                }

                lights.add(LightConverter.convertLightToObj(lightPoint));
            }
        }

        return lights;
    }

    /**
     * Returns true as soon as one listed light reports the STREAM_RENDERING feature in its device
     * info. Blank ids, unknown ids and lights without info are skipped.
     */
    public static boolean containsColorCapableLight(List<String> lightIds, Bridge bridge) {
        if (bridge == null || lightIds == null || lightIds.isEmpty()) {
            return false;
        }

        Map<String, LightPoint> lightPoints = getAllMapLights(bridge);

        if (lightPoints == null || lightPoints.isEmpty()) {
            return false;
        }

        for (String lightId : lightIds) {
            if (TextUtils.isEmpty(lightId)) {
                continue;
            }

            LightPoint lightPoint = lightPoints.get(lightId);

            if (checkRenderingSupport("STREAM_RENDERING", lightPoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain membership test on the light's supported-feature strings. It returns false for a null
     * light, info, feature list or renderValue.
     */
    public static boolean checkRenderingSupport(String renderValue, LightPoint light) {
        if (light == null) {
            return false;
        }

        DeviceInfo info = light.getInfo();

        if (info == null) {
            return false;
        }
        List<String> supportedFeatures = info.getSupportedFeatures();

        return renderValue != null
                && supportedFeatures != null
                && supportedFeatures.contains(renderValue);
    }

    /**
     * Resolves the light by identifier first, so an unknown id or a null bridge gives false.
     */
    public static boolean checkRenderingSupport(String renderValue, String lightId, Bridge bridge) {

        LightPoint lightPoint = getLightPoint(bridge, lightId);
        if (lightPoint != null) {
            return checkRenderingSupport(renderValue, lightPoint);
        }
        return false;
    }

    @ColorInt
    public static int getColor(String lightId, Bridge bridge) {
        LightPoint lightPoint = getLightPoint(bridge, lightId);

        if (lightPoint == null) {
            return -1;
        }

        LightState lightState = lightPoint.getLightState();

        if (lightState == null) {
            return -1;
        }

        // An unreachable light returns -1 even when a color is cached for it.
        if (!lightState.isReachable()) {
            return -1;
        }

        HueColor hueColor = lightState.getColor();

        if (hueColor == null) {
            return -1;
        }

        HueColor.XY xy = hueColor.getXY();

        if (xy == null) {
            return -1;
        }

        return xyToRgb(xy);
    }

    // Converts a CIE xy point at full luminance to an opaque ARGB color, without gamma correction
    private static int xyToRgb(HueColor.XY xy) {
        float red;
        float green;
        float blue;

        float x = (float) xy.x;
        float y = (float) xy.y;
        // Luminance is fixed at 1, so the light's brightness does not affect the result and only
        // the xy chromaticity is used.
        float Y = 1.0f;
        // z makes x + y + z = 1, and X and Z scale x and z by Y/y. For x=0.3127 and y=0.3290, this
        // gives z=0.3583, X=0.9505 and Z=1.0891.
        float z = 1 - x - y;

        float X = (Y / y) * x;
        float Z = (Y / y) * z;

        // The matrix can yield components above 1 or below 0. For the example point, red≈0.942,
        // green≈1.023 and blue≈1.029.
        red = X * 1.656492f - Y * 0.354851f - Z * 0.255038f;
        green = -X * 0.707196f + Y * 1.655397f + Z * 0.036152f;
        blue = X * 0.051713f - Y * 0.121364f + Z * 1.011530f;

        // All three channels are divided by the largest one only when it strictly exceeds both
        // others and is above 1. This keeps their ratios and brings the top channel down to 1. In
        // the example, blue leads, giving red≈0.915, green≈0.993 and blue=1. Ties between the top
        // channels skip this step.
        if (red > blue && red > green && red > 1.0f) {
            // red is too big
            float max = red;

            // Scale everything down.
            red /= max;
            green /= max;
            blue /= max;
        } else if (green > blue && green > red && green > 1.0f) {
            // green is too big
            float max = green;

            // Scale everything down.
            red /= max;
            green /= max;
            blue /= max;
        } else if (blue > red && blue > green && blue > 1.0f) {
            // blue is too big
            float max = blue;

            // Scale everything down.
            red /= max;
            green /= max;
            blue /= max;
        }

        // Multiplies each channel by 255, rounds by adding 0.5 before truncation, raises negatives
        // to 0, and packs the channels under alpha 0xFF. The example becomes 233, 253, 255, which
        // is 0xFFE9FDFF.
        return 0xFF000000 | (Math.max(0, (int) (red * 255.0f + 0.5f)) << 16)
                | (Math.max(0, (int) (green * 255.0f + 0.5f)) << 8)
                | Math.max(0, (int) (blue * 255.0f + 0.5f));
    }

    /**
     * Completion hook for changeColor, called only after the bridge reports SUCCESS.
     */
    public interface ChangeFinishCallback {
        void onFinish();
    }
}

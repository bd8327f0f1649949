// Stand-in for the Hue SDK (plumbing, not SDK API), written from the app's calls: one bridge's
// connection, push-link pairing, heartbeat cache and writes, over the bridge's CLIP v1 REST API.
package com.philips.lighting.hue.sdk.wrapper.standin;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestError;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestErrorCode;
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
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupStream;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class Engine {
    /** Result of a background request. */
    public interface Done {
        void done(boolean ok);
    }

    private static final long PAIRING_MS = 30000;
    private static final long PAIRING_RETRY_MS = 1000;

    private final String deviceType;
    private final String ipAddress;
    private volatile String identifier;
    private volatile String name;
    private volatile String username;
    private final AtomicReference<ConnectionState> state =
            new AtomicReference<>(ConnectionState.DISCONNECTED);
    private final AtomicInteger attempt = new AtomicInteger();
    private volatile BridgeConnectionCallback connectionCallback;
    private final Set<BridgeStateUpdatedCallback> stateCallbacks = new CopyOnWriteArraySet<>();

    // The cache; guarded by "this".
    private final Map<String, Light> lights = new LinkedHashMap<>();
    private final Map<String, StoredGroup> groups = new LinkedHashMap<>();
    private volatile DeviceConfiguration configuration;
    private volatile boolean initialized;
    private final AtomicLong writeSeq = new AtomicLong();

    private final Map<BridgeStateCacheType, ScheduledFuture<?>> heartbeats =
            new EnumMap<>(BridgeStateCacheType.class);
    private final ExecutorService writer = Clip.newWorker("hue-sdk-writes");

    private final BridgeImpl bridge = new BridgeImpl();
    private final StateImpl bridgeState = new StateImpl();
    private final Heartbeats heartbeatManager = new Heartbeats();
    private volatile Connection connection = new Connection();

    public Engine(String appName, String deviceModel, String bridgeId, String ipAddress) {
        this.deviceType = cut(appName == null ? "app" : appName, 20) + "#"
                + cut(deviceModel == null ? "device" : deviceModel, 19);
        this.identifier = bridgeId;
        this.ipAddress = ipAddress;
    }

    public Bridge bridge() {
        return bridge;
    }

    public static Engine of(Bridge bridge) {
        if (!(bridge instanceof BridgeImpl)) {
            throw new IllegalArgumentException("not a bridge built by BridgeBuilder: " + bridge);
        }
        return ((BridgeImpl) bridge).engine();
    }

    // ---------------------------------------------------------------- connecting and pairing

    private String address() {
        return Clip.normalize(ipAddress);
    }

    private ReturnCode connect() {
        final int my = attempt.incrementAndGet();
        Connection c = connection;
        if (c == null) {
            c = new Connection();
            connection = c;
        }
        final Connection used = c;
        state.set(ConnectionState.CONNECTING);
        Clip.SCHEDULER.execute(new Runnable() {
            @Override
            public void run() {
                runConnect(my, used);
            }
        });
        return ReturnCode.SUCCESS;
    }

    private void runConnect(int my, Connection used) {
        String addr = address();
        JSONObject config;
        try {
            config = object(Clip.call("GET", addr, "/api/config", null));
        } catch (IOException e) {
            failConnect(my, used, cannotConnect());
            return;
        }
        if (my != attempt.get()) {
            return;
        }
        applyConfig(config);
        event(used, ConnectionEvent.CONNECTED);
        String user = username != null ? username : KnownBridgeStore.username(identifier, addr);
        if (user != null) {
            Object answer;
            try {
                answer = Clip.call("GET", addr, "/api/" + user + "/config", null);
            } catch (IOException e) {
                failConnect(my, used, cannotConnect());
                return;
            }
            if (errors(answer).isEmpty()) {
                authenticated(my, used, user, addr);
                return;
            }
        }
        username = null; // unknown to the bridge (error type 1): pair again
        pair(my, used, addr, System.currentTimeMillis() + PAIRING_MS, false);
    }

    private void pair(final int my, final Connection used, final String addr, final long deadline,
                      boolean told) {
        if (my != attempt.get()) {
            return;
        }
        Object answer;
        try {
            answer = Clip.call("POST", addr, "/api", Clip.put(new JSONObject(), "devicetype", deviceType));
        } catch (IOException e) {
            failConnect(my, used, cannotConnect());
            return;
        }
        if (my != attempt.get()) {
            return;
        }
        String user = successValue(answer, "username");
        if (user != null) {
            authenticated(my, used, user, addr);
            return;
        }
        List<HueError> errors = errors(answer);
        boolean linkButton = !errors.isEmpty() && ((ClipError) errors.get(0)).getType() == 101;
        if (linkButton && System.currentTimeMillis() < deadline) {
            if (!told) {
                event(used, ConnectionEvent.NOT_AUTHENTICATED);
            }
            Clip.SCHEDULER.schedule(new Runnable() {
                @Override
                public void run() {
                    pair(my, used, addr, deadline, true);
                }
            }, PAIRING_RETRY_MS, TimeUnit.MILLISECONDS);
            return;
        }
        if (errors.isEmpty()) {
            errors.add(new ClipError(0, "/api", "no username in the bridge's answer"));
        }
        failConnect(my, used, errors.toArray(new HueError[0]));
    }

    private void authenticated(int my, Connection used, String user, String addr) {
        if (my != attempt.get()) {
            return;
        }
        username = user;
        KnownBridgeStore.remember(identifier, addr, user);
        state.set(ConnectionState.AUTHENTICATED);
        event(used, ConnectionEvent.AUTHENTICATED);
    }

    private void failConnect(int my, Connection used, HueError... errors) {
        if (my != attempt.get()) {
            return;
        }
        state.set(ConnectionState.DISCONNECTED);
        BridgeConnectionCallback callback = connectionCallback;
        if (callback != null) {
            List<HueError> list = new ArrayList<>();
            Collections.addAll(list, errors);
            try {
                callback.onConnectionError(used, list);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void disconnect() {
        attempt.incrementAndGet();
        heartbeatManager.stopAllHeartbeats();
        ConnectionState before = state.getAndSet(ConnectionState.DISCONNECTED);
        Connection c = connection;
        if (before != ConnectionState.DISCONNECTED && c != null) {
            event(c, ConnectionEvent.DISCONNECTED);
        }
    }

    private void event(BridgeConnection used, ConnectionEvent event) {
        BridgeConnectionCallback callback = connectionCallback;
        if (callback != null) {
            try {
                callback.onConnectionEvent(used, event);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static HttpRequestError cannotConnect() {
        return new HttpRequestError() {
            @Override
            public HttpRequestErrorCode getCode() {
                return HttpRequestErrorCode.CANNOT_CONNECT;
            }

            @Override
            public String toString() {
                return "HttpRequestError CANNOT_CONNECT";
            }
        };
    }

    // ---------------------------------------------------------------- heartbeats and the cache

    private Runnable beatTask(final BridgeStateCacheType type) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    beat(type);
                } catch (RuntimeException e) {
                    e.printStackTrace(); // keep the schedule alive
                }
            }
        };
    }

    private void beat(BridgeStateCacheType type) {
        String user = username;
        ConnectionState now = state.get();
        if (user == null || (now != ConnectionState.AUTHENTICATED
                && now != ConnectionState.RESTORING_CONNECTION)) {
            return;
        }
        String addr = address();
        String base = "/api/" + user;
        long seenWrites = writeSeq.get();
        try {
            if (type == BridgeStateCacheType.FULL_CONFIG) {
                JSONObject all = object(Clip.call("GET", addr, base, null));
                applyLights(all.optJSONObject("lights"), seenWrites);
                applyGroups(all.optJSONObject("groups"));
                applyConfig(all.optJSONObject("config"));
            } else if (type == BridgeStateCacheType.LIGHTS_AND_GROUPS) {
                JSONObject lightsJson = object(Clip.call("GET", addr, base + "/lights", null));
                JSONObject groupsJson = object(Clip.call("GET", addr, base + "/groups", null));
                applyLights(lightsJson, seenWrites);
                applyGroups(groupsJson);
            } else {
                applyConfig(object(Clip.call("GET", addr, base + "/config", null)));
            }
        } catch (IOException e) {
            Connection c = connection;
            if (state.compareAndSet(ConnectionState.AUTHENTICATED, ConnectionState.RESTORING_CONNECTION)
                    && c != null) {
                event(c, ConnectionEvent.CONNECTION_LOST);
            }
            return;
        }
        Connection c = connection;
        if (state.compareAndSet(ConnectionState.RESTORING_CONNECTION, ConnectionState.AUTHENTICATED)
                && c != null) {
            event(c, ConnectionEvent.CONNECTION_RESTORED);
        }
        if (state.get() != ConnectionState.AUTHENTICATED) {
            return;
        }
        if (type == BridgeStateCacheType.FULL_CONFIG && !initialized) {
            initialized = true;
            stateEvent(BridgeStateUpdatedEvent.INITIALIZED);
        }
        stateEvent(type == BridgeStateCacheType.FULL_CONFIG ? BridgeStateUpdatedEvent.FULL_CONFIG
                : type == BridgeStateCacheType.LIGHTS_AND_GROUPS
                ? BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS : BridgeStateUpdatedEvent.BRIDGE_CONFIG);
    }

    private void stateEvent(BridgeStateUpdatedEvent event) {
        for (BridgeStateUpdatedCallback callback : stateCallbacks) {
            try {
                callback.onBridgeStateUpdated(bridge, event);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void applyLights(JSONObject json, long seenWrites) {
        if (json == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            ids.add(keys.next());
        }
        Collections.sort(ids, BY_NUMBER);
        Map<String, Light> fresh = new LinkedHashMap<>();
        for (String id : ids) {
            JSONObject j = json.optJSONObject(id);
            if (j == null) {
                continue;
            }
            Light light = lights.get(id);
            if (light == null) {
                light = new Light(id);
            }
            light.update(j, seenWrites);
            fresh.put(id, light);
        }
        lights.clear();
        lights.putAll(fresh);
    }

    private synchronized void applyGroups(JSONObject json) {
        if (json == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            ids.add(keys.next());
        }
        Collections.sort(ids, BY_NUMBER);
        groups.clear();
        for (String id : ids) {
            JSONObject j = json.optJSONObject(id);
            if (j != null) {
                groups.put(id, parseGroup(id, j));
            }
        }
    }

    private void applyConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        String bridgeId = json.optString("bridgeid", "");
        if ((identifier == null || identifier.isEmpty()) && !bridgeId.isEmpty()) {
            identifier = bridgeId;
        }
        if (json.has("name")) {
            name = json.optString("name");
        }
        final String sw = json.optString("swversion", null);
        final String model = json.optString("modelid", null);
        final String maker = json.optString("manufacturername", null);
        configuration = new DeviceConfiguration() {
            @Override
            public String getSwVersion() {
                return sw;
            }

            @Override
            public String getModelIdentifier() {
                return model;
            }

            @Override
            public String getManufacturerName() {
                return maker;
            }

            @Override
            public DeviceType getType() {
                return DeviceType.BRIDGE;
            }
        };
    }

    /** The group's lights that the cache knows, ordered by their location x (left to right). */
    public synchronized List<LightPoint> lightsLeftToRight(String groupId) {
        StoredGroup group = groups.get(groupId);
        List<LightPoint> result = new ArrayList<>();
        if (group == null || group.getLightIds() == null) {
            return result;
        }
        final Map<String, Double> x = new LinkedHashMap<>();
        if (group.getLightLocations() != null) {
            for (GroupLightLocation location : group.getLightLocations()) {
                x.put(location.getLightIdentifier(), location.getX());
            }
        }
        List<String> ids = new ArrayList<>(group.getLightIds());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Double.compare(x.containsKey(a) ? x.get(a) : 0, x.containsKey(b) ? x.get(b) : 0);
            }
        });
        for (String id : ids) {
            Light light = lights.get(id);
            if (light != null) {
                result.add(light);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- writes

    private static final class Result {
        final ReturnCode code;
        final List<ClipResponse> responses = new ArrayList<>();
        final List<HueError> errors = new ArrayList<>();

        Result(ReturnCode code) {
            this.code = code;
        }
    }

    /** A request to /api/<username><path>, answered as a Result (never throws). */
    private Result send(String method, String path, JSONObject body) {
        String user = username;
        if (user == null) {
            Result result = new Result(ReturnCode.NOT_ALLOWED);
            result.errors.add(new ClipError(1, path, "not paired with the bridge"));
            return result;
        }
        Object answer;
        try {
            answer = Clip.call(method, address(), "/api/" + user + path, body);
        } catch (IOException e) {
            Result result = new Result(ReturnCode.ERROR);
            result.errors.add(cannotConnect());
            return result;
        }
        List<HueError> errors = errors(answer);
        Result result = new Result(errors.isEmpty() ? ReturnCode.SUCCESS : ReturnCode.ERROR);
        result.errors.addAll(errors);
        if (answer instanceof JSONArray) {
            JSONArray items = (JSONArray) answer;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && item.has("success")) {
                    result.responses.add(clipResponse(item.opt("success")));
                }
            }
        }
        return result;
    }

    private void respond(BridgeResponseCallback callback, Result result) {
        if (callback == null) {
            return;
        }
        try {
            callback.handleCallback(bridge, result.code, result.responses, result.errors);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void writeLight(final Light light, LightState wanted, final BridgeResponseCallback callback) {
        final JSONObject body = new JSONObject();
        Boolean on = wanted == null ? null : wanted.isOn();
        Integer bri = wanted == null ? null : wanted.getBrightness();
        HueColor color = wanted == null ? null : wanted.getColor();
        HueColor.XY xy = color == null ? null : color.getXY();
        if (on != null) {
            Clip.put(body, "on", on);
        }
        if (bri != null) {
            Clip.put(body, "bri", bri);
        }
        if (xy != null) {
            Clip.put(body, "xy", new JSONArray().put(Double.valueOf(xy.x)).put(Double.valueOf(xy.y)));
        }
        if (wanted != null && wanted.getAlert() == Alert.SELECT) {
            Clip.put(body, "alert", "select");
        }
        if (wanted != null && wanted.getTransitionTime() != null) {
            Clip.put(body, "transitiontime", Math.max(0, wanted.getTransitionTime()));
        }
        LightState cached = light.state;
        if (on != null) {
            cached.setOn(on);
        }
        if (bri != null) {
            cached.setBrightness(bri);
        }
        if (xy != null) {
            cached.setXY(xy.x, xy.y);
        }
        light.pending.incrementAndGet();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    result = send("PUT", "/lights/" + light.id + "/state", body);
                } finally {
                    light.lastWrite = writeSeq.incrementAndGet();
                    light.pending.decrementAndGet();
                }
                respond(callback, result);
            }
        });
    }

    private void createGroup(Group group, final BridgeResponseCallback callback) {
        final StoredGroup wanted = StoredGroup.copyOf(group, null, null);
        final JSONObject body = groupJson(wanted, true);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Result result = send("POST", "/groups", body);
                if (result.code == ReturnCode.SUCCESS && !result.responses.isEmpty()) {
                    String id = result.responses.get(0).getStringValue();
                    synchronized (Engine.this) {
                        groups.put(id, StoredGroup.copyOf(wanted, id, null));
                    }
                }
                respond(callback, result);
            }
        });
    }

    private void updateGroup(Group group, final BridgeResponseCallback callback) {
        final String id = group == null ? null : group.getIdentifier();
        final StoredGroup wanted = StoredGroup.copyOf(group, id, group == null ? null : group.getModelId());
        final JSONObject body = groupJson(wanted, false);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Result result = id == null ? unknownGroup() : send("PUT", "/groups/" + id, body);
                if (result.code == ReturnCode.SUCCESS) {
                    synchronized (Engine.this) {
                        StoredGroup old = groups.get(id);
                        if (old != null && wanted.getGroupType() == null) {
                            wanted.setGroupType(old.getGroupType());
                        }
                        groups.put(id, wanted);
                    }
                }
                respond(callback, result);
            }
        });
    }

    private void deleteGroup(Group group, final BridgeResponseCallback callback) {
        final String id = group == null ? null : group.getIdentifier();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Result result = id == null ? unknownGroup() : send("DELETE", "/groups/" + id, null);
                if (result.code == ReturnCode.SUCCESS) {
                    synchronized (Engine.this) {
                        groups.remove(id);
                    }
                }
                respond(callback, result);
            }
        });
    }

    private static Result unknownGroup() {
        Result result = new Result(ReturnCode.ERROR);
        result.errors.add(new ClipError(3, "/groups", "the group has no bridge id"));
        return result;
    }

    /** PUT /groups/<id> {"stream":{"active":...}} in the write queue. */
    public void setStreamActive(final String groupId, boolean active, final Done done) {
        final JSONObject body = Clip.put(new JSONObject(), "stream",
                Clip.put(new JSONObject(), "active", active));
        writer.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = send("PUT", "/groups/" + groupId, body).code == ReturnCode.SUCCESS;
                if (done != null) {
                    done.done(ok);
                }
            }
        });
    }

    private void refreshUsername(final BridgeResponseCallback callback) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                respond(callback, send("GET", "/config", null));
            }
        });
    }

    // ---------------------------------------------------------------- JSON mapping

    private static final Comparator<String> BY_NUMBER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
        }
    };

    private static JSONObject object(Object answer) throws IOException {
        if (answer instanceof JSONObject) {
            return (JSONObject) answer;
        }
        throw new IOException("bridge refused: " + errors(answer));
    }

    /** The error items of an answer, as ClipErrors. */
    private static List<HueError> errors(Object answer) {
        List<HueError> errors = new ArrayList<>();
        if (answer instanceof JSONArray) {
            JSONArray items = (JSONArray) answer;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject error = item == null ? null : item.optJSONObject("error");
                if (error != null) {
                    errors.add(new ClipError(error.optInt("type"), error.optString("address"),
                            error.optString("description")));
                }
            }
        }
        return errors;
    }

    /** e.g. "username" from [{"success":{"username":"..."}}]. */
    private static String successValue(Object answer, String key) {
        if (answer instanceof JSONArray) {
            JSONArray items = (JSONArray) answer;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject success = item == null ? null : item.optJSONObject("success");
                if (success != null && success.has(key)) {
                    return success.optString(key);
                }
            }
        }
        return null;
    }

    private static ClipResponse clipResponse(Object success) {
        final String value;
        if (success instanceof JSONObject && ((JSONObject) success).length() == 1) {
            JSONObject object = (JSONObject) success;
            value = String.valueOf(object.opt(object.keys().next()));
        } else {
            value = String.valueOf(success);
        }
        return new ClipResponse() {
            @Override
            public String getStringValue() {
                return value;
            }

            @Override
            public String toString() {
                return "ClipResponse " + value;
            }
        };
    }

    private static JSONObject groupJson(Group group, boolean create) {
        JSONObject body = new JSONObject();
        if (group.getName() != null) {
            Clip.put(body, "name", group.getName());
        }
        if (create) {
            Clip.put(body, "type", typeName(group.getGroupType()));
        }
        String className = className(group.getGroupClass());
        if (className != null) {
            Clip.put(body, "class", className);
        }
        if (group.getLightIds() != null || create) {
            JSONArray ids = new JSONArray();
            if (group.getLightIds() != null) {
                for (String id : group.getLightIds()) {
                    ids.put(id);
                }
            }
            Clip.put(body, "lights", ids);
        }
        if (group.getLightLocations() != null && !group.getLightLocations().isEmpty()) {
            JSONObject locations = new JSONObject();
            for (GroupLightLocation location : group.getLightLocations()) {
                JSONArray xyz = new JSONArray().put(Double.valueOf(location.getX()))
                        .put(Double.valueOf(location.getY())).put(Double.valueOf(location.getZ()));
                Clip.put(locations, location.getLightIdentifier(), xyz);
            }
            Clip.put(body, "locations", locations);
        }
        if (create && group.getStream() != null && group.getStream().getProxyMode() == ProxyMode.AUTO) {
            Clip.put(body, "stream", Clip.put(new JSONObject(), "proxymode", "auto"));
        }
        return body;
    }

    private static StoredGroup parseGroup(String id, JSONObject j) {
        StoredGroup group = new StoredGroup(id, j.optString("modelid", null));
        group.setName(j.optString("name", null));
        group.setGroupType(groupType(j.optString("type")));
        group.setGroupClass(groupClass(j.optString("class", null)));
        List<String> lightIds = new ArrayList<>();
        JSONArray ids = j.optJSONArray("lights");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            lightIds.add(ids.optString(i));
        }
        group.setLightIds(lightIds);
        JSONObject locations = j.optJSONObject("locations");
        if (locations != null) {
            List<GroupLightLocation> list = new ArrayList<>();
            for (String lightId : lightIds) {
                JSONArray xyz = locations.optJSONArray(lightId);
                if (xyz != null) {
                    GroupLightLocation location = new GroupLightLocation();
                    location.setLightIdentifier(lightId);
                    location.setX(xyz.optDouble(0, 0));
                    location.setY(xyz.optDouble(1, 0));
                    location.setZ(xyz.optDouble(2, 0));
                    list.add(location);
                }
            }
            group.setLightLocations(list);
        }
        JSONObject stream = j.optJSONObject("stream");
        if (stream != null) {
            GroupStream groupStream = new GroupStream();
            if ("auto".equals(stream.optString("proxymode"))) {
                groupStream.setProxyMode(ProxyMode.AUTO);
            }
            group.setStream(groupStream);
        }
        return group;
    }

    private static String typeName(GroupType type) {
        if (type == GroupType.ROOM) {
            return "Room";
        }
        return type == GroupType.ENTERTAINMENT ? "Entertainment" : "LightGroup";
    }

    private static GroupType groupType(String name) {
        if ("Room".equals(name)) {
            return GroupType.ROOM;
        }
        return "Entertainment".equals(name) ? GroupType.ENTERTAINMENT : GroupType.UNKNOWN;
    }

    /** LIVING_ROOM gives "Living room", TV "TV"; NONE and UNKNOWN give null (not sent). */
    private static String className(GroupClass groupClass) {
        if (groupClass == null || groupClass == GroupClass.NONE || groupClass == GroupClass.UNKNOWN) {
            return null;
        }
        if (groupClass == GroupClass.TV) {
            return "TV";
        }
        String words = groupClass.name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    private static GroupClass groupClass(String name) {
        for (GroupClass groupClass : GroupClass.values()) {
            String known = className(groupClass);
            if (known != null && known.equalsIgnoreCase(name)) {
                return groupClass;
            }
        }
        return GroupClass.UNKNOWN;
    }

    private static LightType lightType(String type) {
        String t = type == null ? "" : type.toLowerCase(java.util.Locale.ROOT);
        if (t.equals("extended color light")) {
            return LightType.EXTENDED_COLOR;
        } else if (t.equals("color light")) {
            return LightType.COLOR;
        } else if (t.equals("color temperature light")) {
            return LightType.COLOR_TEMPERATURE;
        } else if (t.equals("dimmable light")) {
            return LightType.DIMMABLE;
        } else if (t.startsWith("on/off")) {
            return LightType.ON_OFF;
        }
        return LightType.UNKNOWN;
    }

    private static String cut(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    // ---------------------------------------------------------------- the SDK types' implementations

    /** A group from the bridge: the public Group plus its id. */
    private static final class StoredGroup extends Group {
        private final String id;
        private final String modelId;

        StoredGroup(String id, String modelId) {
            this.id = id;
            this.modelId = modelId;
        }

        static StoredGroup copyOf(Group source, String id, String modelId) {
            StoredGroup copy = new StoredGroup(id, modelId);
            if (source == null) {
                return copy;
            }
            copy.setName(source.getName());
            copy.setGroupType(source.getGroupType());
            copy.setGroupClass(source.getGroupClass());
            copy.setLightIds(source.getLightIds() == null ? null : new ArrayList<>(source.getLightIds()));
            if (source.getLightLocations() != null) {
                List<GroupLightLocation> locations = new ArrayList<>();
                for (GroupLightLocation from : source.getLightLocations()) {
                    GroupLightLocation to = new GroupLightLocation();
                    to.setLightIdentifier(from.getLightIdentifier());
                    to.setX(from.getX());
                    to.setY(from.getY());
                    to.setZ(from.getZ());
                    locations.add(to);
                }
                copy.setLightLocations(locations);
            }
            if (source.getStream() != null) {
                GroupStream stream = new GroupStream();
                stream.setProxyMode(source.getStream().getProxyMode());
                copy.setStream(stream);
            }
            return copy;
        }

        @Override
        public String getIdentifier() {
            return id;
        }

        @Override
        public String getModelId() {
            return modelId;
        }
    }

    private final class Light extends LightPoint {
        final String id;
        final AtomicInteger pending = new AtomicInteger();
        volatile long lastWrite;
        volatile String name;
        volatile LightState state = new LightState();
        volatile LightConfiguration configuration;
        volatile LightType type = LightType.UNKNOWN;
        volatile DeviceInfo info;

        Light(String id) {
            this.id = id;
        }

        /** Takes the bridge's view, except the state while own writes are newer than the read. */
        void update(JSONObject j, long seenWrites) {
            name = j.optString("name", id);
            type = lightType(j.optString("type"));
            final String model = j.optString("modelid", null);
            final String sw = j.optString("swversion", null);
            configuration = new LightConfiguration() {
                @Override
                public String getModelIdentifier() {
                    return model;
                }

                @Override
                public String getSwVersion() {
                    return sw;
                }
            };
            final String product = j.optString("productname", "");
            JSONObject capabilities = j.optJSONObject("capabilities");
            JSONObject streaming = capabilities == null ? null : capabilities.optJSONObject("streaming");
            final List<String> features = new ArrayList<>();
            if (streaming != null && streaming.optBoolean("renderer")) {
                features.add("STREAM_RENDERING");
            }
            info = new DeviceInfo() {
                @Override
                public String getProductName() {
                    return product;
                }

                @Override
                public List<String> getSupportedFeatures() {
                    return Collections.unmodifiableList(features);
                }
            };
            JSONObject s = j.optJSONObject("state");
            if (s != null && pending.get() == 0 && lastWrite <= seenWrites) {
                LightState fresh = new LightState();
                fresh.setOn(s.optBoolean("on"));
                if (s.has("bri")) {
                    fresh.setBrightness(s.optInt("bri"));
                }
                JSONArray xy = s.optJSONArray("xy");
                if (xy != null && xy.length() == 2) {
                    fresh.setXY(xy.optDouble(0), xy.optDouble(1));
                }
                fresh.setReachable(s.optBoolean("reachable", true));
                state = fresh;
            }
        }

        @Override
        public String getIdentifier() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public LightState getLightState() {
            return state;
        }

        @Override
        public LightConfiguration getLightConfiguration() {
            return configuration;
        }

        @Override
        public LightType getLightType() {
            return type;
        }

        @Override
        public DeviceInfo getInfo() {
            return info;
        }

        /**
         * The connection type is ignored here, as in updateState below: both queue the same REST
         * PUT to the one local address, whereas the SDK sends over the connection of the type it
         * is given.
         */
        @Override
        public void updateStateFast(LightState lightState, BridgeConnectionType connectionType,
                                    BridgeResponseCallback callback) {
            writeLight(this, lightState, callback);
        }

        @Override
        public void updateState(LightState lightState, BridgeConnectionType connectionType,
                                BridgeResponseCallback callback) {
            writeLight(this, lightState, callback);
        }
    }

    private final class StateImpl extends BridgeState {
        @Override
        public List<Device> getDevices() {
            synchronized (Engine.this) {
                return new ArrayList<Device>(lights.values());
            }
        }

        @Override
        public List<Group> getGroups() {
            synchronized (Engine.this) {
                List<Group> copies = new ArrayList<>();
                for (StoredGroup group : groups.values()) {
                    copies.add(StoredGroup.copyOf(group, group.getIdentifier(), group.getModelId()));
                }
                return copies;
            }
        }
    }

    private final class Heartbeats extends HeartbeatManager {
        @Override
        public void startHeartbeat(BridgeStateCacheType type, int intervalMs) {
            long interval = intervalMs > 0 ? intervalMs : 1000;
            synchronized (heartbeats) {
                ScheduledFuture<?> old = heartbeats.remove(type);
                if (old != null) {
                    old.cancel(false);
                }
                heartbeats.put(type, Clip.SCHEDULER.scheduleWithFixedDelay(beatTask(type), interval,
                        interval, TimeUnit.MILLISECONDS));
            }
        }

        @Override
        public void stopHeartbeat(BridgeStateCacheType type) {
            synchronized (heartbeats) {
                ScheduledFuture<?> old = heartbeats.remove(type);
                if (old != null) {
                    old.cancel(false);
                }
            }
        }

        @Override
        public void stopAllHeartbeats() {
            synchronized (heartbeats) {
                for (ScheduledFuture<?> future : heartbeats.values()) {
                    future.cancel(false);
                }
                heartbeats.clear();
            }
        }

        @Override
        public void performOneHeartbeat(BridgeStateCacheType type) {
            Clip.SCHEDULER.execute(beatTask(type));
        }
    }

    private final class Options extends LocalBridgeConnectionOptions {
        @Override
        public void enableFastConnectionMode(String bridgeId) {
            if ((identifier == null || identifier.isEmpty()) && bridgeId != null) {
                identifier = bridgeId;
            }
        }

        @Override
        public String getConnectionIp() {
            return address();
        }
    }

    private final class Connection extends LocalBridgeConnection {
        private final Options options = new Options();

        @Override
        public ConnectionState getState() {
            return state.get();
        }

        @Override
        public HeartbeatManager getHeartbeatManager() {
            return heartbeatManager;
        }

        @Override
        public Bridge getBridge() {
            return bridge;
        }

        @Override
        public void disconnect() {
            Engine.this.disconnect();
        }

        @Override
        public BridgeConnectionOptions getConnectionOptions() {
            return options;
        }

        @Override
        public ReturnCode connect() {
            return Engine.this.connect();
        }
    }

    private final class BridgeImpl extends Bridge {
        Engine engine() {
            return Engine.this;
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Every type gives the one local connection here, or null after removeBridgeConnection;
         * the SDK keeps a separate connection per type, such as a remote one.
         */
        @Override
        public BridgeConnection getBridgeConnection(BridgeConnectionType type) {
            return connection;
        }

        @Override
        public BridgeState getBridgeState() {
            return bridgeState;
        }

        @Override
        public DeviceConfiguration getConfiguration() {
            return configuration;
        }

        @Override
        public ReturnCode connect(BridgeConnectionType type) {
            return Engine.this.connect();
        }

        @Override
        public void disconnect() {
            Engine.this.disconnect();
        }

        @Override
        public void setBridgeConnectionCallback(BridgeConnectionCallback callback) {
            connectionCallback = callback;
        }

        @Override
        public void addBridgeStateUpdatedCallback(BridgeStateUpdatedCallback callback) {
            if (callback != null) {
                stateCallbacks.add(callback);
            }
        }

        @Override
        public void removeBridgeStatedUpdatedCallback(BridgeStateUpdatedCallback callback) {
            if (callback != null) {
                stateCallbacks.remove(callback);
            }
        }

        @Override
        public void removeBridgeConnection(BridgeConnection removed) {
            if (removed != null && removed == connection) {
                Engine.this.disconnect();
                connection = null;
            }
        }

        @Override
        public void refreshUsername(BridgeResponseCallback callback) {
            Engine.this.refreshUsername(callback);
        }

        @Override
        public void createResource(Group group, BridgeResponseCallback callback) {
            createGroup(group, callback);
        }

        @Override
        public void updateResource(Group group, BridgeResponseCallback callback) {
            updateGroup(group, callback);
        }

        @Override
        public void deleteResource(Group group, BridgeResponseCallback callback) {
            deleteGroup(group, callback);
        }

        @Override
        public String toString() {
            return "Bridge " + identifier + " at " + address();
        }
    }
}

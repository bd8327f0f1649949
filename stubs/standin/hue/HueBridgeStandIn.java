// Stand-in for a Philips Hue bridge (a device): a small CLIP v1 REST server on 127.0.0.1 that keeps
// lights, rooms and users in memory (starting from bridge.json) and answers the stubs' Hue SDK.
package standin.hue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class HueBridgeStandIn {
    /** host[:port] of the bridge; the stand-in listens on its port. Default 127.0.0.1:8080. */
    public static final String ADDRESS_PROPERTY = "hue.bridge.address";
    /** "true" keeps the link button pressed from the start. */
    public static final String LINK_BUTTON_PROPERTY = "hue.bridge.linkbutton";
    /** Optional path of a JSON file to start from instead of bridge.json. */
    public static final String DATA_PROPERTY = "hue.bridge.data";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long LINK_BUTTON_MS = 30000;
    private static final List<String> GROUP_TYPES =
            Arrays.asList("LightGroup", "Room", "Entertainment", "Zone");
    private static final List<String> CLASSES = Arrays.asList("Living room", "Kitchen", "Dining",
            "Bedroom", "Kids bedroom", "Bathroom", "Nursery", "Recreation", "Office", "Gym", "Hallway",
            "Toilet", "Front door", "Garage", "Terrace", "Garden", "Driveway", "Carport", "TV", "Free",
            "Other");

    /** One light state write the bridge received. */
    public static final class LightWrite {
        /** 1, 2, 3, ... in the order the bridge handled them. */
        private final long sequence;
        public final String lightId;
        /** The request body as sent. */
        public final JSONObject body;
        /** False when the bridge answered with at least one error. */
        private final boolean accepted;

        LightWrite(long sequence, String lightId, JSONObject body, boolean accepted) {
            this.sequence = sequence;
            this.lightId = lightId;
            this.body = body;
            this.accepted = accepted;
        }

        @Override
        public String toString() {
            return "#" + sequence + " light " + lightId + " " + body + (accepted ? "" : " (refused)");
        }
    }

    private static final Comparator<String> BY_NUMBER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
        }
    };

    private final int requestedPort;
    private final JSONObject config;
    private final Map<String, JSONObject> lights = new TreeMap<>(BY_NUMBER);
    private final Map<String, JSONObject> groups = new TreeMap<>(BY_NUMBER);
    private final Map<String, String> users = new LinkedHashMap<>();
    /**
     * A real bridge has nothing like this log or its getters. It records every PUT to a light's
     * state, including ones refused for an unknown light or a bad value.
     */
    private final List<LightWrite> writes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long linkButtonUntil;
    private HttpServer server;
    private ExecutorService executor;

    /** Port from hue.bridge.address, data from bridge.json. */
    public HueBridgeStandIn() {
        this(configuredPort());
    }

    /** Port 0 picks a free port (see getAddress()). */
    public HueBridgeStandIn(int port) {
        this(port, defaultData());
    }

    /** Starts from the given JSON text, shaped like bridge.json. */
    public HueBridgeStandIn(int port, String bridgeJson) {
        this.requestedPort = port;
        JSONObject data = parse(bridgeJson);
        this.config = data.optJSONObject("config") != null ? data.optJSONObject("config") : new JSONObject();
        copyInto(data.optJSONObject("lights"), lights);
        copyInto(data.optJSONObject("groups"), groups);
        if (Boolean.parseBoolean(System.getProperty(LINK_BUTTON_PROPERTY))) {
            linkButtonUntil = Long.MAX_VALUE;
        }
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "hue-bridge-stand-in");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port actually listened on (after start()). */
    private synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the value for hue.bridge.address. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /** Pairing (POST /api) is allowed for the next 30 seconds. */
    public synchronized void pressLinkButton() {
        if (linkButtonUntil != Long.MAX_VALUE) {
            linkButtonUntil = System.currentTimeMillis() + LINK_BUTTON_MS;
        }
    }

    private synchronized boolean isLinkButtonPressed() {
        return System.currentTimeMillis() < linkButtonUntil;
    }

    /** The light state writes received so far, oldest first. */
    public synchronized List<LightWrite> getLightWrites() {
        return Collections.unmodifiableList(new ArrayList<>(writes));
    }

    public synchronized void clearLightWrites() {
        writes.clear();
    }

    /** A copy of the light's "state" (on, bri, xy, ...), or null. */
    public synchronized JSONObject getLightState(String id) {
        JSONObject light = lights.get(id);
        return light == null ? null : copy(light.optJSONObject("state"));
    }

    public synchronized List<String> getGroupIds() {
        return new ArrayList<>(groups.keySet());
    }

    /** A copy of the group, or null. */
    public synchronized JSONObject getGroup(String id) {
        JSONObject group = groups.get(id);
        return group == null ? null : withState(group);
    }

    public synchronized Set<String> getUsernames() {
        return new LinkedHashSet<>(users.keySet());
    }

    public synchronized String getBridgeId() {
        return config.optString("bridgeid");
    }

    /** Runs on hue.bridge.address; typing "link" presses the link button, "quit" stops. */
    public static void main(String[] args) throws IOException, InterruptedException {
        HueBridgeStandIn bridge = new HueBridgeStandIn();
        bridge.start();
        System.out.println("Hue bridge stand-in on http://" + bridge.getAddress()
                + " - type 'link' to press the link button, 'quit' to stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF8));
        String line;
        while ((line = in.readLine()) != null) {
            if ("link".equals(line.trim())) {
                bridge.pressLinkButton();
                System.out.println("link button pressed");
            } else if ("quit".equals(line.trim())) {
                bridge.stop();
                return;
            }
        }
        Thread.currentThread().join(); // stdin closed: keep serving
    }

    // ---------------------------------------------------------------- HTTP

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String text = read(exchange.getRequestBody());
            Object answer;
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), text);
            }
            byte[] bytes = answer.toString().getBytes(UTF8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private Object route(String method, String path, String text) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        // A real bridge has no POST /linkbutton route, since pairing there needs its physical
        // button; here the request opens the same 30-second window as pressLinkButton() and
        // answers with a success item.
        if (parts.size() == 1 && parts.get(0).equals("linkbutton") && method.equals("POST")) {
            pressLinkButton();
            return success("/config/linkbutton", true);
        }
        if (parts.isEmpty() || !parts.get(0).equals("api")) {
            return error(3, path, "resource, " + path + ", not available");
        }
        JSONObject body;
        try {
            body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return error(2, path, "body contains invalid json");
        }
        if (parts.size() == 1) {
            return method.equals("POST") ? createUser(body)
                    : error(4, "/", "method, " + method + ", not available for resource, /");
        }
        String user = parts.get(1);
        if (parts.size() == 2 && user.equals("config") && method.equals("GET")) {
            return publicConfig();
        }
        List<String> rest = parts.subList(2, parts.size());
        String address = "/" + join(rest);
        if (!users.containsKey(user)) {
            return error(1, address, "unauthorized user");
        }
        String route = method + " " + (rest.isEmpty() ? "" : rest.get(0)) + "/" + rest.size();
        switch (route) {
            case "GET /0":
                return full();
            case "GET config/1":
                return fullConfig();
            case "GET lights/1":
                return allLights();
            case "PUT lights/3":
                if (rest.get(2).equals("state")) {
                    return putLightState(rest.get(1), body);
                }
                break;
            case "GET groups/1":
                return allGroups();
            case "POST groups/1":
                return createGroup(body);
            case "PUT groups/2":
                return updateGroup(rest.get(1), body, user);
            case "DELETE groups/2":
                return deleteGroup(rest.get(1));
            default:
                break;
        }
        // Routes not matched above get error 4 here, including GET lights/<id> and PUT
        // groups/<id>/action, which a real bridge serves.
        return error(4, address, "method, " + method + ", not available for resource, " + address);
    }

    // ---------------------------------------------------------------- users and config

    private Object createUser(JSONObject body) {
        // Only devicetype is read from the body, so generateclientkey is ignored and no clientkey
        // comes back. A real bridge returns a clientkey with the username when asked, for
        // entertainment streaming.
        String deviceType = body.optString("devicetype", "");
        if (deviceType.isEmpty()) {
            return error(5, "/", "invalid/missing parameters in body");
        }
        if (!isLinkButtonPressed()) {
            return error(101, "", "link button not pressed");
        }
        String username = token(20);
        users.put(username, deviceType);
        JSONObject success = put(new JSONObject(), "username", username);
        return new JSONArray().put(put(new JSONObject(), "success", success));
    }

    private JSONObject publicConfig() {
        JSONObject answer = new JSONObject();
        for (String key : Arrays.asList("name", "bridgeid", "modelid", "swversion", "apiversion", "mac")) {
            if (config.has(key)) {
                put(answer, key, config.opt(key));
            }
        }
        return put(answer, "factorynew", false);
    }

    private JSONObject fullConfig() {
        JSONObject answer = copy(config);
        put(answer, "ipaddress", "127.0.0.1");
        put(answer, "linkbutton", isLinkButtonPressed());
        JSONObject whitelist = new JSONObject();
        for (Map.Entry<String, String> user : users.entrySet()) {
            // Each whitelist entry holds only a name, the device type given at pairing. A real
            // bridge also reports a "create date" and a "last use date" for each user.
            put(whitelist, user.getKey(), put(new JSONObject(), "name", user.getValue()));
        }
        return put(answer, "whitelist", whitelist);
    }

    private JSONObject full() {
        JSONObject answer = new JSONObject();
        put(answer, "lights", allLights());
        put(answer, "groups", allGroups());
        put(answer, "config", fullConfig());
        // Sensors, scenes, schedules, rules and resource links are always empty objects here,
        // while a real bridge lists its own.
        for (String empty : Arrays.asList("sensors", "scenes", "schedules", "rules", "resourcelinks")) {
            put(answer, empty, new JSONObject());
        }
        return answer;
    }

    // ---------------------------------------------------------------- lights

    private JSONObject allLights() {
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, JSONObject> light : lights.entrySet()) {
            put(answer, light.getKey(), copy(light.getValue()));
        }
        return answer;
    }

    private JSONArray putLightState(String id, JSONObject body) {
        String base = "/lights/" + id + "/state";
        JSONObject light = lights.get(id);
        if (light == null) {
            writes.add(new LightWrite(writes.size() + 1, id, copy(body), false));
            return error(3, base, "resource, /lights/" + id + ", not available");
        }
        JSONObject state = light.optJSONObject("state");
        boolean hasColour = state.has("xy");
        JSONArray answer = new JSONArray();
        boolean accepted = true;
        // Unlike a real bridge, bri and xy are changed even while the light is off; there the
        // bridge answers error 201. Keys a real bridge accepts, such as hue, sat, ct, effect or
        // bri_inc, fall through to error 6 here.
        for (String key : keys(body)) {
            Object value = body.opt(key);
            JSONObject item = null;
            if (key.equals("on") && value instanceof Boolean) {
                put(state, "on", value);
            } else if (key.equals("bri") && value instanceof Number
                    && ((Number) value).intValue() >= 0 && ((Number) value).intValue() <= 254) {
                put(state, "bri", Math.max(1, ((Number) value).intValue()));
            } else if (key.equals("xy") && hasColour && isXY(value)) {
                JSONArray xy = (JSONArray) value;
                // The point is stored exactly as sent, apart from becoming doubles. A real bridge
                // first moves an xy point into the light's colour gamut.
                put(state, "xy", new JSONArray().put(Double.valueOf(xy.optDouble(0))).put(Double.valueOf(xy.optDouble(1))));
                put(state, "colormode", "xy");
            } else if (key.equals("alert") && Arrays.asList("none", "select", "lselect").contains(value)) {
                put(state, "alert", "none"); // a blink is over at once
            } else if (key.equals("transitiontime") && value instanceof Number
                    && ((Number) value).intValue() >= 0) {
                // nothing to keep: the change is applied at once
            } else if (key.equals("xy") && !hasColour) {
                item = errorItem(6, base + "/xy", "parameter, xy, not available");
            } else if (Arrays.asList("on", "bri", "xy", "alert", "transitiontime").contains(key)) {
                item = errorItem(7, base + "/" + key, "invalid value, " + value + ", for parameter, " + key);
            } else {
                item = errorItem(6, base + "/" + key, "parameter, " + key + ", not available");
            }
            if (item == null) {
                item = successItem(base + "/" + key, value);
            } else {
                accepted = false;
            }
            answer.put(item);
        }
        writes.add(new LightWrite(writes.size() + 1, id, copy(body), accepted));
        return answer;
    }

    private static boolean isXY(Object value) {
        if (!(value instanceof JSONArray) || ((JSONArray) value).length() != 2) {
            return false;
        }
        JSONArray xy = (JSONArray) value;
        for (int i = 0; i < 2; i++) {
            double v = xy.optDouble(i, -1);
            if (!(v >= 0 && v <= 1)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- groups

    private JSONObject allGroups() {
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, JSONObject> group : groups.entrySet()) {
            put(answer, group.getKey(), withState(group.getValue()));
        }
        return answer;
    }

    /** A copy of the group with "state" {all_on, any_on} worked out from its lights. */
    private JSONObject withState(JSONObject group) {
        JSONObject answer = copy(group);
        JSONArray ids = group.optJSONArray("lights") == null ? new JSONArray() : group.optJSONArray("lights");
        boolean all = ids.length() > 0;
        boolean any = false;
        for (int i = 0; i < ids.length(); i++) {
            JSONObject light = lights.get(ids.optString(i));
            boolean on = light != null && light.optJSONObject("state").optBoolean("on");
            all &= on;
            any |= on;
        }
        // Only this computed state is added. A real bridge's group also carries an "action" object
        // holding the light state last set on the group.
        JSONObject state = put(new JSONObject(), "all_on", all);
        return put(answer, "state", put(state, "any_on", any));
    }

    private Object createGroup(JSONObject body) {
        if (!(body.opt("lights") instanceof JSONArray)) {
            return error(5, "/groups", "invalid/missing parameters in body");
        }
        String type = body.optString("type", "LightGroup");
        if (!GROUP_TYPES.contains(type)) {
            return error(7, "/groups/type", "invalid value, " + type + ", for parameter, type");
        }
        String id = "1";
        for (int n = 1; groups.containsKey(id); n++) {
            id = String.valueOf(n + 1);
        }
        JSONArray ids = body.optJSONArray("lights");
        String problem = checkLights(ids, type, null);
        if (problem != null) {
            return error(7, "/groups/lights", "invalid value, " + problem + ", for parameter, lights");
        }
        String groupClass = body.optString("class", "Other");
        if (!CLASSES.contains(groupClass)) {
            return error(7, "/groups/class", "invalid value, " + groupClass + ", for parameter, class");
        }
        JSONObject group = new JSONObject();
        put(group, "name", body.optString("name", "Group " + id));
        put(group, "lights", strings(ids));
        put(group, "type", type);
        if (type.equals("Room") || type.equals("Entertainment")) {
            put(group, "class", groupClass);
        }
        if (type.equals("Entertainment")) {
            put(group, "locations", new JSONObject());
            syncLocations(group);
            JSONObject stream = put(new JSONObject(), "proxymode", "auto");
            put(stream, "proxynode", "/bridge");
            put(stream, "active", false);
            put(group, "stream", put(stream, "owner", JSONObject.NULL));
            JSONObject locations = body.optJSONObject("locations");
            if (locations != null) {
                String bad = setLocations(group, locations);
                if (bad != null) {
                    return error(7, "/groups/locations", "invalid value, " + bad + ", for parameter, locations");
                }
            }
        }
        groups.put(id, group);
        return new JSONArray().put(put(new JSONObject(), "success", put(new JSONObject(), "id", id)));
    }

    private Object updateGroup(String id, JSONObject body, String user) {
        String base = "/groups/" + id;
        JSONObject group = groups.get(id);
        if (group == null) {
            return error(3, base, "resource, " + base + ", not available");
        }
        boolean entertainment = group.optString("type").equals("Entertainment");
        JSONArray answer = new JSONArray();
        for (String key : ordered(keys(body))) {
            Object value = body.opt(key);
            String address = base + "/" + key;
            if (key.equals("name") && value instanceof String) {
                put(group, "name", value);
            } else if (key.equals("lights") && value instanceof JSONArray) {
                String problem = checkLights((JSONArray) value, group.optString("type"), id);
                if (problem != null) {
                    answer.put(errorItem(7, address, "invalid value, " + problem + ", for parameter, lights"));
                    continue;
                }
                put(group, "lights", strings((JSONArray) value));
                if (entertainment) {
                    syncLocations(group);
                }
            } else if (key.equals("class") && CLASSES.contains(value)) {
                put(group, "class", value);
            } else if (key.equals("locations") && entertainment && value instanceof JSONObject) {
                String bad = setLocations(group, (JSONObject) value);
                if (bad != null) {
                    answer.put(errorItem(7, address, "invalid value, " + bad + ", for parameter, locations"));
                    continue;
                }
            } else if (key.equals("stream") && entertainment && value instanceof JSONObject
                    && ((JSONObject) value).opt("active") instanceof Boolean) {
                boolean active = ((JSONObject) value).optBoolean("active");
                JSONObject stream = group.optJSONObject("stream");
                // Only the active and owner fields change. No DTLS streaming endpoint is opened,
                // unlike a real bridge once a stream is activated.
                put(stream, "active", active);
                put(stream, "owner", active ? user : JSONObject.NULL);
                answer.put(successItem(address + "/active", active));
                continue;
            } else if (Arrays.asList("name", "lights", "class").contains(key)) {
                answer.put(errorItem(7, address, "invalid value, " + value + ", for parameter, " + key));
                continue;
            } else {
                answer.put(errorItem(6, address, "parameter, " + key + ", not available"));
                continue;
            }
            answer.put(successItem(address, value));
        }
        return answer;
    }

    private Object deleteGroup(String id) {
        String base = "/groups/" + id;
        if (groups.remove(id) == null) {
            return error(3, base, "resource, " + base + ", not available");
        }
        return new JSONArray().put(put(new JSONObject(), "success", base + " deleted"));
    }

    /** The first light id that cannot go into the group, or null. */
    private String checkLights(JSONArray ids, String type, String ownId) {
        for (int i = 0; i < ids.length(); i++) {
            String lightId = ids.optString(i);
            JSONObject light = lights.get(lightId);
            if (light == null) {
                return lightId;
            }
            if (type.equals("Entertainment")) {
                JSONObject caps = light.optJSONObject("capabilities");
                JSONObject streaming = caps == null ? null : caps.optJSONObject("streaming");
                if (streaming == null || !streaming.optBoolean("renderer")) {
                    return lightId;
                }
            }
            if (type.equals("Room")) {
                for (Map.Entry<String, JSONObject> other : groups.entrySet()) {
                    if (!other.getKey().equals(ownId) && other.getValue().optString("type").equals("Room")
                            && contains(other.getValue().optJSONArray("lights"), lightId)) {
                        return lightId; // a light is in one room at most
                    }
                }
            }
        }
        return null;
    }

    /** Keeps one location per group light: drops the others, adds [0,0,0] for new lights. */
    private static void syncLocations(JSONObject group) {
        JSONObject old = group.optJSONObject("locations");
        JSONObject locations = new JSONObject();
        JSONArray ids = group.optJSONArray("lights");
        for (int i = 0; i < ids.length(); i++) {
            String lightId = ids.optString(i);
            Object xyz = old == null ? null : old.opt(lightId);
            put(locations, lightId, xyz != null ? xyz : new JSONArray().put(0).put(0).put(0));
        }
        put(group, "locations", locations);
    }

    /** Sets the given locations; returns the first bad light id, or null. */
    private static String setLocations(JSONObject group, JSONObject given) {
        JSONObject locations = group.optJSONObject("locations");
        List<String> members = new ArrayList<>();
        JSONArray ids = group.optJSONArray("lights");
        for (int i = 0; i < ids.length(); i++) {
            members.add(ids.optString(i));
        }
        for (String lightId : keys(given)) {
            JSONArray xyz = given.optJSONArray(lightId);
            if (!members.contains(lightId) || xyz == null || xyz.length() < 2 || xyz.length() > 3) {
                return lightId;
            }
            JSONArray point = new JSONArray();
            for (int i = 0; i < 3; i++) {
                double v = i < xyz.length() ? xyz.optDouble(i, Double.NaN) : 0;
                if (!(v >= -1 && v <= 1)) {
                    return lightId;
                }
                point.put(Double.valueOf(v));
            }
            put(locations, lightId, point);
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JSONArray error(int type, String address, String description) {
        return new JSONArray().put(errorItem(type, address, description));
    }

    private static JSONObject errorItem(int type, String address, String description) {
        JSONObject error = put(new JSONObject(), "type", type);
        put(error, "address", address);
        put(error, "description", description);
        return put(new JSONObject(), "error", error);
    }

    private static JSONArray success(String address, Object value) {
        return new JSONArray().put(successItem(address, value));
    }

    private static JSONObject successItem(String address, Object value) {
        return put(new JSONObject(), "success", put(new JSONObject(), address, value));
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject copy(JSONObject object) {
        return object == null ? null : parse(object.toString());
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad bridge JSON: " + e.getMessage(), e);
        }
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Group fields in the order they depend on each other. */
    private static List<String> ordered(List<String> keys) {
        List<String> order = Arrays.asList("name", "lights", "class", "locations", "stream");
        List<String> sorted = new ArrayList<>();
        for (String key : order) {
            if (keys.contains(key)) {
                sorted.add(key);
            }
        }
        for (String key : keys) {
            if (!order.contains(key)) {
                sorted.add(key);
            }
        }
        return sorted;
    }

    private static JSONArray strings(JSONArray values) {
        JSONArray strings = new JSONArray();
        for (int i = 0; values != null && i < values.length(); i++) {
            strings.put(values.optString(i));
        }
        return strings;
    }

    private static boolean contains(JSONArray values, String wanted) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (wanted.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String join(List<String> parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(text.length() == 0 ? "" : "/").append(part);
        }
        return text.toString();
    }

    private static void copyInto(JSONObject from, Map<String, JSONObject> to) {
        if (from == null) {
            return;
        }
        for (String key : keys(from)) {
            JSONObject value = from.optJSONObject(key);
            if (value != null) {
                to.put(key, copy(value));
            }
        }
    }

    private String token(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder text = new StringBuilder();
        for (byte b : raw) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static int configuredPort() {
        String address = System.getProperty(ADDRESS_PROPERTY, "127.0.0.1:8080").trim();
        int colon = address.lastIndexOf(':');
        if (colon < 0) {
            return 80;
        }
        try {
            return Integer.parseInt(address.substring(colon + 1).replace("/", ""));
        } catch (NumberFormatException e) {
            return 8080;
        }
    }

    /** hue.bridge.data, else bridge.json on the class path, else stubs/standin/hue/bridge.json. */
    private static String defaultData() {
        try {
            String path = System.getProperty(DATA_PROPERTY);
            if (path != null && !path.trim().isEmpty()) {
                return read(new FileInputStream(path.trim()));
            }
            InputStream resource = HueBridgeStandIn.class.getResourceAsStream("bridge.json");
            if (resource != null) {
                return read(resource);
            }
            File file = new File("stubs/standin/hue/bridge.json");
            if (file.isFile()) {
                return read(new FileInputStream(file));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the bridge data", e);
        }
        throw new IllegalStateException("no bridge data: set " + DATA_PROPERTY
                + " or put standin/hue/bridge.json on the class path");
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }
}

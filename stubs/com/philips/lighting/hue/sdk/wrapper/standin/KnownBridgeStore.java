// Stand-in for the Hue SDK (plumbing, not SDK API): paired bridges with their usernames, kept as
// hue-known-bridges.json in the Persistence folder (in memory until a folder is set).
package com.philips.lighting.hue.sdk.wrapper.standin;

import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class KnownBridgeStore {
    private static final String FILE_NAME = "hue-known-bridges.json";

    private static File folder;
    private static JSONArray memory = new JSONArray();

    private KnownBridgeStore() {
    }

    public static synchronized void setLocation(String absolutePath) {
        folder = absolutePath == null ? null : new File(absolutePath);
        if (folder != null) {
            folder.mkdirs();
        }
    }

    public static synchronized List<KnownBridge> all() {
        JSONArray entries = load();
        List<KnownBridge> bridges = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                bridges.add(known(entry.optString("uniqueId"), entry.optString("ip"),
                        new Date(entry.optLong("lastConnected"))));
            }
        }
        return bridges;
    }

    public static synchronized void forgetAll() {
        save(new JSONArray());
    }

    /** The stored username for this bridge (matched by id, else by address), or null. */
    public static synchronized String username(String uniqueId, String ip) {
        JSONObject entry = find(load(), uniqueId, ip);
        return entry == null ? null : entry.optString("username", null);
    }

    public static synchronized void remember(String uniqueId, String ip, String username) {
        JSONArray old = load();
        JSONArray entries = new JSONArray();
        for (int i = 0; i < old.length(); i++) {
            JSONObject entry = old.optJSONObject(i);
            if (entry != null && !matches(entry, uniqueId, ip)) {
                entries.put(entry);
            }
        }
        JSONObject entry = new JSONObject();
        Clip.put(entry, "uniqueId", uniqueId == null ? "" : uniqueId);
        Clip.put(entry, "ip", ip);
        Clip.put(entry, "username", username);
        Clip.put(entry, "lastConnected", System.currentTimeMillis());
        entries.put(entry);
        save(entries);
    }

    private static JSONObject find(JSONArray entries, String uniqueId, String ip) {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && matches(entry, uniqueId, ip)) {
                return entry;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject entry, String uniqueId, String ip) {
        String id = entry.optString("uniqueId");
        if (uniqueId != null && !uniqueId.isEmpty() && !id.isEmpty()) {
            return uniqueId.equalsIgnoreCase(id);
        }
        return ip != null && ip.equals(entry.optString("ip"));
    }

    private static JSONArray load() {
        if (folder == null) {
            return memory;
        }
        File file = new File(folder, FILE_NAME);
        if (!file.isFile()) {
            return new JSONArray();
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new JSONArray(new String(bytes, 0, read, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    private static void save(JSONArray entries) {
        if (folder == null) {
            memory = entries;
            return;
        }
        try {
            OutputStream out = new FileOutputStream(new File(folder, FILE_NAME));
            try {
                out.write(entries.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            memory = entries;
        }
    }

    private static KnownBridge known(final String uniqueId, final String ip, final Date lastConnected) {
        return new KnownBridge() {
            @Override
            public String getUniqueId() {
                return uniqueId;
            }

            @Override
            public String getIpAddress() {
                return ip;
            }

            @Override
            public Date getLastConnected() {
                return lastConnected;
            }
        };
    }
}

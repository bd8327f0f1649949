// Stand-in for Firebase Remote Config: in-process defaults read from the app's defaults XML
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>) through the Context kept by
// FirebaseApp.initializeApp. The server's part, the values published for the app, is the system
// property remoteconfig.published: comma-separated key=value pairs (e.g. appVersion=999). fetch
// brings them (none without the property) and completes at once; activateFetched makes them the
// active values; getters read active values, then defaults; written from the app's calls.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /** Throws IllegalStateException until FirebaseApp.initializeApp has run, as the library does. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Replaces the defaults with those of the XML resource; an unreadable resource leaves none. */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        Context context = FirebaseApp.getInstance().getApplicationContext();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            String element = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                    if ("entry".equals(element)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(element)) {
                        key = parser.getText();
                    } else if ("value".equals(element)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key.trim(), value != null ? value : "");
                    }
                    element = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            parsed.clear();
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /** Brings the published values (see the top comment); completes successfully at once. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>();
        for (String pair : System.getProperty("remoteconfig.published", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fetched.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones; false when none were fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return !active.isEmpty();
    }

    private String value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    /** The active or default value for the key, or 0 when it is missing or not a whole number. */
    public synchronized long getLong(String key) {
        String value = value(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
                // falls through to the static default
            }
        }
        return 0L;
    }

    /** The active or default value for the key, or "" when it is missing. */
    public synchronized String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }
}

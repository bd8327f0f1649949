// Stand-in for com.tumblr.remember.Remember: static get/put of boolean, int, long and String values
// over one SharedPreferences file named at init; written from the app's calls.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public final class Remember {
    private static SharedPreferences prefs;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("Remember.init(Context, String) has not been called");
        }
        return prefs;
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long fallback) {
        return prefs().getLong(key, fallback);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }
}

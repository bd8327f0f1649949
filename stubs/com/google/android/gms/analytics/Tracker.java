// Stand-in for Google Analytics' Tracker: send(Map) keeps each hit in memory (with the screen name
// set last); nothing leaves the device; written from the app's calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Every hit sent, oldest first; reachable by tests in this package. */
    final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        if (screenName != null) {
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        sentHits.add(hit);
    }
}

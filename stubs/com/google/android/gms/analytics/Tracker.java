// Stand-in for Google Analytics' Tracker: the screen name and the hits the app sends are dropped;
// nothing leaves the device; written from the app's calls.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}

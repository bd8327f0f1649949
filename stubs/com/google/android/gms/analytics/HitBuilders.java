// Stand-in for Google Analytics' HitBuilders: ScreenViewBuilder and EventBuilder build the hit as a
// Map of Measurement Protocol parameters; written from the app's calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen-view hit holds only its hit type; an event adds category and action, and each build
 * gives a fresh map.
 */
public class HitBuilders {
    static final String HIT_TYPE = "&t";
    static final String EVENT_CATEGORY = "&ec";
    static final String EVENT_ACTION = "&ea";

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put(EVENT_CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put(EVENT_ACTION, action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}

// Stand-in for the Hue SDK, written from the app's calls only; a value moving linearly from start to end over a duration in ms.
package com.philips.lighting.hue.sdk.wrapper.entertainment.animation;

import com.philips.lighting.hue.sdk.wrapper.entertainment.TweenType;

public class TweenAnimation {
    private final double start;
    private final double end;
    private final double duration;

    public TweenAnimation(double start, double end, double durationMs, TweenType type) {
        this.start = start;
        this.end = end;
        this.duration = durationMs;
    }

    /** For Kotlin callers passing a Float start. */
    public TweenAnimation(float start, double end, double durationMs, TweenType type) {
        this((double) start, end, durationMs, type);
    }

    public double getDuration() {
        return duration;
    }

    /** The value ms after the start. */
    public double valueAt(double ms) {
        if (duration <= 0 || ms >= duration) {
            return end;
        }
        return start + (end - start) * Math.max(0, ms) / duration;
    }
}

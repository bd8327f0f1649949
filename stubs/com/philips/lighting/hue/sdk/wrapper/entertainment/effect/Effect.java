// Stand-in for the Hue SDK, written from the app's calls only; an effect runs once enabled; the stand-in plays it as light state writes over REST.
package com.philips.lighting.hue.sdk.wrapper.entertainment.effect;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

import java.util.List;

public abstract class Effect {
    private volatile long enabledAt = -1;
    private volatile boolean pending;

    public void enable() {
        enabledAt = System.currentTimeMillis();
        pending = true;
    }

    /** Stand-in plumbing: Entertainment calls this about ten times a second. */
    public abstract void render(long nowMs, List<LightPoint> lightsLeftToRight);

    long enabledAt() {
        return enabledAt;
    }

    /** True once after each enable(). */
    boolean takePending() {
        boolean was = pending;
        pending = false;
        return was;
    }

    /** Sends one colour (channels 0..1) to a light; black turns it off. */
    static void show(LightPoint light, double r, double g, double b, int transitionTime) {
        LightState state = new LightState();
        double max = Math.max(r, Math.max(g, b));
        if (max < 0.004) {
            state.setOn(false);
        } else {
            LightConfiguration config = light.getLightConfiguration();
            HueColor.RGB rgb = new HueColor.RGB(channel(r / max), channel(g / max), channel(b / max));
            state.setOn(true);
            state.setXYWithColor(new HueColor(rgb, config == null ? null : config.getModelIdentifier(),
                    config == null ? null : config.getSwVersion()));
            state.setBrightness((int) Math.max(1, Math.round(max * 254)));
        }
        state.setTransitionTime(transitionTime);
        light.updateStateFast(state, BridgeConnectionType.LOCAL, null);
    }

    private static int channel(double value) {
        return (int) Math.round(Math.max(0, Math.min(1, value)) * 255);
    }
}

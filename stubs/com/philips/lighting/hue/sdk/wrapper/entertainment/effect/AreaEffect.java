// Stand-in for the Hue SDK, written from the app's calls only; shows its fixed colour on all the group's lights each time it is enabled.
package com.philips.lighting.hue.sdk.wrapper.entertainment.effect;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Area;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Color;

import java.util.List;

public class AreaEffect extends Effect {
    private volatile Color fixedColor;

    public AreaEffect(String name, int layer) {
    }

    /** The area is not used: the stand-in lights the whole group. */
    public void setArea(Area area) {
    }

    public void setFixedColor(Color color) {
        this.fixedColor = color;
    }

    @Override
    public void render(long nowMs, List<LightPoint> lightsLeftToRight) {
        Color color = fixedColor;
        if (color == null || !takePending()) {
            return;
        }
        for (LightPoint light : lightsLeftToRight) {
            show(light, color.getRed(), color.getGreen(), color.getBlue(), 0);
        }
    }
}

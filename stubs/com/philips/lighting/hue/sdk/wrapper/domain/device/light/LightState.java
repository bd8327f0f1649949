// Stand-in for the Hue SDK, written from the app's calls only; a light state; fields left unset are null and are not sent.
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

public class LightState implements Cloneable {
    private volatile Boolean on;
    private volatile Integer brightness;
    private volatile HueColor.XY xy;
    private volatile Alert alert;
    private volatile Integer transitionTime;
    private volatile Boolean reachable;

    public LightState() {
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public Alert getAlert() {
        return alert;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Boolean isOn() {
        return on;
    }

    /** The bridge takes 0-254, so larger values become 254. */
    public void setBrightness(Integer brightness) {
        this.brightness = brightness == null ? null : Math.max(0, Math.min(254, brightness));
    }

    public Integer getBrightness() {
        return brightness;
    }

    /** In steps of 100 ms. */
    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    public Integer getTransitionTime() {
        return transitionTime;
    }

    public void setXY(double x, double y) {
        this.xy = new HueColor.XY(x, y);
    }

    public void setXYWithColor(HueColor color) {
        HueColor.XY point = color == null ? null : color.getXY();
        if (point != null) {
            setXY(point.x, point.y);
        }
    }

    /** Null when no colour is known. */
    public HueColor getColor() {
        HueColor.XY point = xy;
        return point == null ? null : new HueColor(point);
    }

    public void setReachable(Boolean reachable) {
        this.reachable = reachable;
    }

    public Boolean isReachable() {
        return reachable;
    }

    @Override
    public LightState clone() {
        try {
            return (LightState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

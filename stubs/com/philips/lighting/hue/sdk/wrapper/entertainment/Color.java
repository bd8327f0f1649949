// Stand-in for the Hue SDK, written from the app's calls only; an effect colour, channels 0..1.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

public class Color {
    private final float red;
    private final float green;
    private final float blue;
    private volatile float brightness = 1f;

    public Color(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** Scales the channels; factors above 1 count as 1. */
    public void applyBrightness(float brightness) {
        this.brightness = Math.max(0f, Math.min(1f, brightness));
    }

    public double getRed() {
        return scaled(red);
    }

    public double getGreen() {
        return scaled(green);
    }

    public double getBlue() {
        return scaled(blue);
    }

    private double scaled(float channel) {
        return Math.max(0f, Math.min(1f, channel)) * brightness;
    }
}

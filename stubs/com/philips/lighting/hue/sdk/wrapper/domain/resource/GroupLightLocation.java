// Stand-in for the Hue SDK, written from the app's calls only; where a light stands in an entertainment area; x, y, z run from -1 to 1.
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

public class GroupLightLocation {
    private String lightIdentifier;
    private double x;
    private double y;
    private double z;

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public void setLightIdentifier(String lightIdentifier) {
        this.lightIdentifier = lightIdentifier;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }
}

// Stand-in for the Hue SDK, written from the app's calls only; converts sRGB to CIE xy with the standard sRGB (D65) formulas.
package com.philips.lighting.hue.sdk.wrapper.utilities;

public class HueColor {
    private final XY xy;

    /** The model and firmware are not used: the bridge keeps xy inside each light's gamut. */
    public HueColor(RGB rgb, String modelIdentifier, String swVersion) {
        this.xy = rgb == null ? null : toXY(rgb.r, rgb.g, rgb.b);
    }

    /** A colour already given as xy (the cached light state). */
    public HueColor(XY xy) {
        this.xy = xy;
    }

    /** Null when the colour was built from nothing. */
    public XY getXY() {
        return xy == null ? null : new XY(xy.x, xy.y);
    }

    private static XY toXY(int red, int green, int blue) {
        double r = linear(red);
        double g = linear(green);
        double b = linear(blue);
        double x = r * 0.4124 + g * 0.3576 + b * 0.1805;
        double y = r * 0.2126 + g * 0.7152 + b * 0.0722;
        double z = r * 0.0193 + g * 0.1192 + b * 0.9505;
        double sum = x + y + z;
        if (sum <= 0) {
            return new XY(0.3127, 0.3290); // black has no chromaticity: use the white point
        }
        return new XY(round(x / sum), round(y / sum));
    }

    private static double linear(int channel) {
        double c = Math.max(0, Math.min(255, channel)) / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    public static class RGB {
        final int r;
        final int g;
        final int b;

        public RGB(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }

    public static class XY {
        public double x;
        public double y;

        public XY(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}

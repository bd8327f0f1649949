// Stand-in for the Hue SDK, written from the app's calls only; the stand-in writes no log, so the level is ignored.
package com.philips.lighting.hue.sdk.wrapper;

public final class HueLog {
    public enum LogLevel { OFF }

    private HueLog() {
    }

    public static void setConsoleLogLevel(LogLevel level) {
    }
}

// Stand-in for the Hue SDK, written from the app's calls only; told whether Entertainment.start could switch the group's stream on.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

public interface StartCallback {
    enum StartStatus { Success, Error }

    void handleCallback(StartStatus status);
}

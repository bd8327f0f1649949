// Stand-in for the Hue SDK, written from the app's calls only; told when Entertainment.stop has finished.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

public interface Callback {
    void handleCallback();
}

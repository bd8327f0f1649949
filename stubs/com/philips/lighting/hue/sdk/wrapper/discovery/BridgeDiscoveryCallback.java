// Stand-in for the Hue SDK, written from the app's calls only; gets the discovery result on a background thread.
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.List;

public abstract class BridgeDiscoveryCallback {
    public abstract void onFinished(List<BridgeDiscoveryResult> results, ReturnCode returnCode);
}

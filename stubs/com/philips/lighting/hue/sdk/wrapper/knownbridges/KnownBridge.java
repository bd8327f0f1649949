// Stand-in for the Hue SDK, written from the app's calls only; a bridge paired before, kept by the stand-in's KnownBridgeStore.
package com.philips.lighting.hue.sdk.wrapper.knownbridges;

import java.util.Date;

public abstract class KnownBridge {
    public abstract String getUniqueId();

    public abstract String getIpAddress();

    public abstract Date getLastConnected();
}

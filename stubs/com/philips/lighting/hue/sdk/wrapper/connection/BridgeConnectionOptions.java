// Stand-in for the Hue SDK, written from the app's calls only; implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.connection;

public abstract class BridgeConnectionOptions {
    /** The stand-in only takes the id as the bridge id when none is known yet. */
    public abstract void enableFastConnectionMode(String bridgeId);
}

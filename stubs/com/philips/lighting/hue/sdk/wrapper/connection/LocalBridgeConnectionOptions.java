// Stand-in for the Hue SDK, written from the app's calls only; implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.connection;

public abstract class LocalBridgeConnectionOptions extends BridgeConnectionOptions {
    /** The bridge address, host[:port]. */
    public abstract String getConnectionIp();
}

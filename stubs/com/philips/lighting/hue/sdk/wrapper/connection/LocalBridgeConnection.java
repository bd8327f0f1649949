// Stand-in for the Hue SDK, written from the app's calls only; implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

public abstract class LocalBridgeConnection extends BridgeConnection {
    public abstract BridgeConnectionOptions getConnectionOptions();

    /** Starts connecting (the events follow on the callback); returns at once. */
    public abstract ReturnCode connect();
}

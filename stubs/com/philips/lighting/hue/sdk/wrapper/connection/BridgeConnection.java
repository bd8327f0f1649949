// Stand-in for the Hue SDK, written from the app's calls only; implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public abstract class BridgeConnection {
    public abstract ConnectionState getState();

    public abstract HeartbeatManager getHeartbeatManager();

    public abstract Bridge getBridge();

    public abstract void disconnect();
}

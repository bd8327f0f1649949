// Stand-in for the Hue SDK, written from the app's calls only; receives connection events and errors, on a background thread.
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

public abstract class BridgeConnectionCallback {
    public abstract void onConnectionEvent(BridgeConnection connection, ConnectionEvent event);

    public abstract void onConnectionError(BridgeConnection connection, List<HueError> errors);
}

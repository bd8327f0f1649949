// Stand-in for the Hue SDK, written from the app's calls only; told after each heartbeat refreshed the bridge state, on a background thread.
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public abstract class BridgeStateUpdatedCallback {
    public abstract void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event);
}

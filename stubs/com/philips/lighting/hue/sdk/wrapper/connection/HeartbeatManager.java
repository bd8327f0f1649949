// Stand-in for the Hue SDK, written from the app's calls only; implemented inside standin.Engine; heartbeats run on a background scheduler.
package com.philips.lighting.hue.sdk.wrapper.connection;

public abstract class HeartbeatManager {
    public abstract void startHeartbeat(BridgeStateCacheType type, int intervalMs);

    public abstract void stopHeartbeat(BridgeStateCacheType type);

    public abstract void stopAllHeartbeats();

    public abstract void performOneHeartbeat(BridgeStateCacheType type);
}

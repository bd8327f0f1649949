// Stand-in for the Hue SDK, written from the app's calls only; one Hue bridge, built by BridgeBuilder; implemented inside standin.Engine (REST to the bridge).
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

public abstract class Bridge {
    public abstract String getIdentifier();

    /** The bridge's name once its configuration was read, else null. */
    public abstract String getName();

    /** Null after removeBridgeConnection, until the next connect. */
    public abstract BridgeConnection getBridgeConnection(BridgeConnectionType type);

    public abstract BridgeState getBridgeState();

    /** Null until a heartbeat read the bridge configuration. */
    public abstract DeviceConfiguration getConfiguration();

    public abstract ReturnCode connect(BridgeConnectionType type);

    public abstract void disconnect();

    public abstract void setBridgeConnectionCallback(BridgeConnectionCallback callback);

    /** Adding the same callback twice keeps one registration. */
    public abstract void addBridgeStateUpdatedCallback(BridgeStateUpdatedCallback callback);

    public abstract void removeBridgeStatedUpdatedCallback(BridgeStateUpdatedCallback callback);

    public abstract void removeBridgeConnection(BridgeConnection connection);

    /** Checks the stored username with the bridge. */
    public abstract void refreshUsername(BridgeResponseCallback callback);

    public abstract void createResource(Group group, BridgeResponseCallback callback);

    public abstract void updateResource(Group group, BridgeResponseCallback callback);

    public abstract void deleteResource(Group group, BridgeResponseCallback callback);
}

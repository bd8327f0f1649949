// Stand-in for the Hue SDK, written from the app's calls only; a cached light (the same object across heartbeats); implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;

public abstract class LightPoint extends Device {
    public abstract String getIdentifier();

    public abstract String getName();

    /** The cached state; writes update it at once. */
    public abstract LightState getLightState();

    public abstract LightConfiguration getLightConfiguration();

    public abstract LightType getLightType();

    /** Never null. */
    public abstract DeviceInfo getInfo();

    /** Queues PUT .../lights/<id>/state with the fields set in state; callback may be null. */
    public abstract void updateStateFast(LightState state, BridgeConnectionType type,
                                         BridgeResponseCallback callback);

    /** Same as updateStateFast. */
    public abstract void updateState(LightState state, BridgeConnectionType type,
                                     BridgeResponseCallback callback);
}

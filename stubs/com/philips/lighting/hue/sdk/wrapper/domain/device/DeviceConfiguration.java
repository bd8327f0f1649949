// Stand-in for the Hue SDK, written from the app's calls only; the bridge's own configuration, read by heartbeats.
package com.philips.lighting.hue.sdk.wrapper.domain.device;

public abstract class DeviceConfiguration {
    public enum DeviceType { BRIDGE }

    public abstract String getSwVersion();

    public abstract String getModelIdentifier();

    public abstract String getManufacturerName();

    public abstract DeviceType getType();
}

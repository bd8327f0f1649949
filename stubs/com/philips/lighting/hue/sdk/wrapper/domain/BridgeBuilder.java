// Stand-in for the Hue SDK, written from the app's calls only; builds a Bridge backed by the stand-in's REST engine.
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.standin.Engine;

public class BridgeBuilder {
    private final String appName;
    private final String deviceModel;
    private String bridgeId;
    private String ipAddress;

    /** Both names make the Hue "devicetype" used for pairing. */
    public BridgeBuilder(String appName, String deviceModel) {
        this.appName = appName;
        this.deviceModel = deviceModel;
    }

    public BridgeBuilder setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
        return this;
    }

    /** host[:port]; when empty the bridge uses the configured address. */
    public BridgeBuilder setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    /** Only LOCAL exists. */
    public BridgeBuilder setConnectionType(BridgeConnectionType type) {
        return this;
    }

    public Bridge build() {
        return new Engine(appName, deviceModel, bridgeId, ipAddress).bridge();
    }
}

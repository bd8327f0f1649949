// Stand-in for the Hue SDK, written from the app's calls only; one bridge that answered discovery.
package com.philips.lighting.hue.sdk.wrapper.discovery;

public class BridgeDiscoveryResult {
    private final String uniqueId;
    private final String ip;

    BridgeDiscoveryResult(String uniqueId, String ip) {
        this.uniqueId = uniqueId;
        this.ip = ip;
    }

    public String getUniqueID() {
        return uniqueId;
    }

    /** host[:port] */
    public String getIP() {
        return ip;
    }
}

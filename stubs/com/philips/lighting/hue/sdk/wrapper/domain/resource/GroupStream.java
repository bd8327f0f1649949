// Stand-in for the Hue SDK, written from the app's calls only; the "stream" part of an entertainment group.
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

public class GroupStream {
    private ProxyMode proxyMode;

    public ProxyMode getProxyMode() {
        return proxyMode;
    }

    public void setProxyMode(ProxyMode proxyMode) {
        this.proxyMode = proxyMode;
    }
}

// Stand-in for the Hue SDK, written from the app's calls only; the entertainment proxy mode ("auto" on the bridge).
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

public enum ProxyMode { AUTO }

// Stand-in for the Hue SDK, written from the app's calls only; only the local (LAN) connection exists.
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum BridgeConnectionType { LOCAL }

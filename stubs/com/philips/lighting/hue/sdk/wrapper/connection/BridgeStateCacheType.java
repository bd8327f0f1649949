// Stand-in for the Hue SDK, written from the app's calls only; what a heartbeat reloads from the bridge.
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum BridgeStateCacheType { FULL_CONFIG, BRIDGE_CONFIG, LIGHTS_AND_GROUPS }

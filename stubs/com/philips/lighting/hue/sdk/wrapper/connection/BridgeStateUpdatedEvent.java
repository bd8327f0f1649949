// Stand-in for the Hue SDK, written from the app's calls only; INITIALIZED comes once, before the first FULL_CONFIG; the others match the heartbeat type.
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum BridgeStateUpdatedEvent { INITIALIZED, FULL_CONFIG, BRIDGE_CONFIG, LIGHTS_AND_GROUPS }

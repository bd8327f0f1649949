// Stand-in for the Hue SDK, written from the app's calls only; CONNECTING covers the push-link wait; RESTORING_CONNECTION follows a failed heartbeat.
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum ConnectionState { DISCONNECTED, CONNECTING, AUTHENTICATED, RESTORING_CONNECTION }

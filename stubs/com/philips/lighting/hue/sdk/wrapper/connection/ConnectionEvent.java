// Stand-in for the Hue SDK, written from the app's calls only; events sent to BridgeConnectionCallback.
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum ConnectionEvent {
    CONNECTED, COULD_NOT_CONNECT, CONNECTION_LOST, CONNECTION_RESTORED, DISCONNECTED,
    NOT_AUTHENTICATED, AUTHENTICATED
}

// Stand-in for the Hue SDK, written from the app's calls only; an HTTP failure talking to the bridge.
package com.philips.lighting.hue.sdk.wrapper.domain;

public abstract class HttpRequestError extends HueError {
    public abstract HttpRequestErrorCode getCode();
}

// Stand-in for the Hue SDK, written from the app's calls only; base type of the errors handed to callbacks.
package com.philips.lighting.hue.sdk.wrapper.domain;

public abstract class HueError {
}

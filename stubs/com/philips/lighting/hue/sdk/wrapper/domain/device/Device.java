// Stand-in for the Hue SDK, written from the app's calls only; base type of the cached devices.
package com.philips.lighting.hue.sdk.wrapper.domain.device;

public abstract class Device {
}

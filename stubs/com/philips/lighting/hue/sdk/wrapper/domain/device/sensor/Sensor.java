// Stand-in for the Hue SDK, written from the app's calls only; a type only; the stand-in caches no sensors.
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

public abstract class Sensor extends Device {
}

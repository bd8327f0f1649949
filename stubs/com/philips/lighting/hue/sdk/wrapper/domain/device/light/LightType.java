// Stand-in for the Hue SDK, written from the app's calls only; the light's kind, from the bridge's light "type".
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

public enum LightType { EXTENDED_COLOR, COLOR, COLOR_TEMPERATURE, DIMMABLE, ON_OFF, UNKNOWN }

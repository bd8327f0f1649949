// Stand-in for the Hue SDK, written from the app's calls only; model and firmware of a light.
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

public abstract class LightConfiguration {
    public abstract String getModelIdentifier();

    public abstract String getSwVersion();
}

// Stand-in for the Hue SDK, written from the app's calls only; the light alert; SELECT is one short blink.
package com.philips.lighting.hue.sdk.wrapper.domain.clip;

public enum Alert { SELECT }

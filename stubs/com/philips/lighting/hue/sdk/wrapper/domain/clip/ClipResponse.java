// Stand-in for the Hue SDK, written from the app's calls only; one success item of a bridge answer, e.g. the new id after a create.
package com.philips.lighting.hue.sdk.wrapper.domain.clip;

public abstract class ClipResponse {
    public abstract String getStringValue();
}

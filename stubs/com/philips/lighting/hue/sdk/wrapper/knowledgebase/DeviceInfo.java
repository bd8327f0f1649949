// Stand-in for the Hue SDK, written from the app's calls only; product facts about a light; "STREAM_RENDERING" marks an entertainment-capable light.
package com.philips.lighting.hue.sdk.wrapper.knowledgebase;

import java.util.List;

public abstract class DeviceInfo {
    public abstract String getProductName();

    public abstract List<String> getSupportedFeatures();
}

// Stand-in for the Hue SDK, written from the app's calls only; answer to one bridge request; the lists are never null.
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;

import java.util.List;

public interface BridgeResponseCallback {
    void handleCallback(Bridge bridge, ReturnCode returnCode, List<ClipResponse> responses,
                        List<HueError> errors);
}

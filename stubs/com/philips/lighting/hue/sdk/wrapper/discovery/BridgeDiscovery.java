// Stand-in for the Hue SDK, written from the app's calls only; every option asks GET http://<configured address>/api/config and reports what answers.
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.standin.Clip;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BridgeDiscovery {
    public enum BridgeDiscoveryOption { UPNP, NUPNP, IPSCAN }

    private volatile boolean stopped;

    /** Runs in the background; after stop() the callback is not called. */
    public void search(BridgeDiscoveryOption option, final BridgeDiscoveryCallback callback) {
        stopped = false;
        Clip.SCHEDULER.execute(new Runnable() {
            @Override
            public void run() {
                List<BridgeDiscoveryResult> found = new ArrayList<>();
                String address = Clip.configuredAddress();
                try {
                    Object answer = Clip.call("GET", address, "/api/config", null);
                    if (answer instanceof JSONObject) {
                        String id = ((JSONObject) answer).optString("bridgeid", "");
                        if (!id.isEmpty()) {
                            found.add(new BridgeDiscoveryResult(id, address));
                        }
                    }
                } catch (java.io.IOException ignored) {
                    // nothing answers at the configured address
                }
                if (!stopped && callback != null) {
                    callback.onFinished(found, found.isEmpty() ? ReturnCode.NOT_FOUND : ReturnCode.SUCCESS);
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }
}

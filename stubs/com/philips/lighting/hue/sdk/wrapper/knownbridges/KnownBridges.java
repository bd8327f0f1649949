// Stand-in for the Hue SDK, written from the app's calls only; reads the known-bridge file in the Persistence folder.
package com.philips.lighting.hue.sdk.wrapper.knownbridges;

import com.philips.lighting.hue.sdk.wrapper.standin.KnownBridgeStore;

import java.util.List;

public final class KnownBridges {
    private KnownBridges() {
    }

    /** Never null. */
    public static List<KnownBridge> getAll() {
        return KnownBridgeStore.all();
    }

    public static void forgetAllBridges() {
        KnownBridgeStore.forgetAll();
    }
}

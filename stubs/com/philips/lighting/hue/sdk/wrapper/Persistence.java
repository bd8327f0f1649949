// Stand-in for the Hue SDK, written from the app's calls only; known bridges are kept as a JSON file in the given folder.
package com.philips.lighting.hue.sdk.wrapper;

import com.philips.lighting.hue.sdk.wrapper.standin.KnownBridgeStore;

public final class Persistence {
    private Persistence() {
    }

    /** The salt is ignored: the stand-in stores the file in plain JSON. */
    public static void setStorageLocation(String absolutePath, String salt) {
        KnownBridgeStore.setLocation(absolutePath);
    }
}

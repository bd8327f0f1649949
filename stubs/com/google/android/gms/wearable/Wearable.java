// Stand-in for the Wear data layer's entry point: gives the clients of the node a Context belongs to
// (see WearNetwork: the watch for the watch screen, the phone otherwise); written from the app's calls.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(WearNetwork.nodeOf(context));
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient(WearNetwork.nodeOf(context));
    }
}

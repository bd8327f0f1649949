// Stand-in for the Wear data layer's CapabilityClient: the client of one of the two in-process nodes
// (see WearNetwork); getCapability gives the other node when it is reachable and offers the
// capability; written from the app's calls.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CapabilityClient {
    public static final int FILTER_REACHABLE = 1;

    private final String localNodeId;

    CapabilityClient(String localNodeId) {
        this.localNodeId = localNodeId;
    }

    /** Completes at once; only reachable nodes are ever known, whatever the filter. */
    public Task<CapabilityInfo> getCapability(String capability, int nodeFilter) {
        return Tasks.forResult(WearNetwork.capability(localNodeId, capability));
    }
}

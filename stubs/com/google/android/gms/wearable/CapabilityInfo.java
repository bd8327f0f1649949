// Stand-in for the Wear data layer's CapabilityInfo: the nodes that offer a capability; written from the app's calls.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    Set<Node> getNodes();
}

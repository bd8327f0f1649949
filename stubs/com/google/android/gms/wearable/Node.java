// Stand-in for the Wear data layer's Node; written from the app's calls.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}

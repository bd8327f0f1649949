// Stand-in for the Wear data layer's MessageEvent: a message's path and its sender's node id; written from the app's calls.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    String getSourceNodeId();
}

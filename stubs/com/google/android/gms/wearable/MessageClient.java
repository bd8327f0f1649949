// Stand-in for the Wear data layer's MessageClient: the client of one of the two in-process nodes
// (see WearNetwork); sendMessage delivers to the listeners registered on the target node, posted on
// the main looper; written from the app's calls.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessageClient {
    private final String localNodeId;

    MessageClient(String localNodeId) {
        this.localNodeId = localNodeId;
    }

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    /**
     * Gives the request id; the task fails when the target node is unknown or not reachable (the
     * watch is reachable only while the watch program runs).
     */
    public Task<Integer> sendMessage(String targetNodeId, String path, byte[] data) {
        return WearNetwork.sendMessage(localNodeId, targetNodeId, path);
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        WearNetwork.addListener(localNodeId, listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(WearNetwork.removeListener(localNodeId, listener));
    }
}

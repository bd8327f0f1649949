// Stand-in for the Wear data layer (its internal part), written from the app's calls: the phone
// and the watch program run in one process as two nodes, "phone" and "watch", that send messages
// to each other. A Context is the watch when it is, or wraps, a WearableActivity (the watch
// screen MainActivity is one); anything else is the phone. The phone is
// always reachable; the watch is reachable while a watch screen that asked for a client is alive
// or a watch listener is registered. Both nodes offer the app's capability "hue_notification".
package com.google.android.gms.wearable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.activity.WearableActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the state the two in-process nodes share: the message listeners of each node id, weak
 * references to watch screens seen by nodeOf, and a request counter; sendMessage and capability
 * both rely on isReachable, where the real data layer instead goes by the device connection.
 */
final class WearNetwork {
    static final String PHONE = "phone";
    static final String WATCH = "watch";
    static final String CAPABILITY = "hue_notification";

    private static final Map<String, List<MessageClient.OnMessageReceivedListener>> listeners = new HashMap<>();
    private static final List<WeakReference<Activity>> watchScreens = new ArrayList<>();
    private static int lastRequestId;

    private WearNetwork() {
    }

    static synchronized String nodeOf(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof WearableActivity) {
                if (c instanceof Activity) {
                    rememberWatchScreen((Activity) c);
                }
                return WATCH;
            }
            if (!(c instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return PHONE;
    }

    private static void rememberWatchScreen(Activity screen) {
        for (WeakReference<Activity> ref : watchScreens) {
            if (ref.get() == screen) {
                return;
            }
        }
        watchScreens.add(new WeakReference<>(screen));
    }

    static synchronized void addListener(String nodeId, MessageClient.OnMessageReceivedListener listener) {
        List<MessageClient.OnMessageReceivedListener> list = listeners.get(nodeId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(nodeId, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    static synchronized boolean removeListener(String nodeId, MessageClient.OnMessageReceivedListener listener) {
        List<MessageClient.OnMessageReceivedListener> list = listeners.get(nodeId);
        return list != null && list.remove(listener);
    }

    private static synchronized List<MessageClient.OnMessageReceivedListener> listenersOf(String nodeId) {
        List<MessageClient.OnMessageReceivedListener> list = listeners.get(nodeId);
        return list == null ? Collections.<MessageClient.OnMessageReceivedListener>emptyList() : new ArrayList<>(list);
    }

    private static synchronized boolean isReachable(String nodeId) {
        if (PHONE.equals(nodeId)) {
            return true;
        }
        if (!WATCH.equals(nodeId)) {
            return false;
        }
        List<MessageClient.OnMessageReceivedListener> watchListeners = listeners.get(WATCH);
        if (watchListeners != null && !watchListeners.isEmpty()) {
            return true;
        }
        boolean alive = false;
        for (Iterator<WeakReference<Activity>> it = watchScreens.iterator(); it.hasNext(); ) {
            Activity screen = it.next().get();
            if (screen == null || screen.isDestroyed()) {
                it.remove();
            } else {
                alive = true;
            }
        }
        return alive;
    }

    static Task<Integer> sendMessage(final String sourceNodeId, final String targetNodeId, final String path) {
        final int requestId;
        synchronized (WearNetwork.class) {
            if (!isReachable(targetNodeId)) {
                return Tasks.forException(new IllegalStateException("Node not reachable: " + targetNodeId));
            }
            requestId = ++lastRequestId;
        }
        // Carries only the path and the sender, while a real MessageEvent also gives the payload
        // and the request id; the bytes passed to sendMessage never reach the listener.
        final MessageEvent event = new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public String getSourceNodeId() {
                return sourceNodeId;
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MessageClient.OnMessageReceivedListener listener : listenersOf(targetNodeId)) {
                    listener.onMessageReceived(event);
                }
            }
        });
        return Tasks.forResult(requestId);
    }

    static CapabilityInfo capability(String localNodeId, String capability) {
        String other = WATCH.equals(localNodeId) ? PHONE : WATCH;
        Set<Node> nodes = Collections.emptySet();
        // Only this one capability name is known, and only the other node can be offered; the real
        // client finds any capability that the connected devices declare.
        if (CAPABILITY.equals(capability) && isReachable(other)) {
            nodes = Collections.<Node>singleton(new StandInNode(other));
        }
        final Set<Node> result = nodes;
        return new CapabilityInfo() {
            @Override
            public Set<Node> getNodes() {
                return result;
            }
        };
    }

    private static final class StandInNode implements Node {
        private final String id;

        StandInNode(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            // A fixed name, where a real node gives the device's own name.
            return PHONE.equals(id) ? "Phone" : "Watch";
        }

        @Override
        public boolean isNearby() {
            // Always true, where a real node reached through the cloud rather than directly
            // reports false.
            return true;
        }
    }
}

/*
 * Delivers bridge discovery outcomes to a FindBridgeActivity on the looper it was built with.
 * KEY_BRIDGE_FOUND carries the bridge list in obj and calls onBridgeDiscovered, and
 * KEY_BRIDGE_DISCOVERED_FAILED calls onBridgeDiscoveredFailed.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindBridgeHandler extends Handler {
    public static final int KEY_BRIDGE_FOUND = 1;
    public static final int KEY_BRIDGE_DISCOVERED_FAILED=2;

    /**
     * Weak, so queued messages don't keep a finished activity alive; once it is collected,
     * messages are dropped.
     */
    private WeakReference<FindBridgeActivity> activityRef;

    public FindBridgeHandler(Looper looper, FindBridgeActivity findBridgeActivity) {
        super(looper);
        activityRef=new WeakReference<>(findBridgeActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Read before the switch; both cases do nothing when it is null.
        FindBridgeActivity activity = activityRef.get();
        if(msg == null){
            return;
        }

        switch (msg.what) {
            case KEY_BRIDGE_FOUND:
                if (msg.obj == null) {
                    return;
                }
                if (msg.obj instanceof List) {
                    try {
                        // Unchecked cast, so element types are not verified here. The catch also
                        // covers any exception thrown by onBridgeDiscovered, printing it instead
                        // of letting it escape the looper.
                        List<Bridge> bridgeList = (List<Bridge>) msg.obj;
                        if (activity != null) {
                            activity.onBridgeDiscovered(bridgeList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case KEY_BRIDGE_DISCOVERED_FAILED:
                if (activity != null) {
                    activity.onBridgeDiscoveredFailed();
                }
        }
    }
}

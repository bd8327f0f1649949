/*
 * Turns a FULL_CONFIG bridge state update into a message that calls onBridgeConnected on a weakly
 * held IStateUpdateListener, on the Handler's thread; other update types are ignored.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.os.Handler;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.lang.ref.WeakReference;

public class BridgeStateUpdatedHandler extends BridgeStateUpdatedCallback {

    /**
     * Only message code this class posts; handleMessage ignores any other code.
     */
    public static final int KEY_MSG_SUCCESS = 1002;
    private WeakReference<IStateUpdateListener> listenerRef;

    /**
     * No-argument Handler, bound to the Looper of the thread constructing this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IStateUpdateListener listener = listenerRef.get();
            if(listener != null && msg.what == KEY_MSG_SUCCESS) listener.onBridgeConnected();
        }
    };

    public BridgeStateUpdatedHandler(IStateUpdateListener listener) {
        listenerRef = new WeakReference<IStateUpdateListener>(listener);
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent type) {
        IStateUpdateListener listener = listenerRef.get();
        if(listener == null) return;

        switch (type) {
            case FULL_CONFIG:
                if(handler != null) handler.sendEmptyMessage(KEY_MSG_SUCCESS);
                break;
            default: return;

        }
    }

    /**
     * Discards a pending FULL_CONFIG message so onBridgeConnected is not called after teardown.
     */
    public void removeAllMsg() {
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }
}

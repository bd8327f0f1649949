/*
 * Listens for bridge state updates and notifies its Callback once a full configuration has
 * arrived. Instead of calling the callback directly, onBridgeStateUpdated posts an empty
 * KEY_LIGHT_GROUP message. The notification is therefore delivered on the Handler's thread rather
 * than on the SDK's calling thread.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.os.Handler;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public class LightGroupStateUpdateCallback extends BridgeStateUpdatedCallback {

    public static final int KEY_LIGHT_GROUP = 1;

    private Callback callback;

    /**
     * A no-argument Handler attaches to the Looper of the thread that constructs this object, so
     * construct it on the main thread if the callback touches the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_LIGHT_GROUP: {
                    if (callback != null) {
                        callback.onLightGroupStateUpdated();
                    }
                    break;
                }

                default:
                    super.handleMessage(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public LightGroupStateUpdateCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
        switch (bridgeStateUpdatedEvent) {
            // Only FULL_CONFIG triggers a notification; every other event is ignored.
            case FULL_CONFIG: {
                if (handler != null) {
                    handler.sendEmptyMessage(KEY_LIGHT_GROUP);
                }
                break;
            }
            default:
                break;
        }
    }


    public interface Callback {
        void onLightGroupStateUpdated();
    }
}

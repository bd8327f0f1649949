/*
 * Listens for bridge state updates and, when a full configuration event arrives, posts a message
 * to a Handler. That makes Callback.onLightGroupStateUpdated run on the looper of the thread that
 * created this object, not on the thread the bridge calls from. All other event types are ignored.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.os.Handler;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public class LightGroupStateUpdateCallback extends BridgeStateUpdatedCallback {
    public static final int KEY_LIGHT_GROUP = 1;

    private Callback callback;
    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so this
     * object must be created on a thread that has a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_LIGHT_GROUP:
                    if (callback != null) {
                        callback.onLightGroupStateUpdated();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
            super.handleMessage(msg);
        }
    };

    public LightGroupStateUpdateCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        switch (event) {
            case FULL_CONFIG:
                if (handler != null) {
                    handler.sendEmptyMessage(KEY_LIGHT_GROUP);
                }
                break;
            default:
                break;
        }
    }

    public interface Callback {
        void onLightGroupStateUpdated();
    }
}

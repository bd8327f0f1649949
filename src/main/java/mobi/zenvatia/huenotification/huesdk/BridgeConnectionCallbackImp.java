/*
 * SDK connection callback that passes connection events and errors to a BaseFindBridgeActivity
 * held by weak reference, so a registered callback does not keep the activity alive. Calls are
 * dropped once the activity has been collected or is finishing.
 */
package mobi.zenvatia.huenotification.huesdk;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.lang.ref.WeakReference;
import java.util.List;

public class BridgeConnectionCallbackImp extends BridgeConnectionCallback {

    private WeakReference<BaseFindBridgeActivity> activityRef;

    public BridgeConnectionCallbackImp(BaseFindBridgeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent) {
        // The reference is read once into a local, so the check and the call use the same object.
        BaseFindBridgeActivity activity = activityRef.get();
        if(activity != null && !activity.isFinishing()) {
            activity.onConnectionEvent(bridgeConnection, connectionEvent);
        }
    }

    @Override
    public void onConnectionError(BridgeConnection bridgeConnection, List<HueError> list) {
        BaseFindBridgeActivity activity = activityRef.get();
        if(activity != null && !activity.isFinishing()) {
            activity.onConnectionError(bridgeConnection, list);
        }
    }
}

/*
 * SDK state-update callback that forwards each update to a weakly held BaseFindBridgeActivity.
 * Updates are dropped when the activity has been collected or is finishing, so the registration
 * does not keep the activity alive.
 */
package mobi.zenvatia.huenotification.huesdk;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.lang.ref.WeakReference;

public class BridgeStateUpdatedCallbackImp extends BridgeStateUpdatedCallback {

    private WeakReference<BaseFindBridgeActivity> activityRef;

    public BridgeStateUpdatedCallbackImp(BaseFindBridgeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
        BaseFindBridgeActivity activity = activityRef.get();
        if(activity != null && !activity.isFinishing()) {
            activity.onBridgeStateUpdated(bridge, bridgeStateUpdatedEvent);
        }
    }
}

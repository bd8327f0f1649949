/*
 * Sends a list of groups to the bridge one at a time through HueHelper.updateGroup and reports the
 * outcome to Callback through a Handler. startResolve updates the first group; each success
 * removes it from the list and calls startResolve again. The chain runs until the list is empty,
 * which posts a success message. An error posts an error message and stops the chain, leaving the
 * failed group at the head of the list.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.os.Handler;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import java.util.List;

import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestListener;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class ResolveConflictGroupListener {

    private static final int KEY_RELEASE_SUCCESS = 1;
    private static final int KEY_RELEASE_ERROR = 2;

    private Callback callback;

    //Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_RELEASE_SUCCESS:
                    if (callback != null) {
                        callback.onResolveSuccess();
                    }
                default:
                    super.handleMessage(msg);
                    break;
                case KEY_RELEASE_ERROR:
                    if (callback != null) {
                        callback.onResolveError();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Consumed from the front as updates succeed; the reference is the caller's own list, so that
     * list is changed in place.
     */
    private List<Group> groups;
    private IHueRequestListener requestListener = new IHueRequestListener() {
        @Override
        public void onSuccess() {
            if (groups != null && !groups.isEmpty()) {
                groups.remove(0);
            }
            startResolve();
        }

        @Override
        public void onError() {
            assert handler != null;
            handler.sendEmptyMessage(KEY_RELEASE_ERROR);
        }
    };

    public ResolveConflictGroupListener(Callback callback, List<Group> groups) {
        this.callback = callback;
        this.groups = groups;
    }

    public void startResolve() {
        assert handler != null;
        // A null or empty list counts as already resolved; calling startResolve again after an
        // error retries from the group that failed.
        if (groups == null || groups.isEmpty()) {
            handler.sendEmptyMessage(KEY_RELEASE_SUCCESS);
            return;
        }
        Bridge bridge = BridgeSingleton.getInstance();
        Group group = groups.get(0);
        HueHelper.updateGroup(bridge, group, requestListener);
    }


    public interface Callback {
        void onResolveSuccess();
        void onResolveError();
    }
}

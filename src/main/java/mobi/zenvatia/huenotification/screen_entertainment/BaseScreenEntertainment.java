/*
 * Base activity that runs a Hue entertainment-group setup through three presenters and drives a
 * color sequence during synchronization. onUpdateEntertainmentGroup sends light locations to the
 * setup presenter. When preparation succeeds, the entertainment is started for the setup group's
 * id. On a successful start, the result is reported to mUpdateGroupListener and a sync presenter
 * is bound to the Entertainment. While resumed, the activity registers a bridge state callback and
 * requests one heartbeat; onPause removes the callback. sequenceRunnable steps once per second
 * through the selected lights. Each time the step wraps, it picks a random color and restarts the
 * iterator effect, reporting every step to colorStepCallback.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment;
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.LightIteratorEffect;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;
import mobi.zenvatia.huenotification.huemanager.conventions.LightLocationConverter;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.datas.LightLocation;
import mobi.zenvatia.huenotification.huemanager.prepareEntertainment.EntertainmentPrepareMVP;
import mobi.zenvatia.huenotification.huemanager.prepareEntertainment.EntertainmentPreparePresenter;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.EntertainmentSetupMVP;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.EntertainmentSetupPresenter;
import mobi.zenvatia.huenotification.huemanager.synchronizeEntertainment.SyncEntertainmentPresenter;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huemanager.utils.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup.FragmentHueSynchronization;
import mobi.zenvatia.huenotification.utils.RandomUtils;
import mobi.zenvatia.huenotification.utils.StringUtils;

public abstract class BaseScreenEntertainment extends BaseFragmentActivity implements
        EntertainmentPrepareMVP.View,
        EntertainmentSetupMVP.View,
        FragmentSelectGroup.Callback,
        FragmentSelectLightInGroup.Callback,
        LightGroupStateUpdateCallback.Callback {
    public static final int LIGHT_OFFSET = 1000;
    protected EntertainmentSetupMVP.Presenter mEntertainmentSetupPresenter;
    private EntertainmentPrepareMVP.Presenter entertainmentPresenter;
    private SyncEntertainmentPresenter syncPresenter;
    private BridgeStateUpdatedCallback bridgeStateCallback;
    /**
     * The size of this list sets the length of one sequence cycle. A null list makes
     * sequenceRunnable return without rescheduling.
     */
    protected List<String> mSelectedLightIds;
    protected boolean mIsRequest;
    private Handler sequenceHandler;

    /**
     * currentColor stays fixed for one cycle. stepIndex runs from 0 to size-1, and -1 means the
     * next run starts a new cycle.
     */
    private int currentColor;
    private int stepIndex;

    protected OnUpdateGroupCallback mUpdateGroupListener;
    private OnColorStepCallback colorStepCallback;

    public void addUpdateGroupListener(OnUpdateGroupCallback listener) {
        this.mUpdateGroupListener = listener;
    }

    public interface OnUpdateGroupCallback {
        void onCreateGroupSuccess();

        void onCreateGroupFailed();
    }

    public void addColorStepCallback(OnColorStepCallback callback) {
        colorStepCallback = callback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so playSequenceEffect and stopSynchronizeEntertainment do nothing if
        // somehow called before onCreate.
        sequenceHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume and removing on each pause means bridge state callbacks only
        // arrive while this activity is in the foreground.
        startServiceIfRunning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeBridgeStateCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending sequence run and stops the entertainment, so neither outlives the
        // activity.
        if (sequenceHandler != null) {
            sequenceHandler.removeCallbacksAndMessages(null);
        }
        if (entertainmentPresenter != null) {
            entertainmentPresenter.stopEntertainment();
        }
    }

    @Override
    public void startEntertainmentSuccess() {
        notifyGroupCreateResult(true);
        syncPresenter = null;
        // A fresh sync presenter is bound to the current Entertainment on each successful start.
        // startIteratorEffect uses it, so the sequence must only be played after this point.
        syncPresenter = new SyncEntertainmentPresenter();
        Entertainment entertainment = entertainmentPresenter.getEntertainment();
        // Success with no Entertainment from the prepare presenter is treated as a programming
        // error and throws.
        if (entertainment == null) {
            throw new IllegalArgumentException("Entertainment is not initialize yet");
        }
        syncPresenter.setEntertainment(entertainment);
    }

    @Override
    public void startEntertainmentFailed() {
        notifyGroupCreateResult(false);
    }

    @Override
    public void onPrepareGroupSuccess() {
        if (entertainmentPresenter == null) {
            // Created lazily once and then reused. resetEntertainment stops it but keeps it for
            // the next preparation.
            entertainmentPresenter = new EntertainmentPreparePresenter(this);
        }
        // Without a setup presenter, a preparation success is ignored. With one, an empty group id
        // throws instead of starting.
        if (mEntertainmentSetupPresenter != null) {
            String id = mEntertainmentSetupPresenter.getGroupSetupId();
            if (TextUtils.isEmpty(id)) {
                throw new IllegalArgumentException("Entertainment id is not initialize yet");
            }
            entertainmentPresenter.startEntertainment(BridgeSingleton.getInstance(), id);
        }
    }

    @Override
    public void onPrepareEntertainmentFailed() {
        notifyGroupCreateResult(false);
    }

    protected void removeBridgeStateCallback() {
        Bridge bridge = BridgeSingleton.getInstance();
        // The assert only runs when assertions are enabled. Otherwise the bridge is only
        // dereferenced when a callback is registered.
        assert bridge != null;
        if (bridgeStateCallback != null) {
            bridge.removeBridgeStatedUpdatedCallback(bridgeStateCallback);
        }
        bridgeStateCallback = null;
    }

    protected void resetEntertainment() {
        // Clears the setup and sync presenters. The next onUpdateEntertainmentGroup then creates a
        // new setup presenter, and a new sync presenter is made only after the next successful
        // start.
        mEntertainmentSetupPresenter = null;
        syncPresenter = null;
        if (entertainmentPresenter != null) {
            entertainmentPresenter.stopEntertainment();
        }
    }

    protected void onEntertainmentSetupComplete() {
        stopSynchronizeEntertainment();
    }

    protected void stopSynchronizeEntertainment() {
        if (sequenceHandler != null) {
            // Clears every pending post on sequenceHandler, which ends the sequenceRunnable loop.
            sequenceHandler.removeCallbacksAndMessages(null);
        }
        if (entertainmentPresenter != null) {
            entertainmentPresenter.stopEntertainment();
        }
    }

    protected void playSequenceEffect() {
        // -1 forces the first run into the wrap branch, so a color is chosen and the effect starts
        // at step 0.
        stepIndex = -1;
        if (sequenceHandler != null) {
            sequenceHandler.post(sequenceRunnable);
        }
    }

    protected void showFragmentSelectLight(List<GroupItem> groupItems, List<String> selectedIds, @IdRes int viewID) {
        // A null group list becomes an empty list, and a non-null one is copied, so the fragment
        // does not share the caller's list.
        FragmentSelectLightInGroup fragmentSelectLightInGroup = FragmentSelectLightInGroup.newInstance(
                groupItems == null ? new ArrayList<>() : new ArrayList<>(groupItems), StringUtils.convertArray(selectedIds), this);
        addFragmentToBackStack(viewID, fragmentSelectLightInGroup, FragmentSelectLightInGroup.TAG);
    }

    protected void showFragmentSelectGroup(List<GroupItem> groupItems, List<String> selectedIds, @IdRes int viewID) {
        // Both lists are copied, or replaced with empty lists when null, before being handed to
        // the fragment.
        FragmentSelectGroup fragmentSelectGroup = FragmentSelectGroup.newInstance(
                groupItems == null ? new ArrayList<>() : new ArrayList<>(groupItems)
                , selectedIds == null ? new ArrayList<>() : new ArrayList<>(selectedIds)
                , this);
        addFragmentToBackStack(viewID, fragmentSelectGroup, FragmentSelectGroup.TAG);
    }

    protected void onUpdateEntertainmentGroup(List<GroupLightLocation> groupLightLocations) {
        // Created lazily and kept; showSynchronizationFragment later reads the group id from this
        // same presenter.
        if (mEntertainmentSetupPresenter == null) {
            mEntertainmentSetupPresenter = new EntertainmentSetupPresenter(this);
        }
        mEntertainmentSetupPresenter.updateEntertainmentGroup(groupLightLocations);
    }

    protected void showSynchronizationFragment(@IdRes int groupId) {
        // Requires a setup presenter with a non-empty group id. It also throws unless the bridge
        // has that group and the group's type is ENTERTAINMENT.
        String groupID = mEntertainmentSetupPresenter.getGroupSetupId();
        if (TextUtils.isEmpty(groupID)) {
            throw new IllegalArgumentException("Group id is not initialize yet");
        }
        Group group = HueHelper.getGroupWith(groupID, BridgeSingleton.getInstance());
        if (group == null || !GroupType.ENTERTAINMENT.equals(group.getGroupType())) {
            throw new IllegalArgumentException("Group entertainment is not invalid");
        }
        List<GroupLightLocation> lightLocations = group.getLightLocations();
        // The fragment's callbacks drive the sequence: starting plays it, while completing or
        // cancelling clears the pending runs and stops the entertainment.
        FragmentHueSynchronization hueSynchronization = FragmentHueSynchronization.newInstance(convertLightLocations(lightLocations), new FragmentHueSynchronization.Callback() {
            @Override
            public void startSynchronize() {
                playSequenceEffect();
            }

            @Override
            public void onSynchronizeComplete() {
                onEntertainmentSetupComplete();
            }

            @Override
            public void onCancelSynchronize() {
                stopSynchronizeEntertainment();
            }
        });
        addFragmentToBackStack(groupId, hueSynchronization, FragmentHueSynchronization.TAG);
    }

    private ArrayList<LightLocation> convertLightLocations(List<GroupLightLocation> groupLightLocations) {
        List<LightLocation> convertList = LightLocationConverter.convertList(groupLightLocations);
        ArrayList<LightLocation> list = new ArrayList<>();
        // A null input yields an empty list no matter what the converter returned. Otherwise the
        // converted items are copied into an ArrayList for the fragment.
        if (groupLightLocations != null) {
            list.addAll(convertList);
        }
        return list;
    }

    private void notifyGroupCreateResult(boolean isSuccess) {
        if (mUpdateGroupListener != null) {
            if (isSuccess) {
                mUpdateGroupListener.onCreateGroupSuccess();
            } else {
                mUpdateGroupListener.onCreateGroupFailed();
            }
        }
    }

    private Runnable sequenceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSelectedLightIds == null) {
                return;
            }
            int size = mSelectedLightIds.size();
            // Trace with 3 lights: -1 goes to 0 with a new color, then 1, then 2. Since 2 equals
            // size-1, the next run wraps to 0, picks a new random color and restarts the iterator.
            // With an empty list, only the first run picks a color; after that stepIndex just
            // counts upward.
            if (stepIndex == size - 1 || stepIndex == -1) {
                stepIndex = 0;
                // The color is a random entry of synchronizeColorArray, so consecutive cycles may
                // repeat the same color.
                currentColor = HueEntertainmentRes.synchronizeColorArray[RandomUtils.getRandomIndex(HueEntertainmentRes.synchronizeColorArray.length)];
                startIteratorEffect(currentColor);
                if (colorStepCallback != null) {
                    colorStepCallback.onColorStep(currentColor, stepIndex);
                }
            } else {
                stepIndex++;
                if (colorStepCallback != null) {
                    colorStepCallback.onColorStep(currentColor, stepIndex);
                }
            }
            // Repeats every 1000 ms until sequenceHandler is cleared. If mSelectedLightIds is null, it
            // returns without re-posting.
            sequenceHandler.postDelayed(this, 1000);
        }
    };

    private void startIteratorEffect(int color) {
        // Runs the iterator effect left to right in cycle mode, with the chosen color, on the sync
        // presenter bound in startEntertainmentSuccess.
        syncPresenter.playIteratorEffect(color, LIGHT_OFFSET, LightIteratorEffect.Order.LeftRight, LightIteratorEffect.Mode.Cycle);
    }

    public interface OnColorStepCallback {
        void onColorStep(int currentColor, int stepIndex);
    }

    private void startServiceIfRunning() {

        Bridge bridge = BridgeSingleton.getInstance();
        // Registers only when the bridge is connected. The same callback object is reused across
        // resumes until onPause clears it.
        if (HueManager.isBridgeConnected(bridge)) {
            if (bridgeStateCallback == null) {
                bridgeStateCallback = new LightGroupStateUpdateCallback(this);
            }
            bridge.addBridgeStateUpdatedCallback(bridgeStateCallback);

            BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (connection != null) {
                HeartbeatManager heartbeatManager = connection.getHeartbeatManager();
                if (heartbeatManager != null) {
                    // Requests one heartbeat with the full-config cache type, so the registered
                    // callback gets a bridge state update soon after resume.
                    heartbeatManager.performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
                }
            }
        }
    }
}

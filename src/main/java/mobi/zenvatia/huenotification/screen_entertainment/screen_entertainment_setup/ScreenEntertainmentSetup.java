/*
 * Hosts the entertainment setup flow, beginning with the entertainment group list. Creating a new
 * entertainment resets the state and shows room selection, then light selection, then a
 * confirmation dialog before FragmentLocatedLights. Located positions go to
 * onUpdateEntertainmentGroup, and a successful start shows the synchronization fragment. Back
 * presses are checked first: with one back stack entry, a FragmentSelectGroup and a pending setup
 * group id, that group is deleted on the bridge and back is replayed after success; when the
 * synchronization fragment is present, synchronization is stopped before the normal back.
 * Returning from ScreenEntertainmentEdit, or finishing setup, rebuilds the list.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback;
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateRoomListener;
import mobi.zenvatia.huenotification.huemanager.utils.HueGroupHelper;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.BaseScreenEntertainment;
import mobi.zenvatia.huenotification.screen_entertainment.FragmentSelectGroup;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit.ScreenEntertainmentEdit;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;

public class ScreenEntertainmentSetup extends BaseScreenEntertainment
        implements FragmentEntertainmentGroup.Callback, FragmentLocatedLights.Callback {

    /**
     * Request code for ScreenEntertainmentEdit; onActivityResult rebuilds the list only for this
     * code with RESULT_OK.
     */
    public static final int REQ_EDIT = 1;

    @BindView(R.id.toolBar)
    Toolbar mToolbar;

    @BindView(R.id.tvToolBarTitle)
    TextView mToolbarTitleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_entertainment);

        ButterKnife.bind(this);

        configToolbar(mToolbar);

        mToolbarTitleTv.setText(getString(R.string.select_entertainment));

        showEntertainmentGroupFragment();
    }

    @Override
    public void onGroupClicked(GroupItem groupItem) {
        if (groupItem != null) {
            groupItem.getIdentify();
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected String getScreenName() {
        return "Screen Entertainment Setup";
    }

    @Override
    public void onEditClicked(GroupItem groupItem) {
        Intent intent = new Intent(this, ScreenEntertainmentEdit.class);
        // ScreenEntertainmentEdit receives the group under the "groupId" extra.
        intent.putExtra("groupId", groupItem.getIdentify());
        startActivityForResult(intent, REQ_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            // Fragments are removed and the back stack emptied before the list is added again, so
            // no stale setup screen remains underneath.
            removeAllFragments();
            popAllBackStackEntries();
            showEntertainmentGroupFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back runs only when no bridge deletion was started; after a deletion
        // succeeds, requestCallback calls onBackPressed again.
        if (!startServiceIfRunning()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when registerRewardListener started a deletion. Otherwise, if the
     * synchronization fragment is present, synchronization is stopped and false is returned, so
     * the normal back still removes that fragment.
     */
    private boolean startServiceIfRunning() {
        if (registerRewardListener()) {
            return true;
        }

        Fragment synchronizeFragment = findFragment(FragmentHueSynchronization.TAG);
        if (synchronizeFragment != null) {
            stopSynchronizeEntertainment();

            return false;
        }

        return false;
    }

    /**
     * All four conditions are needed: a FragmentManager, exactly one back stack entry, a
     * FragmentSelectGroup and a non-empty setup group id. When they hold, the loading state is
     * shown, the group is looked up on the bridge (a missing group throws), and its deletion
     * reports to requestCallback through UpdateRoomListener. Returning true makes the back press
     * wait for that result.
     */
    private boolean registerRewardListener() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment selectGroupFragment = findFragment(FragmentSelectGroup.TAG);
        String groupSetupId = mEntertainmentSetupPresenter != null ? mEntertainmentSetupPresenter.getGroupSetupId() : "";

        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 1 && selectGroupFragment != null && selectGroupFragment instanceof FragmentSelectGroup
                && !TextUtils.isEmpty(groupSetupId)) {

            ((FragmentSelectGroup) selectGroupFragment).updateLoadingAppearance(true);

            Group groupSetup = HueHelper.getGroupWith(groupSetupId, BridgeSingleton.getInstance());

            if (groupSetup == null) {
                throw new IllegalArgumentException("Group setup is not exits");
            }

            HueHelper.deleteGroup(groupSetup,
                    BridgeSingleton.getInstance(),
                    new UpdateRoomListener(requestCallback));
            return true;
        }

        return false;
    }

    private void popAllBackStackEntries() {
        FragmentManager manager = getFragmentManager();

        if (manager != null) {
            // popBackStack is asynchronous, so the count stays the same while the loop runs and
            // one pop is queued per entry.
            for (int i = 0; i < manager.getBackStackEntryCount(); i++)
                manager.popBackStack();
        }
    }

    @Override
    public void createNewEntertainment() {
        // State is reset before the room list is shown; only groups of type ROOM are offered.
        resetEntertainment();
        showFragmentSelectGroup(
                HueGroupHelper.getAllGroupFiltered(GroupType.ROOM, BridgeSingleton.getInstance()),
                null, R.id.screen_entertainment_fragment_root);
    }

    @Override
    public void onSelectGroup(List<String> mSelectedGroupIds) {
        // An empty or null selection throws rather than opening light selection with no groups.
        if (mSelectedGroupIds == null || mSelectedGroupIds.isEmpty()) {
            throw new IllegalArgumentException("Select group can not be empty");
        }
        showFragmentSelectLight(HueGroupHelper.getGroups(mSelectedGroupIds, BridgeSingleton.getInstance()),
                null, R.id.screen_entertainment_fragment_root);
    }

    @Override
    public void onSelectedLightContinue(List<String> mSelectedLightIds) {
        // Stored for showLocatedLightsFragment, which runs only when the dialog button is pressed.
        this.mSelectedLightIds = mSelectedLightIds;
        showConfirmationDialog(
                getString(R.string.confirmation),
                getString(R.string.fragment_entertainment_notify_light_turn_on),
                getString(R.string.lights_are_ready),
                view -> showLocatedLightsFragment()
        );
    }

    @Override
    protected void onEntertainmentSetupComplete() {
        // After the base class finishes, the flow is rebuilt from the group list the same way as
        // after an edit.
        super.onEntertainmentSetupComplete();
        removeAllFragments();
        popAllBackStackEntries();
        showEntertainmentGroupFragment();
    }

    @Override
    public void onLightGroupStateUpdated() {
        // The bridge state callback is removed before the list is refreshed.
        removeBridgeStateCallback();
        refreshEntertainmentGroups();
    }

    private void showLocatedLightsFragment() {
        ArrayList<String> lightIds = new ArrayList<>();
        addFragmentToBackStack(R.id.screen_entertainment_fragment_root,
                FragmentLocatedLights.newInstance(mSelectedLightIds != null ? new ArrayList<>(mSelectedLightIds) : lightIds,
                        this),
                FragmentLocatedLights.TAG);
    }

    @Override
    public void onLightLocated(List<GroupLightLocation> locations) {
        // Positions from FragmentLocatedLights go straight to the base class's group update.
        onUpdateEntertainmentGroup(locations);
    }

    @Override
    public void startEntertainmentSuccess() {
        super.startEntertainmentSuccess();
        // The synchronization fragment is shown only after the base class handles the successful
        // start.
        showSynchronizationFragment(R.id.screen_entertainment_fragment_root);
    }

    private void showEntertainmentGroupFragment() {
        addFragment(R.id.screen_entertainment_fragment_root, FragmentEntertainmentGroup.newInstance(this),
                FragmentEntertainmentGroup.TAG);
    }

    private void showConfirmationDialog(String title, String message, String btnText, View.OnClickListener listener) {
        InformDialog dialog = InformDialog.newInstance(title, message, btnText, listener);
        dialog.show(getFragmentManager(), InformDialog.TAG);
    }

    private void refreshEntertainmentGroups() {
        Fragment fragment = findFragment(FragmentEntertainmentGroup.TAG);
        // Refreshes only when the group list fragment is present, with groups of type
        // ENTERTAINMENT.
        if (fragment != null && fragment instanceof FragmentEntertainmentGroup) {
            ((FragmentEntertainmentGroup)fragment).updateEntertainment(HueGroupHelper.getAllGroupFiltered(GroupType.ENTERTAINMENT,
                    BridgeSingleton.getInstance()));
        }
    }

    /**
     * Receives the result of the setup group deletion started by registerRewardListener.
     */
    private IHueRequestUICallback requestCallback = new IHueRequestUICallback() {
        @Override
        public void onRequestHueError() {
            // On failure the loading state is removed and the user stays on the group selection.
            Fragment selectGroupFragment = findFragment(FragmentSelectGroup.TAG);

            if (selectGroupFragment != null && selectGroupFragment instanceof FragmentSelectGroup) {
                ((FragmentSelectGroup) selectGroupFragment).updateLoadingAppearance(false);
            }
        }

        @Override
        public void onRequestHueSuccess() {
            if (mEntertainmentSetupPresenter != null) {
                // Clearing the id makes registerRewardListener's condition fail, so the replayed
                // onBackPressed takes the normal back instead of deleting again.
                mEntertainmentSetupPresenter.setGroupSetupId("");
            }
            onBackPressed();
        }
    };
}

/*
 * Hosts the editor for one existing entertainment group, whose id arrives in the launching intent
 * under EXTRA_GROUP_ID. onCreate looks the group up on the bridge and adds
 * FragmentEditEntertainment. That fragment, and the group and light pickers, report back through
 * the Callback methods here. Saving either writes the bridge group's light locations first or
 * sends an updated group, and deleting removes the group. Both paths end in a shared callback that
 * reports to mUpdateGroupListener and, on success, sets RESULT_OK and finishes. Back presses close
 * the top back-stack entry first and otherwise go to the edit fragment.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit;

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

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.conventions.LightLocationConverter;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback;
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateGroupLocationListener;
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateRoomListener;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.EntertainmentSetupPresenter;
import mobi.zenvatia.huenotification.huemanager.utils.HueEntertainmentUtils;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huemanager.utils.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.BaseScreenEntertainment;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;

/**
 * groupId is the only state of its own; mIsRequest, mUpdateGroupListener, mSelectedLightIds and
 * the setup presenter are inherited fields.
 */
public class ScreenEntertainmentEdit extends BaseScreenEntertainment
        implements FragmentEditEntertainment.Callback {
    /**
     * Set once by readGroupIdExtra and used for delete and test-area calls, while saving goes by
     * the GroupItem's own identify.
     */
    private String groupId;
    public static final String EXTRA_GROUP_ID = "groupId";
    @BindView(R.id.toolBar) Toolbar mToolbar;
    @BindView(R.id.tvToolBarTitle) TextView mToolbarTitleTv;
    /**
     * Result of the delete request. An error reports failure and leaves the screen open; success
     * reports and then returns RESULT_OK and closes.
     */
    private IHueRequestUICallback deleteCallback = new IHueRequestUICallback() {
        @Override
        public void onRequestHueError() {
            notifyGroupCreateResult(false);
        }

        @Override
        public void onRequestHueSuccess() {
            //Finish activity
            notifyGroupCreateResult(true);
            startServiceIfRunning();
        }
    };

    /**
     * Behaves the same as deleteCallback and is shared by both save paths.
     */
    private IHueRequestUICallback updateCallback = new IHueRequestUICallback() {
        @Override
        public void onRequestHueError() {
            notifyGroupCreateResult(false);
        }

        @Override
        public void onRequestHueSuccess() {
            //Finish activity
            notifyGroupCreateResult(true);
            startServiceIfRunning();
        }
    };

    /**
     * Only sets RESULT_OK and finishes; the result has to be set before finish to reach the
     * caller.
     */
    private void startServiceIfRunning() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_entertainment);
        ButterKnife.bind(this);
        configToolbar(mToolbar);
        mToolbarTitleTv.setText(getString(R.string.entertainment_edit_title));
        // A missing id or one with no matching group closes the screen, so the editor is never
        // shown without a group.
        readGroupIdExtra();
        if (groupId == null) {
            return;
        }
        final GroupItem groupItem =
                HueManager.getGroup(groupId, BridgeSingleton.getInstance());
        if (groupItem == null) {
            finish();
            return;
        }

        //Add fragment setup entertainment
        addEditFragment(groupItem);
    }

    @Override
    public void onBackPressed() {
        // True only while the fragment back stack has entries, such as an open picker. Then the
        // press closes that entry; otherwise it goes to the edit fragment's own back handling.
        boolean handle = registerRewardListener();
        if (handle) {
            super.onBackPressed();
        } else {
            FragmentEditEntertainment fragmentEditEntertainment = findEditFragment();
            if (fragmentEditEntertainment != null) {
                fragmentEditEntertainment.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * A null manager counts as an empty back stack.
     */
    private boolean registerRewardListener() {
        FragmentManager fragmentManager = getFragmentManager();
        return fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0;
    }

    /**
     * Passes this activity as the fragment's callback and adds it under TAG, so findEditFragment
     * can find it later.
     */
    private void addEditFragment(GroupItem groupItem) {
        FragmentEditEntertainment fragment =
                FragmentEditEntertainment.newInstance(groupItem, this);
        addFragment(R.id.screen_entertainment_fragment_root, fragment,
                FragmentEditEntertainment.TAG);
    }

    /**
     * Nothing is saved in two cases, and both just close the screen: an empty identify
     * (isCreateNew), or an identify that no longer resolves to an entertainment group on the
     * bridge.
     */
    @Override
    public void onSaveEntertainment(GroupItem groupItem) {
        //Check device is already setup entertainment
        String identify = groupItem.getIdentify();
        final boolean isCreateNew = TextUtils.isEmpty(identify);
        if (isCreateNew) {
            onCancel();
            return;
        }
        Group entertainmentGroup = null;

        entertainmentGroup =
                HueEntertainmentUtils.getEntertainmentGroup(identify, BridgeSingleton.getInstance());
        if (entertainmentGroup == null) {
            onCancel();
            return;
        }
        saveEntertainmentGroup(groupItem);
    }

    @Override
    public void onLightGroupStateUpdated() {

    }

    /**
     * Converts the item's locations to SDK models and checks them against the bridge group. If the
     * group already holds these light location ids, only an updated group is sent; otherwise the
     * locations are written along with it.
     */
    private void saveEntertainmentGroup(GroupItem groupItem) {
        //Check user has already set up location for entertainment
        List<GroupLightLocation> locations =
                LightLocationConverter.convertToListModel(groupItem.getLightLocations());
        if (HueManager.containLightLocationIds(locations,
                HueEntertainmentUtils.getEntertainmentGroup(groupItem.getIdentify(),
                        BridgeSingleton.getInstance()))) {
            //Update entertainment group
            updateExistingGroup(groupItem);
        } else {
            //Update location then update entertainment group
            updateGroupWithLocations(groupItem, locations);
        }
    }

    /**
     * Fetches the group again rather than reusing the earlier lookup; if it is gone, the screen
     * closes without setting a result.
     */
    private void updateGroupWithLocations(GroupItem groupItem,
                                          List<GroupLightLocation> locations) {
        Group entertainmentGroup =
                HueEntertainmentUtils.getEntertainmentGroup(groupItem.getIdentify(),
                        BridgeSingleton.getInstance());
        if (entertainmentGroup == null) {
            finish();
            return;
        }
        // Name, light ids and locations are written onto the bridge's own Group object before it
        // is sent. The listener receives that same object.
        entertainmentGroup.setName(groupItem.getName());
        entertainmentGroup.setLightIds(groupItem.getLightsIdentifies());
        entertainmentGroup.setLightLocations(locations);
        // Completion reaches updateCallback through UpdateGroupLocationListener.
        HueHelper.updateGroup(BridgeSingleton.getInstance(), entertainmentGroup,
                new UpdateGroupLocationListener(locations, entertainmentGroup,
                        BridgeSingleton.getInstance(), updateCallback));
    }

    /**
     * Builds the updated group from the item through HueManager. If that returns null, this throws
     * IllegalArgumentException instead of closing the screen.
     */
    private void updateExistingGroup(GroupItem groupItem) {
        Group updatedEntertainmentGroup =
                HueManager.getUpdatedEntertainmentGroup(groupItem, BridgeSingleton.getInstance());
        if(updatedEntertainmentGroup == null){
            throw new IllegalArgumentException("Group is not exits for update");
        }
        mIsRequest = true;
        HueHelper.updateGroup(BridgeSingleton.getInstance(), updatedEntertainmentGroup,
                new UpdateRoomListener(updateCallback));
    }

    /**
     * Deletes by the groupId from the intent, not by the fragment's item.
     */
    @Override
    public void onDeleteEntertainment() {
        //Remove the entertainment group being edited
        Group group = HueHelper.getGroupWith(groupId, BridgeSingleton.getInstance());
        if (group != null) {
            mIsRequest = true;
            HueHelper.deleteGroup(group, BridgeSingleton.getInstance(),
                    new UpdateRoomListener(deleteCallback));

        } else {
            // No such group on the bridge: behave like a back press, which closes an open picker,
            // else goes through the edit fragment's back handling.
            onBackPressed();
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Offers every ROOM group on the bridge, with the current ids preselected, in the same
     * container as the editor.
     */
    @Override
    public void onEditRoom(List<String> selectedGroupIds) {
        List<GroupItem> allGroupFiltered = HueManager.getAllGroupFiltered(GroupType.ROOM,
                BridgeSingleton.getInstance());//Get group that match Group Type
        showFragmentSelectGroup(allGroupFiltered, selectedGroupIds,
                R.id.screen_entertainment_fragment_root);
    }

    /**
     * Only lights of the currently selected groups are offered; selectedLights marks the ones
     * already chosen.
     */
    @Override
    public void onEditLights(List<String> selectedGroups, List<String> selectedLights) {
        List<GroupItem> groups = HueManager.getGroups(selectedGroups, BridgeSingleton.getInstance());
        showFragmentSelectLight(groups, selectedLights,
                R.id.screen_entertainment_fragment_root);
    }

    /**
     * Light ids are stored first. The presenter is created once and reused, and it is pointed at
     * groupId before updateEntertainmentGroup runs.
     */
    @Override
    public void onTestArea(List<GroupLightLocation> lightLocations) {
        mSelectedLightIds = HueEntertainmentUtils.getLightIds(lightLocations);
        if (mEntertainmentSetupPresenter == null) {
            mEntertainmentSetupPresenter = new EntertainmentSetupPresenter(this);
        }
        mEntertainmentSetupPresenter.setGroupSetupId(groupId);
        mEntertainmentSetupPresenter.updateEntertainmentGroup(lightLocations);
    }

    /**
     * Shows an InformDialog with the given texts and button listeners on the platform
     * FragmentManager, tagged InformDialog.TAG.
     */
    @Override
    public void alert(String title, String message, String negativeBtn,
                      View.OnClickListener negativeClickListener, String positiveBtn,
                      View.OnClickListener positiveClickListener) {
        FragmentManager manager = getFragmentManager();
        InformDialog dialog = InformDialog.newInstance(title, message, negativeBtn,
                negativeClickListener, positiveBtn, positiveClickListener);
        dialog.show(manager, InformDialog.TAG);
    }

    @Override
    protected String getScreenName() {
        return "Screen Entertainment Edit";
    }

    /**
     * The back press pops the picker first, so the edit fragment found next is the one under it.
     * With an empty back stack, the press would instead run the edit fragment's back handling
     * before the ids are passed.
     */
    @Override
    public void onSelectGroup(List<String> ids) {
        onBackPressed();
        FragmentEditEntertainment editEntertainment = findEditFragment();
        if (editEntertainment != null) {
            editEntertainment.updateGroupIds(ids);
        }
    }

    /**
     * Same order as onSelectGroup: close the light picker, then hand every selected id to the edit
     * fragment.
     */
    @Override
    public void onSelectedLightContinue(List<String> allSelectedLightId) {
        onBackPressed();
        FragmentEditEntertainment editEntertainment = findEditFragment();
        if (editEntertainment != null) {
            editEntertainment.updateLightIds(allSelectedLightId);
        }
    }

    /**
     * After the base handling, shows the synchronization fragment in the same container as the
     * editor.
     */
    @Override
    public void startEntertainmentSuccess() {
        super.startEntertainmentSuccess();
        showSynchronizationFragment(R.id.screen_entertainment_fragment_root);
    }

    /**
     * After the base handling, the back press closes the top back-stack entry if there is one,
     * else runs the edit fragment's back handling.
     */
    @Override
    protected void onEntertainmentSetupComplete() {
        super.onEntertainmentSetupComplete();
        onBackPressed();
    }

    /**
     * Returns null when no fragment has the tag or it is of another type; every caller checks for
     * null.
     */
    private FragmentEditEntertainment findEditFragment() {
        Fragment fragment = findFragment(FragmentEditEntertainment.TAG);
        if (fragment != null && fragment instanceof FragmentEditEntertainment) {
            return (FragmentEditEntertainment) fragment;
        }
        return null;
    }

    /**
     * A missing intent, extras or key all leave groupId null and finish the activity. finish only
     * schedules the close, so onCreate must still return on its own.
     */
    private void readGroupIdExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                groupId = extras.getString(EXTRA_GROUP_ID);
            }
        }
        if (groupId == null) {
            finish();
        }
    }

    /**
     * Both update and delete report through the create success and failure methods. With no
     * listener set, nothing is reported.
     */
    private void notifyGroupCreateResult(boolean isSucceed) {
        if (mUpdateGroupListener == null) {
            return;
        }
        if (isSucceed) {
            mUpdateGroupListener.onCreateGroupSuccess();
        } else {
            mUpdateGroupListener.onCreateGroupFailed();
        }
    }

}

/*
 * Lets the user pick rooms (Hue groups) and lights, and create, edit or delete rooms on the
 * connected bridge, then returns the chosen ids to the caller. The light-selection fragment is the
 * starting screen, and the edit-room and room-type fragments are stacked above it. This activity
 * is the callback for all three. Save and delete requests show a progress overlay and set saving,
 * which blocks back navigation until requestCallback or the error path clears it. While resumed, a
 * bridge state callback is registered and a full-config heartbeat is requested. When
 * LightGroupStateUpdateCallback reports an update, the light list is refreshed and the callback is
 * removed.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback;
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateRoomListener;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_groups.fragments.FragmentEditRoom;
import mobi.zenvatia.huenotification.screen_groups.fragments.FragmentRoomType;
import mobi.zenvatia.huenotification.screen_groups.fragments.FragmentSelectLights;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.StringUtils;

public class ScreenSelectRoom extends BaseFragmentActivity implements LightGroupStateUpdateCallback.Callback,
    FragmentEditRoom.Callback, FragmentRoomType.Callback, FragmentSelectLights.Callback {
  @BindView(R.id.toolBar) Toolbar mToolbar;
  @BindView(R.id.tvToolBarTitle) TextView mTitleTv;
  @BindView(R.id.screen_select_room_progress_root) View mProgressV;
  @BindView(R.id.screen_select_room_progress_message) TextView mProgressTv;
  @BindView(R.id.adContainer) ViewGroup mAdContainer;

  /**
   * Created lazily in registerBridgeCallback and set to null in unregisterBridgeCallback, so a new
   * instance is built after each unregister.
   */
  private BridgeStateUpdatedCallback bridgeStateCallback;
  /**
   * The one dialog tracked at a time; dismissDialog closes and forgets it before another is shown.
   */
  private InformDialog informDialog;
  /**
   * True from the start of a save or delete request until its success or error handler runs; while
   * true, onBackPressed does nothing.
   */
  private boolean saving;
  /**
   * Filled from the starting intent; never null after loadSelectedIds, but possibly empty.
   */
  private List<String> selectedLightIds;
  private List<String> selectedRoomIds;
  /**
   * Shared by every UpdateRoomListener for create, update and delete, so all three end the same
   * way on success or failure.
   */
  private IHueRequestUICallback requestCallback = new IHueRequestUICallback() {
    @Override
    public void onRequestHueError() {
      registerRewardListener();
    }

    @Override
    public void onRequestHueSuccess() {
      // Must be cleared before onBackPressed, otherwise that back press is swallowed and the edit
      // screen stays open.
      saving = false;
      hideProgress();
      onBackPressed();
      // Runs after the pop so the light list shows the room that was just changed.
      refreshLightsFragment();
    }
  };

  @Override
  protected String getScreenName() {
    return "Screen Select Room";
  }

  /**
   * Used both to read the initial selection from the starting intent and to return the chosen ids
   * in the result.
   */
  public static final String EXTRA_SELECTED_LIGHTS = "selectedLights";
  public static final String EXTRA_SELECTED_GROUPS = "selectedGroups";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_select_room);
    ButterKnife.bind(this);
    configToolbar(mToolbar);
    // Must run before addSelectLightsFragment, which hands these lists to the fragment.
    loadSelectedIds();
    if (savedInstanceState != null) {
      // On recreation, back-stack entries restored by the system are popped before the selection
      // fragment is added again.
      startServiceIfRunning();
    }
    addSelectLightsFragment();
    loadAdView(mAdContainer);
  }

  private void startServiceIfRunning() {
    // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry on the back stack.
    getSupportFragmentManager().popBackStack(null, 1);
  }

  @Override
  public void onBackPressed() {
    // Back navigation is blocked while a save or delete request is running
    if (!saving) {
      // Runs before the pop, so it sees the screen being left. If the room-type fragment is
      // visible, the title becomes the room title of the edit screen underneath. Otherwise it
      // becomes the default room-settings title.
      updateTitle();
      super.onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerBridgeCallback();
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterBridgeCallback();
  }

  @Override
  public void onLightGroupStateUpdated() {
    // Ends a one-shot refresh: reloads the list, drops the bridge callback and hides the overlay
    // shown by refreshLightGroup.
    refreshLightsFragment();
    unregisterBridgeCallback();
    hideProgress();
  }

  @Override
  public void onAddGroupClicked() {
    showEditRoomFragment(null);
  }

  @Override
  public void onGroupClicked(GroupObj group) {
    showEditRoomFragment(group);
  }

  @Override
  public void onSaveSelectedRooms(List<String> ids, List<String> lightIds) {
    Intent intent = new Intent();
    // An extra is put only when its list is non-null and non-empty, so an empty selection reaches
    // the caller as an absent extra.
    ArrayList<String> selectedIds = StringUtils.convertArray(ids);

    ArrayList<String> selectedLightIds = StringUtils.convertArray(lightIds);
    if (selectedIds != null && !selectedIds.isEmpty()) {
      intent.putStringArrayListExtra(EXTRA_SELECTED_GROUPS, selectedIds);
    }
    if (selectedLightIds != null && !selectedLightIds.isEmpty()) {
      intent.putStringArrayListExtra(EXTRA_SELECTED_LIGHTS, selectedLightIds);
    }

    // Stored even when null or empty, unlike the intent extras.
    RememberHelper.setLastSelectLightIds(selectedLightIds);
    RememberHelper.setLastSelectRoomIds(selectedIds);

    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void refreshLightGroup() {
    // Registering also requests a full-config heartbeat. Progress is shown only when the bridge is
    // connected, because otherwise registration returns early and no update would arrive to hide
    // the overlay.
    registerBridgeCallback();
    if (HueManager.isBridgeConnected(BridgeSingleton.getInstance())) {
      showProgress(getString(R.string.screen_select_room_refresh_caption));
    }
  }

  @Override
  public void showClassFragment(GroupClass currentClass) {
    setToolbarTitle(getString(R.string.c_room_type));
    addFragmentToBackStack(R.id.fragment_group_layout,
        FragmentRoomType.newInstance(currentClass, this), FragmentRoomType.TAG);
  }

  @Override
  public void onModifyGroup(GroupObj group) {
    // Throws before any progress or saving flag is set if HueManager finds no matching group.
    final Group updatedGroup = HueManager.getUpdatedGroup(group, BridgeSingleton.getInstance());
    if (updatedGroup == null) {
      throw new IllegalArgumentException("Group is not exits for update");
    }
    showProgress(getString(R.string.screen_select_room_save_caption));
    saving = true;
    // Other groups that conflict with this group's lights are resolved first. The update is sent
    // only after ResolveConflictGroupListener reports success.
    List<Group> conflictGroups = HueManager
        .getResolveConflictGroup(group.getIdentify(), group.getLightsIdentifies(),
            BridgeSingleton.getInstance());
    if (conflictGroups != null && !conflictGroups.isEmpty()) {
      new ResolveConflictGroupListener(new ResolveConflictGroupListener.Callback() {

        @Override
        public void onResolveSuccess() {
          HueHelper.updateGroup(BridgeSingleton.getInstance(), updatedGroup,
              new UpdateRoomListener(requestCallback));
        }

        @Override
        public void onResolveError() {
          // On failure the update is never sent; saving is cleared and the save error is shown.
          registerRewardListener();
        }
      }, conflictGroups).startResolve();
    } else {
      HueHelper.updateGroup(BridgeSingleton.getInstance(), updatedGroup, new UpdateRoomListener(requestCallback));
    }
  }

  @Override
  public void onCreateNewGroup(GroupObj group) {
    // Same flow as onModifyGroup, except that the group is created instead of updated.
    final Group newGroup = HueManager.createNewGroup(group);
    if (newGroup == null) {
      throw new IllegalArgumentException("New group is not initialized yet");
    }
    showProgress(getString(R.string.screen_select_room_save_caption));
    saving = true;
    List<Group> conflictGroups = HueManager
        .getResolveConflictGroup(group.getIdentify(), group.getLightsIdentifies(),
            BridgeSingleton.getInstance());
    if (conflictGroups != null && !conflictGroups.isEmpty()) {
      new ResolveConflictGroupListener(new ResolveConflictGroupListener.Callback() {

        @Override
        public void onResolveSuccess() {
          HueHelper.createGroup(BridgeSingleton.getInstance(), newGroup,
              new UpdateRoomListener(requestCallback));
        }

        @Override
        public void onResolveError() {
          registerRewardListener();
        }
      }, conflictGroups).startResolve();
    } else {
      HueHelper.createGroup(BridgeSingleton.getInstance(), newGroup, new UpdateRoomListener(requestCallback));
    }
  }

  @Override
  public void alertSelectLights() {
    showInfoDialog(getString(R.string.no_light_selected),
        getString(R.string.fragment_edit_room_no_light_error));
  }

  @Override
  public void deleteGroup(final GroupObj group) {
    dismissDialog();
    // OK runs performDelete; the cancel listener is empty, so nothing more happens on cancel.
    informDialog = InformDialog.newInstance(getString(R.string.confirmation),
        getString(R.string.screen_select_group_delele), getString(R.string.ok),
        view -> performDelete(group), getString(R.string.cancel), view -> {
        });
    informDialog.show(getFragmentManager(), InformDialog.TAG);
  }

  @Override
  public void alertNameEmpty() {
    showInfoDialog(getString(R.string.error),
        getString(R.string.fragment_edit_room_name_empty));
  }

  @Override
  public void onClassSelected(GroupClass groupClass) {
    // The back press pops the room-type fragment and returns to the edit fragment, which is then
    // found by tag and given the chosen class.
    onBackPressed();
    Fragment currentFragment = findFragmentByTag(FragmentEditRoom.TAG);
    if (currentFragment != null && currentFragment instanceof FragmentEditRoom) {
      FragmentEditRoom fragmentEditRoom = (FragmentEditRoom) currentFragment;
      setToolbarTitle(getString(R.string.c_room));
      fragmentEditRoom.updateGroupClass(groupClass);
    }
  }

  /**
   * Shared failure path: it clears saving so back works again, hides the overlay and shows the
   * save error.
   */
  private void registerRewardListener() {
    saving = false;
    hideProgress();
    showSaveError();
  }

  private void performDelete(GroupObj group) {
    if (group == null) {
      throw new IllegalArgumentException("Can not delete a null group");
    }
    Group groupObj = HueHelper.getGroupWith(group.getIdentify(), BridgeSingleton.getInstance());
    // If the bridge no longer has the group, nothing happens: no progress is shown and no request
    // is sent.
    if (groupObj != null) {
      showProgress(getString(R.string.screen_select_room_delete_caption));
      saving = true;
      HueHelper.deleteGroup(groupObj, BridgeSingleton.getInstance(),
          new UpdateRoomListener(requestCallback));
    }
  }

  /**
   * A null group opens the editor for a new room, as onAddGroupClicked does.
   */
  private void showEditRoomFragment(GroupObj group) {
    setToolbarTitle(getString(R.string.c_room));
    addFragmentToBackStack(R.id.fragment_group_layout,
        FragmentEditRoom.newInstance(group, this), FragmentEditRoom.TAG);
  }

  /**
   * Throws on a null or empty tag; returns null when no fragment has that tag.
   */
  private Fragment findFragmentByTag(String tag) {
    if (TextUtils.isEmpty(tag)) {
      throw new IllegalArgumentException("Invalid tag name");
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager == null) {
      throw new IllegalArgumentException("Fragment manager is nut support");
    }
    return fragmentManager.findFragmentByTag(tag);
  }

  private void addSelectLightsFragment() {
    setToolbarTitle(getString(R.string.c_room_setting));
    addFragment(R.id.fragment_group_layout,
        FragmentSelectLights.newInstance(this, StringUtils.convertArray(selectedRoomIds),
            StringUtils.convertArray(selectedLightIds)), FragmentSelectLights.TAG);
  }

  private void setToolbarTitle(String title) {
    this.mTitleTv.setText(title);
  }

  private void showProgress(String message) {
    this.mProgressV.setVisibility(View.VISIBLE);
    this.mProgressTv.setText(message);
  }

  private void hideProgress() {
    this.mProgressV.setVisibility(View.GONE);
  }

  private void loadSelectedIds() {
    // Both lists are created before the intent check, so they are empty rather than null when the
    // intent or its extras are missing.
    this.selectedLightIds = new ArrayList<>();
    this.selectedRoomIds = new ArrayList<>();
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    ArrayList<String> selectedLightIds = intent.getStringArrayListExtra(EXTRA_SELECTED_LIGHTS);
    if (selectedLightIds != null) {
      this.selectedLightIds.addAll(selectedLightIds);
    }
    ArrayList<String> selectedGroupIds = intent.getStringArrayListExtra(EXTRA_SELECTED_GROUPS);
    if (selectedGroupIds != null) {
      this.selectedRoomIds.addAll(selectedGroupIds);
    }
  }

  private void showSaveError() {
    showInfoDialog(getString(R.string.error),
        getString(R.string.fragment_edit_room_save_error));
  }

  private void showInfoDialog(String title, String mess) {
    // Closing the previous dialog first keeps a single InformDialog tracked here.
    dismissDialog();
    this.informDialog = InformDialog.newInstance(title, mess,
        getString(R.string.ok), view -> {
        });
    this.informDialog.show(getFragmentManager(), InformDialog.TAG);
  }

  private void updateTitle() {
    String titleDefault = getString(R.string.c_room_setting);
    String titleRoomType = getString(R.string.c_room);
    String title;
    if (isFragmentVisible(FragmentRoomType.TAG)) {
      title = titleRoomType;
    } else {
      title = titleDefault;
    }
    mTitleTv.setText(title);
  }

  private void refreshLightsFragment() {
    Fragment fragmentObj = findFragmentByTag(FragmentSelectLights.TAG);
    if (fragmentObj != null) {
      // Calls the fragment's onResume directly as a refresh trigger; does nothing if the fragment
      // is absent.
      fragmentObj.onResume();
    }
  }

  private void dismissDialog() {
    if (this.informDialog != null) {
      this.informDialog.dismiss();
      // Cleared so the next dismissDialog does not dismiss a dialog twice.
      this.informDialog = null;
    }
  }

  private void unregisterBridgeCallback() {
    Bridge bridgeInstance = BridgeSingleton.getInstance();
    assert bridgeInstance != null;
    if (this.bridgeStateCallback != null) {
      bridgeInstance.removeBridgeStatedUpdatedCallback(this.bridgeStateCallback);
    }
    // Cleared even when it was already null, so the next registerBridgeCallback builds a fresh
    // callback.
    this.bridgeStateCallback = null;
  }

  private void registerBridgeCallback() {
    Bridge bridge = BridgeSingleton.getInstance();
    // With no connection, nothing is registered and no heartbeat is requested.
    if (!HueManager.isBridgeConnected(bridge)) {
      return;
    }
    if (this.bridgeStateCallback == null) {
      this.bridgeStateCallback = new LightGroupStateUpdateCallback(this);
    }
    bridge.addBridgeStateUpdatedCallback(this.bridgeStateCallback);
    // Ask the bridge for a full state refresh right away
    BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
    // Only the local connection is used. If it or its heartbeat manager is missing, the callback
    // stays registered but no refresh is forced.
    if (connection != null) {
      HeartbeatManager manager = connection.getHeartbeatManager();
      if (manager != null) {
        manager.performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
      }
    }
  }
}

/*
 * Lets the user edit an entertainment group: its name, the lights it holds, and where each light
 * sits in a drag-and-drop area. The room and light pickers run in the host. parseData reads the
 * group from the arguments, and loadGroupState takes a snapshot of its name, light ids and
 * locations. The views are then filled, with one DraggableView built for each light. Save and
 * cancel first copy the form into group, then compare it with the snapshot to choose between
 * saving, a discard prompt, or leaving. Results and navigation go to a Callback, and the progress
 * view is hidden again when the host reports that a group request ended.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.conventions.LightLocationConverter;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.datas.LightLocation;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableView;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.LockableScrollView;
import mobi.zenvatia.huenotification.huemanager.utils.HueEntertainmentUtils;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huemanager.utils.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.BaseFragmentLocationLight;
import mobi.zenvatia.huenotification.screen_entertainment.BaseScreenEntertainment;

public class FragmentEditEntertainment extends BaseFragmentLocationLight implements BaseScreenEntertainment.OnUpdateGroupCallback {

    public static final String TAG = FragmentEditEntertainment.class.getName();
    /**
     * Argument key under which newInstance stores the GroupItem parcel that parseData reads back.
     */
    public static final String KEY_EXTRA_ENTERTAINMENT_GROUP = "entertainmentGroup";


    @BindView(R.id.fragment_edit_entertainment_name)
    EditText mGroupNameEd;
    @BindView(R.id.fragment_edit_entertainment_room_number)
    TextView mRoomNumberTv;
    @BindView(R.id.fragment_edit_entertainment_light_number)
    TextView mLightNumberTv;
    @BindView(R.id.fragment_position_progress)
    View mProgressV;
    @BindView(R.id.fragment_position_drag_drop_root)
    DraggableViewGroup mDraggableRootV;
    @BindView(R.id.fragment_edit_root)
    LockableScrollView mRootV;

    /**
     * Working copy that the form edits; applyFormInput and updateLightIds write into it, and this
     * object is what gets handed to onSaveEntertainment.
     */
    private GroupItem group;
    private Callback callback;
    /**
     * Ids of the rooms holding the group's lights; loadRoomIds fills it and updateGroupIds
     * replaces it with the host's choice.
     */
    private List<String> roomIds;
    /**
     * originalName, lightIds and lightLocations form the snapshot taken when the group is loaded;
     * hasChangesFrom measures edits against them and applyChanges writes them back.
     */
    private String originalName;
    /**
     * Bridge color per light id, refreshed by loadLightColors whenever the light set changes and
     * read only through getLightColor.
     */
    private Map<String, Integer> lightColors;
    private List<LightLocation> lightLocations;
    private List<String> lightIds;

    /**
     * Called by the host registered in onActivityCreated once a group request ends; success and
     * failure both only clear the progress view shown by test area, save or delete.
     */
    @Override
    public void onCreateGroupSuccess() {
        hideProgress();
    }

    @Override
    public void onCreateGroupFailed() {
        hideProgress();
    }

    /**
     * Host side of the screen; the fragment hands it the room and light pickers, area testing,
     * saving, deleting, leaving and a two-button dialog.
     */
    public interface Callback {
        void onEditRoom(List<String> currentRoomIds);

        void onEditLights(List<String> currentRoomIds, List<String> currentLightIds);

        void onTestArea(List<GroupLightLocation> locations);

        void onSaveEntertainment(GroupItem group);

        void onDeleteEntertainment();

        void onCancel();

        void alert(String title, String message, String positiveBtn, View.OnClickListener onPositiveClick,
                   String negativeBtn, View.OnClickListener onNegativeClick);
    }

    /**
     * The group goes into the arguments so it survives recreation; parseData reads it back from
     * there.
     */
    public static FragmentEditEntertainment newInstance(GroupItem group, Callback callback) {
        Bundle newArgs = new Bundle();
        newArgs.putParcelable(KEY_EXTRA_ENTERTAINMENT_GROUP, group);
        FragmentEditEntertainment fragment = new FragmentEditEntertainment();
        // The callback is held in a field rather than in the arguments, so a fragment the system
        // recreates has none until onAttach takes the host's. That is why every use checks it for
        // null.
        fragment.callback = callback;
        fragment.setArguments(newArgs);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment the system recreates gets its callback back from the host. Platform
        // fragments call onAttach(Context) only from API 23, this one on every level.
        if (callback == null && activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    /**
     * The base class asks for the drag area's children here; they are rebuilt from group's lights
     * and stored locations.
     */
    @Override
    protected void configDragDropViews(Context context) {
        createDraggableViews();
    }

    @Override
    protected DraggableViewGroup getEntertainmentAreaV() {
        return mDraggableRootV;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Registers for the host's group callbacks so onCreateGroupSuccess and onCreateGroupFailed
        // can hide the progress view; other hosts are not registered.
        if (activity != null && activity instanceof BaseScreenEntertainment) {
            BaseScreenEntertainment screen = (BaseScreenEntertainment) activity;
            screen.addUpdateGroupListener(this);
        }
    }

    @Override
    protected void parseData() {
        Bundle args = getArguments();
        // Without arguments group stays null, and the save, cancel and back paths then throw
        // IllegalArgumentException.
        if (args != null) {
            group = args.getParcelable(KEY_EXTRA_ENTERTAINMENT_GROUP);
            loadGroupState();
        }
    }

    @Override
    public void onChildLocating(final DraggableView child) {
        super.onChildLocating(child);
        // Locks the scroll view while a light is dragged so the moves go to the drag rather than
        // scrolling the page.
        mRootV.setScrollable(false);
    }

    @Override
    public void onChildLocated() {
        Log.d(FragmentEditEntertainment.TAG, "onChildLocated:");
        // Drops the task the base class posted for the light being located, then puts that light
        // back to its stored color; getLightColor gives TRANSPARENT for an off or unknown light.
        mHandler.removeCallbacks(mRunnable);
        if (mLocatingLight != null) {
            HueHelper.changeColor(mLocatingLight, getLightColor(mLocatingLight.getIdentifier()), null);
        }
        mLocatingLight = null;
        mRootV.setScrollable(true);
    }

    @Override
    protected void configViews() {
        super.configViews();
        mRootV.requestFocus();
        refreshViews();
        if (mDragDropRootV != null) {
            mDragDropRootV.setCallback(this);
        }
        hideProgress();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_entertainment_edit;
    }

    @OnClick(R.id.fragment_edit_room_root)
    public void onRoomEditClicked() {
        if (callback != null) {
            callback.onEditRoom(roomIds);
        }
    }

    @OnClick(R.id.fragment_edit_lights_root)
    public void onLightsEditClicked() {
        // Hands over the group's current light ids, which may already differ from the snapshot
        // held in lightIds.
        if (callback != null && group != null) {
            callback.onEditLights(roomIds, group.getLightsIdentifies());
        }
    }

    @OnClick(R.id.fragment_edit_test_area_root)
    public void onTestAreaClicked() {
        // Progress is shown even when there is no callback; it is hidden only by the host's group
        // callbacks or by configViews.
        showProgress();
        if (callback != null) {
            callback.onTestArea(getLocations());
        }
    }

    @OnClick(R.id.fragment_edit_cancel)
    public void onCancelClicked() {
        if (group == null) {
            throw new IllegalArgumentException("Group is null");
        }

        // The typed name and dragged positions are copied into group first so they count in the
        // comparison; cancelling therefore edits group too.
        applyFormInput();

        // With no edits the screen is left at once, without a prompt.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void showDiscardDialog() {
        if (callback != null) {
            // On discard, the bridge's copy of the group is compared with the snapshot. If it
            // differs, the snapshot is written back into group and saved so the bridge matches it
            // again. If it matches, or the bridge has no such group, the screen is left without
            // saving.
            callback.alert(getString(R.string.confirmation),
                    getString(R.string.entertainment_edit_discard_change),
                    getString(R.string.discard_change),
                    (v) -> {
                        // We reset the values
                        if (isBridgeGroupChanged()) {
                            applyChanges();
                            if (callback != null) {
                                callback.onSaveEntertainment(group);
                            }
                        } else {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    },
                    getString(R.string.cancel),
                    (v) -> {
                        // Do nothing
                    });
        }
    }

    /**
     * Restores the snapshot name, light ids and locations into group; called only from the discard
     * path, right before saving.
     */
    private void applyChanges() {
        if (group != null) {
            group.setName(originalName);
            group.setLightsIdentifies(lightIds);
            group.setLightLocations(lightLocations);
        }
    }

    private boolean isBridgeGroupChanged() {
        // Looks the group up on the bridge by the same id; a group the bridge does not have counts
        // as unchanged.
        GroupItem groupBridge = HueManager.getGroup(group.getIdentify(), BridgeSingleton.getInstance());

        if (groupBridge == null) {
            return false;
        }

        return hasChangesFrom(groupBridge);
    }

    @OnClick(R.id.fragment_edit_save)
    public void onSaveClicked() {
        if (group == null) {
            throw new IllegalArgumentException("Group is null");
        }

        applyFormInput();

        // Nothing is sent when form and snapshot agree; the screen is simply left through
        // onCancel.
        if (hasUnsavedChanges()) {
            showProgress();
            if (callback != null) {
                callback.onSaveEntertainment(group);
            }
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @OnClick(R.id.fragment_edit_delete)
    public void onDeleteClicked() {
        if (callback != null) {
            callback.onDeleteEntertainment();
        }
        showProgress();
    }

    private boolean hasUnsavedChanges() {
        if (group == null) {
            throw new IllegalArgumentException("Group is null");
        }

        return hasChangesFrom(group);
    }

    private boolean hasChangesFrom(GroupItem due) {
        if (due == null) {
            throw new IllegalArgumentException("Can not compare with null group");
        }

        // One difference is enough, checked as light ids, then locations, then name. A null
        // originalName never counts as a name change; with originalName "Lounge" and a due name of
        // "TV" the result is true.
        return hasLightIdChanges(due.getLightsIdentifies())
                || hasLocationChanges(due.getLightLocations())
                || ((originalName != null) && !originalName.equals(due.getName()))
                ;
    }

    private boolean hasLocationChanges(List<LightLocation> dueLightLocations) {
        assert group != null;

        // Two null lists agree, a single null list differs, and lists of different size differ
        // without any further checks.
        if (lightLocations == null && dueLightLocations == null) {
            return false;
        } else if (lightLocations == null && dueLightLocations != null
                || lightLocations != null && dueLightLocations == null) {
            return true;
        } else if (lightLocations.size() != dueLightLocations.size()) {
            return true;
        }

        Map<String, LightLocation> oldMap = LightLocationConverter.convertToMap(lightLocations);
        Map<String, LightLocation> currentLocation = LightLocationConverter.convertToMap(dueLightLocations);

        // Both lists are turned into maps by LightLocationConverter, and each key of due must
        // exist in the snapshot map with an equal location.
        for (Map.Entry<String, LightLocation> entry : currentLocation.entrySet()) {
            String id = entry.getKey();
            if (!oldMap.containsKey(id)) {
                return true;
            }
            LightLocation oldLocation = oldMap.get(id);
            LightLocation newLocation = currentLocation.get(id);

            // A missing old location is not counted as a change
            if (oldLocation != null && !oldLocation.equals(newLocation)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasLightIdChanges(List<String> currentLightIds) {
        assert group != null;

        if (lightIds == null && currentLightIds == null) {
            return false;
        } else if (lightIds == null && currentLightIds != null
                || lightIds != null && currentLightIds == null) {
            return true;
        } else if (lightIds.size() != currentLightIds.size()) {
            return true;
        }

        // Order is ignored: after the size check each current id need only appear in the snapshot,
        // so [1, 2] against [2, 1] is no change.
        for (String id : currentLightIds) {
            if (!lightIds.contains(id)) {
                return true;
            }
        }

        return false;
    }

    private void applyFormInput() {
        assert group != null;

        // The name is always overwritten with the field's text, an empty string included.
        group.setName(mGroupNameEd.getText().toString());

        List<GroupLightLocation> newLocations = getLocations();

        // Locations are replaced only when both the drag area and the converter return a list;
        // otherwise group keeps the ones it has.
        if (newLocations != null) {
            List<LightLocation> lightLocationDatas = LightLocationConverter.convertList(newLocations);

            if (lightLocationDatas != null) {
                group.setLightLocations(lightLocationDatas);
            }
        }
    }

    private void refreshViews() {
        if (group != null) {
            updateNameField();
            updateRoomNumber();
            updateLightNumber();
        }
    }

    private void createDraggableViews() {
        final Context context = mDragDropRootV.getContext();
        // Every child is removed first, so calling this again after the light set changes rebuilds
        // the area from scratch.
        mDragDropRootV.removeAllDraggableView();

        final List<String> lightIdentifiers = group.getLightsIdentifies();
        if (context == null) {
            return;
        }

        // Positions are scaled by the area's current width and height, which are zero until the
        // view has been laid out.
        if (!lightIdentifiers.isEmpty()) {
            final int areaWidth = mDragDropRootV.getWidth();
            final int areaHeight = mDragDropRootV.getHeight();
            for (String identifier : lightIdentifiers) {
                if (identifier == null) {
                    continue;
                }

                LightLocation location = group.getLightLocationOf(identifier);

                DraggableView child = new DraggableView(context);
                // A light with no stored location keeps its default place and is not marked
                // located; a light with a location is moved there by translation.
                if (location == null) {
                    child.setTag(R.id.tag_value, identifier);
                } else {
                    child.setLocated(true);
                    child.setTag(R.id.tag_value, location.getLightIdentifier());
                    child.setTranslationX(HueEntertainmentUtils.getViewX(location.getX(), areaWidth));
                    child.setTranslationY(HueEntertainmentUtils.getViewY(location.getY(), areaHeight));
                }

                child.setAreaWidth(areaWidth);
                child.setAreaHeight(areaHeight);
                // The bridge color serves as both the default and the located color; only the
                // locating color is set apart from it.
                final int colorIdfault = getLightColor(identifier);
                child.setColorDefault(colorIdfault);
                child.setColorLocating(0xFFFFFF);
                child.setColorLocated(colorIdfault);
                child.setImageResource(R.drawable.icn_light);
                child.applyColorDefault();
                mDragDropRootV.addView(child);
            }
        }

        mDragDropRootV.requestLayout();
    }

    /**
     * Returns Color.TRANSPARENT for an empty id, an unknown id, or no loaded colors.
     */
    private int getLightColor(String identifier) {
        if (TextUtils.isEmpty(identifier) || lightColors == null) {
            return Color.TRANSPARENT;
        }

        Integer lightColor = lightColors.get(identifier);

        if (lightColor == null) {
            return Color.TRANSPARENT;
        }

        int colorDefault;
        int colorOffState = -1;
        // A stored -1 marks a light that is off: an entry of -1 yields TRANSPARENT, and any other
        // value is returned unchanged.
        if (lightColor != colorOffState) {
            colorDefault = lightColor;
        } else {
            colorDefault = Color.TRANSPARENT;
        }

        return colorDefault;
    }

    private void updateLightNumber() {
        assert group != null;

        List<String> lightIds = group.getLightsIdentifies();
        int numberLights = lightIds != null ? lightIds.size() : 0;
        // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale, e.g. "3 "
        // followed by the light_single_plural string.
        mLightNumberTv.setText(String.format(Locale.ENGLISH, "%d %s", numberLights,
                getString(R.string.light_single_plural)));
    }

    private void updateRoomNumber() {
        assert group != null;

        int ownedRooms = roomIds == null ? 0 : roomIds.size();
        mRoomNumberTv.setText(String.format(Locale.ENGLISH, "%d %s", ownedRooms,
                getString(R.string.room_single_plural)));
    }

    private void updateNameField() {
        assert group != null;

        String groupName = group.getName();
        // An empty name leaves the field untouched; otherwise the name also becomes the hint,
        // which shows if the user clears the field.
        if (!TextUtils.isEmpty(groupName)) {
            mGroupNameEd.setText(groupName);
            mGroupNameEd.setHint(groupName);
        }
    }

    private void loadGroupState() {
        if (group != null) {
            // Colors, rooms and the snapshot all come from the group as parsed, before any edit is
            // made.
            loadLightColors();
            loadRoomIds();
            originalName = group.getName();
            // The snapshot lists are fresh copies because removeStaleLocations edits group's own
            // location list in place. Both copies need non-null lists, since addAll throws on
            // null.
            copyLightIds();
            copyLightLocations();
        }
    }

    private void loadRoomIds() {
        assert group != null;

        // Rooms are looked up on the bridge from the group's lights. Null rooms are skipped, and
        // roomIds is always a fresh list afterwards, empty if no rooms are found.
        List<Group> rooms = HueManager.getRoomOf(group.getLightsIdentifies(), BridgeSingleton.getInstance());
        roomIds = new ArrayList<>();
        if (rooms != null && !rooms.isEmpty()) {
            for (Group room : rooms) {
                if (room == null) {
                    continue;
                }
                roomIds.add(room.getIdentifier());
            }
        }
    }

    /**
     * Entry point for a new room choice: the count is shown, then group keeps only those of its
     * lights that lie in the chosen rooms.
     */
    public void updateGroupIds(List<String> roomIds) {
        this.roomIds = roomIds;
        updateRoomNumber();
        updateLightIdsInRooms(HueHelper.getLightIdsOf(roomIds, BridgeSingleton.getInstance()));
    }

    private void removeStaleLocations() {
        assert group != null;

        final List<String> selectedLights = group.getLightsIdentifies();
        List<LightLocation> lightLocations = group.getLightLocations();

        if (lightLocations == null || lightLocations.isEmpty()) {
            // Nothing to do here
        } else {
            Iterator<LightLocation> iterator = lightLocations.iterator();
            while (iterator.hasNext()) {
                LightLocation location = iterator.next();
                // Null entries are kept, and any location whose light is no longer selected is
                // removed from group's own list; selectedLights must not be null.
                if (location == null || selectedLights.contains(location.getLightIdentifier())) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    private void updateLightIdsInRooms(List<String> allLightIds) {
        List<String> selectedIds = new ArrayList<>();
        List<String> oldIds = group.getLightsIdentifies();
        // Lights are only ever dropped, never added: old ids [1, 2, 3] with room lights [2, 3, 4]
        // give [2, 3], and an empty or null list on either side gives [].
        if (allLightIds != null && !allLightIds.isEmpty()
                && oldIds != null && !oldIds.isEmpty()) {
            for (String oldLightId : oldIds) {
                if (oldLightId == null || !allLightIds.contains(oldLightId)) {
                    continue;
                }
                selectedIds.add(oldLightId);
            }
        }
        updateLightIds(selectedIds);
    }

    /**
     * Order matters here. Colors are reloaded before createDraggableViews reads them, and stale
     * locations are removed so group keeps none for lights it no longer holds.
     */
    public void updateLightIds(List<String> newLightIds) {
        if (group != null) {
            group.setLightsIdentifies(newLightIds);
            loadLightColors();
            updateLightNumber();
            removeStaleLocations();
            createDraggableViews();
        }
    }

    private void loadLightColors() {
        // The map is reused and cleared so that lights which left the group lose their color
        // entry.
        if (lightColors == null) {
            lightColors = new HashMap<>();
        } else {
            lightColors.clear();
        }
        List<String> lightIds = group.getLightsIdentifies();
        if (lightIds != null) {
            for (String lightId : lightIds) {
                if (TextUtils.isEmpty(lightId)) {
                    continue;
                }
                lightColors.put(lightId, HueHelper.getColor(lightId, BridgeSingleton.getInstance()));
            }
        }
    }

    private void showProgress() {
        mProgressV.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mProgressV.setVisibility(View.GONE);
    }

    private void copyLightLocations() {
        lightLocations = new ArrayList<>();
        lightLocations.addAll(group.getLightLocations());
    }

    private void copyLightIds() {
        lightIds = new ArrayList<>();
        lightIds.addAll(group.getLightsIdentifies());
    }

    /**
     * Back press is handled like the cancel button, including the discard prompt.
     */
    public void onBackPressed() {
        onCancelClicked();
    }

}

/*
 * Shows the bridge's groups in a checkable list, with selection kept by id through the inherited
 * selection helpers. newInstance puts the groups and any selected ids into the arguments bundle
 * and sets the callback field directly. parseData then copies the groups back out, and
 * setupAdapter hands them to a GroupAdapter together with mSelectedIds. Row events arrive through
 * the GroupViewHolder.Callback methods and are matched to a group by list position. The more
 * button and row clicks go out to the Callback field, which can be null because it is not kept in
 * the bundle.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_groups.GroupAdapter;
import mobi.zenvatia.huenotification.screen_groups.GroupViewHolder;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseFragmentLightSetting;

/**
 * Show list of groups on the bridge
 * Fragment get this data from argument
 */
public class FragmentGroupSetting extends BaseFragmentLightSetting implements GroupViewHolder.Callback {

    public static final String TAG = FragmentGroupSetting.class.getName();
    /**
     * Argument key for the parcelable list of groups, written in newInstance and read back in
     * parseData.
     */
    public static final String EXTRA_GROUPS = "extraGroups";

    private Callback callback;
    /**
     * Filled in parseData and never null after it, since a missing argument gives an empty list;
     * the adapter and the row callbacks index into this same list.
     */
    private List<GroupObj> groups;

    private GroupAdapter adapter;

    public interface Callback {
        void addNewGroup();

        void onGroupClicked(GroupObj group);
    }

    /**
     * Create new instance with argument
     */
    public static FragmentGroupSetting newInstance(ArrayList<GroupObj> groups, ArrayList<String> selectedGroupIds, Callback callback) {
        Bundle bundle = new Bundle();
        // The groups list is always stored, even when null or empty; parseData copes with a null
        // result.
        bundle.putParcelableArrayList(EXTRA_GROUPS, groups);
        if (selectedGroupIds != null && !selectedGroupIds.isEmpty()) {
            // Empty or null selections are left out of the bundle, so the key is absent rather
            // than holding an empty list; it is the same literal getKey returns.
            bundle.putStringArrayList("selectedGroups", selectedGroupIds);
        }
        FragmentGroupSetting fragmentGroupSetting = new FragmentGroupSetting();

        // The callback is only a field, not part of the arguments, so it stays null on any
        // instance not built here.
        fragmentGroupSetting.callback = callback;
        fragmentGroupSetting.setArguments(bundle);

        return fragmentGroupSetting;
    }

    @Override
    protected void parseData(String data) {
        super.parseData(data);
        // A fresh list on each call, so a repeated parse does not append groups twice.
        groups = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<GroupObj> groupObjs = arguments.getParcelableArrayList(EXTRA_GROUPS);
            if (groupObjs != null) {
                groups.addAll(groupObjs);
            }
        }

    }

    @Override
    protected void setupAdapter() {
        // The adapter shares the groups list and mSelectedIds rather than a copy of them.
        adapter = new GroupAdapter(groups, mSelectedIds, this);
        mLightRcv.setAdapter(adapter);
    }

    @Override
    protected void displayCaption() {
        mCaptionTv.setText(getString(R.string.group_setting_caption));
    }

    @Override
    protected void clickMore() {
        if (callback != null) {
            callback.addNewGroup();
        }
    }

    @Override
    protected String getKey() {
        return "selectedGroups";
    }

    @Override
    public void onCheckedChange(int position, boolean isChecked) {
        // Out-of-range positions such as -1 are ignored.
        if (position >= 0 && groups != null && position < groups.size()) {
            GroupObj group = groups.get(position);
            if (group == null) {
                return;
            }
            // Selection is recorded by the group's identify value, not by its position, so it does
            // not depend on the list order.
            onSelectIdsCheckedChange(group.getIdentify(), isChecked);
            // notify data change
            if (adapter != null) {
                // Only the toggled row is redrawn, so its checked state reflects the updated
                // selection.
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onGroupClicked(int position) {
        // view clicked
        if (position >= 0 && groups != null && position < groups.size()) {
            // A null entry is still passed on, so the listener may receive null.
            GroupObj group = groups.get(position);
            if (callback != null) {
                callback.onGroupClicked(group);
            }
        }
    }
}

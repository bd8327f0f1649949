/*
 * Shows groups as checkable rows and keeps the identifiers of the checked groups in its own list.
 * Binding sets each checkbox from that list. It also dims and disables rows for which
 * HueHelper.containsColorCapableLight returns false. tapOnGroup and onGroupCheckedChange edit the
 * list and then call notifyItemChanged, so the row is rebound and its checkbox redrawn. The
 * callback passed in must also implement SelectableGroupViewHolder.Callback, or creating a row
 * throws.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class SelectableGroupAdapter extends GroupAdapter {

    /**
     * Filled by copying the constructor argument, so later toggles do not change the caller's
     * list; it holds group identifiers, not positions.
     */
    private List<String> selectedIds = new ArrayList<>();

    public SelectableGroupAdapter(List<GroupItem> groups, List<String> selectedIds, GroupViewHolder.Callback callback) {
        super(groups, callback);
        if (selectedIds != null) {
            this.selectedIds.addAll(selectedIds);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_selectable, parent, false);
        // Selectable rows need the extra onGroupCheckedChange method, so a plain
        // GroupViewHolder.Callback is rejected here.
        if (mCallback instanceof SelectableGroupViewHolder.Callback) {
            SelectableGroupViewHolder.Callback callback = (SelectableGroupViewHolder.Callback) mCallback;
            return new SelectableGroupViewHolder(v, callback);
        } else {
            throw new IllegalArgumentException("Invalid call back");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder groupViewHolder, int position) {
        // Runs before the range checks below, so the superclass binding still happens when the
        // position is out of range.
        super.onBindViewHolder(groupViewHolder, position);
        if (!(groupViewHolder instanceof SelectableGroupViewHolder)) {
            throw new IllegalArgumentException("Invalid view holder type");
        }
        SelectableGroupViewHolder holder = (SelectableGroupViewHolder) groupViewHolder;
        if (mGroups == null || position < 0 || position >= mGroups.size()) {
            return;
        }
        GroupItem item = mGroups.get(position);
        if (item == null) {
            return;
        }
        // The checkbox carries its position so its listener can report which row changed.
        holder.mCb.setTag(R.id.tag_position, position);
        String groupIdentify = item.getIdentify();
        // For example, with selectedIds ["3"], the row whose identifier is "3" is checked and
        // every other row is unchecked.
        holder.mCb.setChecked(selectedIds != null && selectedIds.contains(groupIdentify));
        updateItemState(holder, item);
    }

    private void updateItemState(SelectableGroupViewHolder holder, GroupItem item) {
        if (holder == null || item == null) {
            return;
        }
        boolean supportColorLight = HueHelper.containsColorCapableLight(item.getLightsIdentifies(), BridgeSingleton.getInstance());
        // Groups without a color-capable light are drawn at half opacity and disabled, on both the
        // row and the checkbox.
        holder.mRootV.setAlpha(supportColorLight ? 1.0f : 0.5f);
        holder.mRootV.setEnabled(supportColorLight);
        holder.mCb.setEnabled(supportColorLight);
    }

    @Override
    protected void disableEmptyGroup(GroupViewHolder groupViewHolder, GroupItem item) {
        super.disableEmptyGroup(groupViewHolder, item);

        if (groupViewHolder instanceof SelectableGroupViewHolder) {
            SelectableGroupViewHolder holder = (SelectableGroupViewHolder) groupViewHolder;
            List<String> ids = item.getLightsIdentifies();
            boolean emptyGroup = ids == null || ids.isEmpty();
            // A null or empty light list also disables the checkbox, in addition to whatever the
            // superclass does for empty groups.
            holder.mCb.setEnabled(!emptyGroup);
        }
    }

    /**
     * Returns the live list itself, so callers see later toggles.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void tapOnGroup(int position) {
        if (mGroups == null || position < 0 || position >= mGroups.size()) {
            return;
        }
        GroupItem item = mGroups.get(position);
        if (item == null) {
            return;
        }
        String groupIdentify = item.getIdentify();
        if (selectedIds != null) {
            if (selectedIds.contains(groupIdentify)) {
                selectedIds.remove(groupIdentify);
            } else {
                selectedIds.add(groupIdentify);
            }
        }
        notifyItemChanged(position);
    }

    public void onGroupCheckedChange(boolean isChecked, int position) {
        if (mGroups == null || position < 0 || position >= mGroups.size()) {
            return;
        }
        GroupItem item = mGroups.get(position);
        if (item == null) {
            return;
        }
        String groupIds = item.getIdentify();
        if (selectedIds != null) {
            // Checking a group that is already selected adds nothing, so this path never creates
            // duplicates; unchecking removes one occurrence.
            if (isChecked && !selectedIds.contains(groupIds)) {
                selectedIds.add(groupIds);
            } else if (!isChecked) {
                selectedIds.remove(groupIds);
            }
        }
        notifyItemChanged(position);
    }
}

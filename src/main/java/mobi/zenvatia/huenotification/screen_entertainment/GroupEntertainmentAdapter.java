/*
 * Shows groups in the editable row layout, with a fixed entertainment icon and an edit button. It
 * reuses GroupAdapter's binding. Because the same position tag is also put on the edit view, edit
 * clicks report the same row as row clicks. The callback must implement
 * GroupEditableViewHolder.Callback.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;

public class GroupEntertainmentAdapter extends GroupAdapter {

    public GroupEntertainmentAdapter(List<GroupItem> groups, GroupViewHolder.Callback callback) {
        super(groups, callback);
    }

    @Override
    @NonNull
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootV = inflater.inflate(R.layout.item_group_editable, parent, false);
        // The callback is checked each time a holder is created, not in the constructor. A wrong
        // callback fails only once the list first needs a row.
        if (mCallback == null || mCallback instanceof GroupEditableViewHolder.Callback == false) {
            throw new IllegalArgumentException("Invalid callback");
        }
        return new GroupEditableViewHolder(rootV, (GroupEditableViewHolder.Callback) mCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // GroupAdapter tagged only the row root. The edit view needs its own tag because
        // GroupEditableViewHolder reads the position from the clicked view.
        if (holder != null && holder instanceof GroupEditableViewHolder) {
            ((GroupEditableViewHolder) holder).mEditIv.setTag(R.id.tag_position, position);
        }
    }

    @Override
    protected void bindGroupInfo(GroupViewHolder holder, GroupItem group) {
        super.bindGroupInfo(holder, group);
        if (group == null) {
            return;
        }
        // Replaces the class-based icon that the superclass just set, so every row shows the same
        // drawable.
        holder.mGroupIc.setImageResource(R.drawable.recreation);
    }
}

/*
 * Renders a list of GroupItem rows: each shows the group name, its light count and an icon chosen
 * from the group class. Groups with no lights are dimmed and disabled. onBindViewHolder guards the
 * position, then calls bindGroupInfo and disableEmptyGroup. Last, it tags the row with its
 * position so the view holder's click code can read it back. Both bind steps are protected so
 * subclasses can override them, and GroupEntertainmentAdapter does.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.HueConstance;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;

public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
    /**
     * The list reference is kept as given, not copied, so outside changes to it affect what gets
     * bound.
     */
    protected List<GroupItem> mGroups;
    protected GroupViewHolder.Callback mCallback;

    public GroupAdapter(List<GroupItem> groups, GroupViewHolder.Callback callback) {
        this.mGroups = groups;
        this.mCallback = callback;
    }

    @Override
    @NonNull
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootV = inflater.inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(rootV, mCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // Out-of-range positions and null entries leave the holder as it was recycled, with the
        // previous group's data still showing.
        if (holder == null || mGroups == null || position < 0 || position >= mGroups.size()) {
            return;
        }

        GroupItem group = mGroups.get(position);
        if (group == null) {
            return;
        }

        bindGroupInfo(holder, group);
        disableEmptyGroup(holder, group);
        // Click handling reads this tag to find the row's position. It is refreshed on every bind
        // because recycled rows move.
        holder.mRootV.setTag(R.id.tag_position, position);
    }

    protected void disableEmptyGroup(GroupViewHolder holder, GroupItem group) {
        List<String> lightIds = group.getLightsIdentifies();
        // A null or empty light list counts as empty. For example, a group with 0 lights is drawn
        // at half opacity and can't be pressed, while one with 2 lights is drawn at full opacity.
        final boolean isEmptyLight = (lightIds == null || lightIds.isEmpty());
        holder.mRootV.setAlpha(isEmptyLight ? 0.5f : 1f);
        holder.mRootV.setEnabled(!isEmptyLight);
    }

    protected void bindGroupInfo(GroupViewHolder holder, GroupItem group) {
        if (group == null) {
            return;
        }

        Context context = holder.mGroupIc.getContext();
        holder.mGroupNameTv.setText(group.getName());
        List<String> lightsId = group.getLightsIdentifies();
        // Produces a leading space, the count and the localized "lights" string. For example, 3
        // ids give " 3 " followed by that text, and a null list gives a count of 0.
        holder.mLightNumberTv.setText(String.format(Locale.ENGLISH, " %d %s", (lightsId == null) ? 0 : lightsId.size(), context.getString(R.string.lights)));
        // Maps the group's class to an icon resource. Subclasses may overwrite the icon after this
        // call.
        int resId = HueConstance.getClassIconRes(group.getGroupClass());
        holder.mGroupIc.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        return (mGroups == null) ? 0 : mGroups.size();
    }

}

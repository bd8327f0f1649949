/*
 * Flattens a list of groups into one scrolling list: each group's name is followed by the lights
 * the bridge reports for it. Two view types, name headers and light rows, are told apart by item
 * class. The adapter keeps its own list of selected light ids. onLightCheckedChange updates that
 * list and redraws the row. getSelectedIds exposes the same list to the fragment, which reads it
 * after every change. Each light's switch is enabled only when the bridge reports stream rendering
 * support for it.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.datas.LightItem;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huemanager.utils.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class GroupLightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types that getItemViewType returns for String and LightItem entries. Any other entry
     * yields -1.
     */
    public static final int TYPE_GROUP_NAME = 1;
    public static final int TYPE_LIGHT = 2;

    /**
     * Holds String entries (group names) and LightItem entries in display order. It is built once
     * in the constructor.
     */
    private List<Object> items;
    private LightViewHolder.LightCallback lightCallback;
    /**
     * The adapter's own list, filled from the constructor argument so that toggling never mutates
     * the caller's list.
     */
    private List<String> selectedIds;

    public GroupLightAdapter(List<GroupItem> groups, List<String> selectedIds, LightViewHolder.LightCallback lightCallback) {
        // Runs before lightCallback is assigned. That is fine because no holders are created until
        // the adapter is attached.
        buildItems(groups);
        this.lightCallback = lightCallback;

        this.selectedIds = new ArrayList<>();
        if (selectedIds != null) {
            this.selectedIds.addAll(selectedIds);

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootV;

        switch (viewType) {
            case TYPE_GROUP_NAME:
                rootV = inflater.inflate(R.layout.item_group_name, parent, false);
                return new GroupNameViewHolder(rootV);
            case TYPE_LIGHT:
                rootV = inflater.inflate(R.layout.item_light, parent, false);
                return new LightViewHolder(rootV, lightCallback);
        }

        // Reached for the -1 view type, for example a null entry or an unexpected class in items.
        throw new IllegalArgumentException("Invalid type");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        Object obj = items.get(position);
        if (obj == null) {
            return;
        }

        // Both holder and entry must match the type. Otherwise the recycled holder keeps its old
        // content.
        if (holder instanceof GroupNameViewHolder && obj instanceof String) {
            final String groupName = (String) obj;
            bindGroupName((GroupNameViewHolder) holder, groupName);

        } else if (holder instanceof LightViewHolder && obj instanceof LightItem) {
            final LightItem light = (LightItem) obj;
            bindLight((LightViewHolder) holder, light, position);
        }
    }

    private void bindLight(LightViewHolder holder, LightItem light, int position) {
        if (holder == null || light == null) {
            return;
        }

        holder.mLightNameTv.setText(light.getName());
        String lightId = light.getIdentify();
        boolean isSelected = (selectedIds != null && selectedIds.contains(lightId));
        holder.mLightSw.setChecked(isSelected);
        // LightViewHolder reads this tag to report which position was toggled.
        holder.mLightSw.setTag(R.id.tag_position, position);
        updateLightEnabled(light.getIdentify(), holder);
    }

    private void updateLightEnabled(String lightId, LightViewHolder holder) {
        // The switch and its row are usable only when the bridge reports stream rendering support
        // for this light. A preselected but unsupported light still shows as checked.
        boolean isSupport = HueHelper.checkRenderingSupport("STREAM_RENDERING", lightId, BridgeSingleton.getInstance());
        holder.mLightSw.setEnabled(isSupport);
        holder.mRootV.setEnabled(isSupport);
    }

    private void bindGroupName(GroupNameViewHolder holder, String groupName) {
        if (holder == null || TextUtils.isEmpty(groupName)) {
            return;
        }
        holder.mGroupNameTv.setText(groupName);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * -1 covers a bad position, a null entry and unknown classes, and makes onCreateViewHolder
     * throw.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return -1;
        }

        Object obj = items.get(position);
        if (obj == null) {
            return -1;
        }

        if (obj instanceof String) {
            return TYPE_GROUP_NAME;

        } else if (obj instanceof LightItem) {
            return TYPE_LIGHT;
        }
        return -1;
    }

    private void buildItems(List<GroupItem> groups) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (groups == null || groups.isEmpty()) {
            return;
        }

        for (GroupItem group : groups) {
            if (group == null) {
                continue;
            }
            // For example, group A with lights L1 and L2 plus group B with L3 gives ["A", L1, L2,
            // "B", L3], so the lights sit at positions 1, 2 and 4. A light listed under two groups
            // appears twice and shares one selection state.
            items.add(group.getName());
            // The lights are fetched from the bridge once, at build time. Later bridge changes are
            // not reflected until a new adapter is built.
            List<LightItem> lights = HueManager.getLightsOf(group.getIdentify(), BridgeSingleton.getInstance());
            if (lights != null) {
                items.addAll(lights);
            }
        }
        notifyDataSetChanged();
    }

    public void onLightCheckedChange(int lightPosition, boolean isChecked) {
        if (items == null || lightPosition < 0 || lightPosition >= items.size()) {
            return;
        }
        Object obj = items.get(lightPosition);
        // Taps resolving to a header or null entry are ignored, so only lights change the
        // selection.
        if (obj == null || obj instanceof LightItem == false) {
            return;
        }

        LightItem light = (LightItem) obj;
        String lightId = light.getIdentify();

        if (selectedIds != null) {
            // The contains check keeps ids unique, so remove clears the id fully. A light shown
            // twice updates both rows' state, but only the tapped position is redrawn.
            if (isChecked && selectedIds.contains(lightId) == false) {
                selectedIds.add(lightId);

            } else if (isChecked == false) {
                selectedIds.remove(lightId);
            }
        }

        notifyItemChanged(lightPosition);
    }

    public List<String> getSelectedIds() {
        // Returns the live list, so the caller sees later toggles and any change it makes alters
        // the adapter's selection.
        return selectedIds;
    }
}

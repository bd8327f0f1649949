/*
 * Binds a list of light groups to rows that show the name, the light count and the class icon,
 * plus a switch that is on when the group's identifier is in the checked list. A group with no
 * lights is drawn at half opacity, with its row and switch disabled. The row position is stored as
 * a tag on both the switch and the row, so GroupViewHolder can report toggles and clicks by index
 * into the same groups list.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.HueConstance;

public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    private List<GroupObj> groups;

    private GroupViewHolder.Callback callback;
    /**
     * Identifiers of groups whose switch is shown on; the adapter only reads this list, so changes
     * to it appear only once rows are rebound.
     */
    private List<String> checkedIdentifiers;

    public GroupAdapter(List<GroupObj> groups, List<String> checkedIdentifiers,
                        GroupViewHolder.Callback callback) {
        this.groups = groups;
        this.checkedIdentifiers = checkedIdentifiers;
        this.callback = callback;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_group, viewGroup, false);
        return new GroupViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder groupViewHolder, int position) {
        // A null list, an out-of-range position or a null entry leaves the row unbound.
        if (groupViewHolder == null || groups == null) {
            return;
        }
        if (position < 0 || position >= groups.size()) {
            return;
        }
        GroupObj groupObj = groups.get(position);
        if (groupObj == null) {
            return;
        }
        bindGroupInfo(groupViewHolder, groupObj);
        bindSwitchState(groupViewHolder, groupObj);
        bindEnabledState(groupViewHolder, groupObj);
        // Tags are set on every bind; otherwise a recycled holder would report the position of the
        // row it showed before.
        groupViewHolder.mSwitch.setTag(R.id.tag_position, position);
        groupViewHolder.mRootV.setTag(R.id.tag_position, position);
    }

    private void bindEnabledState(GroupViewHolder groupViewHolder, GroupObj groupObj) {
        List<String> lightsIdentifies = groupObj.getLightsIdentifies();
        // For example, a group with lights ["1","4"] stays enabled at full opacity, while one with
        // an empty or null list is dimmed to 0.5 and cannot be clicked or toggled.
        final boolean isDisable = lightsIdentifies == null
                || lightsIdentifies.isEmpty();
        groupViewHolder.mRootV.setAlpha(isDisable ? 0.5f : 1.0f);
        groupViewHolder.mRootV.setEnabled(!isDisable);
        groupViewHolder.mSwitch.setEnabled(!isDisable);
    }

    private void bindSwitchState(GroupViewHolder groupViewHolder, GroupObj groupObj) {
        // Membership is tested with List.contains, so it depends on String equals, and a null
        // identifier only matches a null entry.
        if (groupObj != null && checkedIdentifiers != null
                && checkedIdentifiers.contains(groupObj.getIdentify())) {
            groupViewHolder.mSwitch.setChecked(true);
        } else {
            groupViewHolder.mSwitch.setChecked(false);
        }
    }

    private void bindGroupInfo(GroupViewHolder groupViewHolder, GroupObj groupObj) {
        if (groupObj == null) {
            return;
        }
        Context context = groupViewHolder.mGroupIc.getContext();
        //Name
        groupViewHolder.mGroupNameTv.setText(groupObj.getName());
        //Lights number
        List<String> lightIdentifies = groupObj.getLightsIdentifies();
        // For three lights this gives " 3 " followed by the lights string, with a leading space;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        String text = String.format(Locale.ENGLISH, " %d %s",
                lightIdentifies == null ? 0 : lightIdentifies.size(),
                context.getString(R.string.lights));
        groupViewHolder.mLightNumberTv.setText(text);
        //Class
        GroupClass groupClass = groupObj.getGroupClass();
        // Without a group class the icon is cleared.
        if (groupClass != null) {
            int iconRes = HueConstance.getClassIconRes(groupClass);
            groupViewHolder.mGroupIc.setImageResource(iconRes);
        } else {
            groupViewHolder.mGroupIc.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }
}

/*
 * Lists the room classes a user can pick from, with each row showing the icon and name of its
 * RoomClass entry. The row whose class equals the selected groupClass gets the primary text colour
 * as its background, and all others are white. The row position is tagged on the root view so
 * RoomClassViewHolder can report which class was tapped.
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

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.RoomClass;
import mobi.zenvatia.huenotification.utils.ColorsUtils;

public class RoomClassAdapter extends RecyclerView.Adapter<RoomClassViewHolder> {

    private List<RoomClass> roomClasses;
    private RoomClassViewHolder.Callback callback;
    /**
     * The currently selected class; when it is null, every row stays white.
     */
    private GroupClass groupClass;

    public RoomClassAdapter(List<RoomClass> roomClasses, RoomClassViewHolder.Callback callback,
                            GroupClass groupClass) {
        this.callback = callback;
        this.roomClasses = roomClasses;
        this.groupClass = groupClass;

    }

    @NonNull
    @Override
    public RoomClassViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemV = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_room_class, viewGroup, false);
        return new RoomClassViewHolder(itemV, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomClassViewHolder holder, int position) {
        if (roomClasses == null || position < 0 || position >= roomClasses.size()) {
            return;
        }
        RoomClass roomClass = roomClasses.get(position);
        // The tag is set before the context check, so even a row that returns early still reports
        // its position when tapped.
        holder.mRootV.setTag(R.id.tag_position, position);
        Context context = holder.mIconIv.getContext();
        if (context == null) {
            return;
        }
        holder.mIconIv.setImageResource(roomClass.getIconRes());
        holder.mNameTv.setText(context.getString(roomClass.getNameRes()));
        int backgroundColorRes;
        // For example, if groupClass equals the class of the entry at position 2, only that row
        // gets colorTextPrimary; the comparison uses equals on the non-null groupClass.
        if (groupClass != null && groupClass.equals(roomClass.getRoomClass())){
            backgroundColorRes = R.color.colorTextPrimary;
        }
        else {
            backgroundColorRes = R.color.colorWhite;
        }
        int backgroundColor = ColorsUtils.getColor(backgroundColorRes, context);
        holder.mRootV.setBackgroundColor(backgroundColor);
    }

    @Override
    public int getItemCount() {
        return roomClasses == null ? 0 : roomClasses.size();
    }
}

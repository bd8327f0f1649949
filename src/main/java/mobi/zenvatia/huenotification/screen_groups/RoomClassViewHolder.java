/*
 * Row holder for a room class: it binds its views with ButterKnife and turns a tap on the row root
 * into onRoomClassClicked. The call carries the position that RoomClassAdapter tagged on that
 * root.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class RoomClassViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_room_root)
    View mRootV;

    @BindView(R.id.item_room_class_icon)
    ImageView mIconIv;

    @BindView(R.id.item_room_class_name)
    TextView mNameTv;

    public interface Callback {
        void onRoomClassClicked(int position);
    }

    public RoomClassViewHolder(View itemV, Callback callback) {
        super(itemV);
        ButterKnife.bind(this, itemV);
        mRootV.setOnClickListener((v) -> {
            int position = PositionUtils.getPosition(v, R.id.tag_position);
            // Taps whose position tag resolves to -1 are dropped instead of being passed to the
            // callback.
            if (position == -1) {
                return;
            }
            if (callback != null) {
                callback.onRoomClassClicked(position);
            }
        });
    }
}

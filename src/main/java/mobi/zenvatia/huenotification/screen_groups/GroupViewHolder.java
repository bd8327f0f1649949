/*
 * Row holder for a group: it binds its views with ButterKnife and turns user switch toggles and
 * row clicks into Callback calls. Each call carries the position that GroupAdapter tagged on the
 * switch and the row.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cell_group_switch)
    SwitchCompat mSwitch;

    @BindView(R.id.cell_group_iv)
    ImageView mGroupIc;

    @BindView(R.id.cell_group_name)
    TextView mGroupNameTv;

    @BindView(R.id.cell_group_light_number)
    TextView mLightNumberTv;

    @BindView(R.id.rlContainer)
    View mRootV;

    public interface Callback {

        void onCheckedChange(int position, boolean on);
        void onGroupClicked(int position);
    }

    public GroupViewHolder(View itemView, Callback callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mSwitch.setOnCheckedChangeListener((cb, isChecked) -> {
            // Only pressed switches count, so setChecked calls from GroupAdapter during binding do
            // not echo back as user changes.
            if (cb == null || !cb.isPressed()) {
                return;
            }
            int position = PositionUtils.getPosition(cb, R.id.tag_position);
            if (position == -1) {
                return;
            }
            if (callback != null) {
                callback.onCheckedChange(position, isChecked);
            }
        });
        // Clicks arrive only while the row is enabled, and GroupAdapter disables the rows of
        // groups without lights.
        mRootV.setOnClickListener(rootV -> {
            int position = PositionUtils.getPosition(rootV, R.id.tag_position);
            if (position == -1) {
                return;
            }
            if (callback != null) {
                callback.onGroupClicked(position);
            }
        });
    }
}

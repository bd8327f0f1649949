/*
 * Holds the views of one group row and turns a tap on the row container into a position-based
 * callback. The annotated fields are filled in the constructor before the click listener is
 * attached, and the row's position is read from the tapped view's tag_position tag.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell_group_iv)
    ImageView mGroupIc;
    @BindView(R.id.cell_group_name)
    TextView mGroupNameTv;
    @BindView(R.id.cell_group_light_number)
    TextView mLightNumberTv;

    @BindView(R.id.rlContainer)
    View mRootV;

    public GroupViewHolder(View v, final Callback callback) {
        super(v);
        // Must run before mRootV is used, since the bound fields are null until then.
        ButterKnife.bind(this, v);
        mRootV.setOnClickListener(clicked -> {
            int position = PositionUtils.getPosition(clicked, R.id.tag_position);
            // A position of -1 means no usable position tag, so the tap is ignored; a null
            // callback is also tolerated.
            if (position != -1 && callback != null) {
                callback.onGroupClicked(position);
            }
        });
    }

    public interface Callback {
        void onGroupClicked(int position);
    }
}

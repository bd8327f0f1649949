/*
 * Extends the group row with an edit view. A click on it reads the row position from the view's
 * R.id.tag_position tag and reports it to the callback through onEditClicked, unless no valid
 * position is found or no callback was given.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class GroupEditableViewHolder extends GroupViewHolder {

    @BindView(R.id.cell_group_edit)
    View mEditIv;

    public GroupEditableViewHolder(View rootV, Callback callback) {
        super(rootV, callback);

        mEditIv.setOnClickListener(v -> {
            // The tag is the one GroupEntertainmentAdapter sets on the edit view during each bind.
            int pos = PositionUtils.getPosition(v, R.id.tag_position);
            if (pos != RecyclerView.NO_POSITION && callback != null) {
                callback.onEditClicked(pos);
            }
        });
    }

    public interface Callback extends GroupViewHolder.Callback {
        /**
         * Adds edit clicks to the base row callback. GroupEntertainmentAdapter requires its
         * callback to implement this.
         */
        void onEditClicked(int position);
    }
}

/*
 * Extends the group row with a checkbox and reports the user's changes with the row position taken
 * from the checkbox's tag_position tag. The superclass constructor binds all views, including mCb,
 * before this listener is set.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class SelectableGroupViewHolder extends GroupViewHolder {

    @BindView(R.id.cell_group_cb)
    CheckBox mCb;

    public SelectableGroupViewHolder(View v, Callback callback) {
        super(v, callback);
        mCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The isPressed check filters out setChecked calls made while binding.
            if (buttonView.isPressed()) {
                int position = PositionUtils.getPosition(buttonView, R.id.tag_position);
                if (callback != null) {
                    callback.onGroupCheckedChange(isChecked, position);
                }
            }
        });
    }

    public interface Callback extends GroupViewHolder.Callback {
        void onGroupCheckedChange(boolean checked, int position);
    }
}

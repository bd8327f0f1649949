/*
 * Row holder for a light with a checkbox: it turns user toggles of the box into
 * onLightEnableCheckedChange calls, using the row position that CheckLightAdapter stores on the
 * box.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class CheckLightViewHolder extends BaseLightViewHolder {

    @BindView(R.id.cell_light_cb)
    CheckBox mLightCb;

    public CheckLightViewHolder(View view, final LightCallback callback) {
        super(view, callback);
        mLightCb.setOnCheckedChangeListener((cb, isChecked) -> {
            // Changes made by setChecked while binding are not pressed, so they are skipped and
            // only real taps reach the callback.
            if (!cb.isPressed()) {
                return;
            }
            int position = PositionUtils.getPosition(cb, R.id.tag_position);
            if (position < 0) {
                return;
            }
            if (callback != null) {
                callback.onLightEnableCheckedChange(position, isChecked);
            }
        });
    }
}

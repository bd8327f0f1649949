/*
 * Row holder that passes user toggles of the light switch to the LightCallback, along with the row
 * position that the adapter stored in the switch's tag.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;

public class SwitchLightViewHolder extends BaseLightViewHolder {
  @BindView(R.id.cell_light_switch) public SwitchCompat mLightSw;

  public SwitchLightViewHolder(View itemView, LightCallback callback) {
    super(itemView, callback);
    mLightSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Only react to user toggles, not to programmatic setChecked calls
      if (buttonView.isPressed()) {
        final int position = getPositionFromTag(buttonView);
        // A missing or non-Integer tag gives -1, so a row that was never bound, or one with no
        // callback, reports nothing.
        if (position < 0 || callback == null) {
          return;
        }
        callback.onLightEnableCheckedChange(position, isChecked);
      }
    });
  }

  private int getPositionFromTag(View v) {
    if (v != null) {
      Object tag = v.getTag(R.id.tag_position);
      if (tag != null && (tag instanceof Integer)) {
        return (int) tag;
      }
    }
    return -1;
  }
}

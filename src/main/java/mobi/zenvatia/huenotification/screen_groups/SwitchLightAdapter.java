/*
 * Adapter for light rows that carry an on/off switch. It creates SwitchLightViewHolder rows, and
 * for each bound row it sets the switch state and stores the row position in the switch's tag for
 * the holder's listener to read.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;

public class SwitchLightAdapter extends BaseLightAdapter {

  public SwitchLightAdapter(List<LightObj> list, BaseLightViewHolder.LightCallback lightCallback,
      List<String> selectedIds) {
    super(list, lightCallback, selectedIds);
  }

  @Override
  protected void bindHueStatus(boolean status, BaseLightViewHolder holder, int position) {
    // Holders of any other type are skipped without error.
    if (holder == null || !(holder instanceof SwitchLightViewHolder)) {
      return;
    }
    SwitchLightViewHolder lightViewHolder = (SwitchLightViewHolder) holder;
    lightViewHolder.mLightSw.setChecked(status);
    lightViewHolder.mLightSw.setTag(R.id.tag_position, position);
  }

  @NonNull
  @Override
  public BaseLightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_light, parent, false);
    SwitchLightViewHolder viewHolder = new SwitchLightViewHolder(view, mCallback);
    return viewHolder;
  }
}

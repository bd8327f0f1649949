/*
 * Extends the base holder binding: the base constructor binds the inherited fields first, then the
 * light switch is looked up by id and must be a SwitchCompat.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder_ViewBinding;

public class SwitchLightViewHolder_ViewBinding extends BaseLightViewHolder_ViewBinding {
  private SwitchLightViewHolder target;

  @UiThread
  public SwitchLightViewHolder_ViewBinding(SwitchLightViewHolder target, View source) {
    super(target, source);
    this.target = target;
    target.mLightSw = Utils.findRequiredViewAsType(source, R.id.cell_light_switch, "field 'mLightSw'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SwitchLightViewHolder target = this.target;
    // A second unbind throws. Otherwise this field is cleared first, and then the base class
    // clears its own fields.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mLightSw = null;
      super.unbind();
    }
  }
}

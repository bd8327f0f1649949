/*
 * Adds the checkbox lookup on top of the base light holder's binding. The constructor binds the
 * base views first and then mLightCb. unbind clears the checkbox and then hands off to the base
 * unbind.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder_ViewBinding;

public class CheckLightViewHolder_ViewBinding extends BaseLightViewHolder_ViewBinding {
  private CheckLightViewHolder target;

  @UiThread
  public CheckLightViewHolder_ViewBinding(CheckLightViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mLightCb = Utils.findRequiredViewAsType(source, R.id.cell_light_cb, "field 'mLightCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CheckLightViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightCb = null;

    // The base unbind runs after this class has cleared its own field and target.
    super.unbind();
  }
}

/*
 * Looks up the three views of an effect row and assigns them to EffectViewHolder's fields, then
 * clears those fields on unbind. Each lookup is required, so a layout missing any of the ids
 * throws with a message naming the field.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class EffectViewHolder_ViewBinding implements Unbinder {
  private EffectViewHolder target;

  @UiThread
  public EffectViewHolder_ViewBinding(EffectViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's type, so imvIcon must be an ImageView.
    target.mIconImv = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'mIconImv'", ImageView.class);
    target.mEffectNameTv = Utils.findRequiredViewAsType(source, R.id.tvEffectName, "field 'mEffectNameTv'", TextView.class);
    target.mRootV = Utils.findRequiredView(source, R.id.lnContainer, "field 'mRootV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectViewHolder target = this.target;
    // Copying target to a local first lets the field be cleared before the views are nulled; a
    // second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImv = null;
    target.mEffectNameTv = null;
    target.mRootV = null;
  }
}

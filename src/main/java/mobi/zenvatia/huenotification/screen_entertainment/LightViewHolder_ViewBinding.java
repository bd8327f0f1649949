/*
 * Attaches a LightViewHolder to its layout by looking up five views by id in the source view: the
 * icon, name, bridge name, switch and row container. Each one is assigned to the matching holder
 * field, and unbind reverses this by setting each field to null.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class LightViewHolder_ViewBinding implements Unbinder {
  private LightViewHolder target;

  @UiThread
  public LightViewHolder_ViewBinding(LightViewHolder target, View source) {
    this.target = target;

    target.mLightIv = Utils.findRequiredViewAsType(source, R.id.cell_light_iv, "field 'mLightIv'", ImageView.class);
    target.mLightNameTv = Utils.findRequiredViewAsType(source, R.id.cell_light_name, "field 'mLightNameTv'", TextView.class);
    target.mLightBridgeTv = Utils.findRequiredViewAsType(source, R.id.cell_light_bridge_name, "field 'mLightBridgeTv'", TextView.class);
    // The switch is retrieved as a SwitchCompat; findRequiredViewAsType throws if no view with
    // this id exists.
    target.mLightSw = Utils.findRequiredViewAsType(source, R.id.cell_light_switch, "field 'mLightSw'", SwitchCompat.class);
    target.mRootV = Utils.findRequiredView(source, R.id.rlContainer, "field 'mRootV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LightViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightIv = null;
    target.mLightNameTv = null;
    target.mLightBridgeTv = null;
    target.mLightSw = null;
    target.mRootV = null;
  }
}

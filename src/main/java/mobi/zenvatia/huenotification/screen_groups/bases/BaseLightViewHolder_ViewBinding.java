/*
 * Fills BaseLightViewHolder's four view fields from a row view by id, and clears them again in
 * unbind. It sets no listeners, because the holder attaches its own container click handler.
 */
package mobi.zenvatia.huenotification.screen_groups.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class BaseLightViewHolder_ViewBinding implements Unbinder {
  private BaseLightViewHolder target;

  @UiThread
  public BaseLightViewHolder_ViewBinding(BaseLightViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the row layout lacks the id
    // or the view has a different type, so a layout change fails when the row is bound.
    target.mLightIv = Utils.findRequiredViewAsType(source, R.id.cell_light_iv, "field 'mLightIv'", ImageView.class);
    target.mLightNameTv = Utils.findRequiredViewAsType(source, R.id.cell_light_name, "field 'mLightNameTv'", TextView.class);
    target.mLightBridgeTv = Utils.findRequiredViewAsType(source, R.id.cell_light_bridge_name, "field 'mLightBridgeTv'", TextView.class);
    target.mContainerRl = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'mContainerRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLightViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightIv = null;
    target.mLightNameTv = null;
    target.mLightBridgeTv = null;
    target.mContainerRl = null;
  }
}

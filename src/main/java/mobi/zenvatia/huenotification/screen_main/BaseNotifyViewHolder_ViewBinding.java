/*
 * Implements ButterKnife's Unbinder for BaseNotifyViewHolder: the constructor assigns each
 * annotated field from the item view, and unbind sets them back to null.
 * NotificationViewHolder_ViewBinding extends this class and calls this unbind after clearing its
 * own field.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class BaseNotifyViewHolder_ViewBinding implements Unbinder {
  private BaseNotifyViewHolder target;

  @UiThread
  public BaseNotifyViewHolder_ViewBinding(BaseNotifyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or, for typed lookups, if the view has the wrong
    // class. Every row layout used with this holder must therefore contain all seven ids.
    target.mMoreImv = Utils.findRequiredViewAsType(source, R.id.imvMore, "field 'mMoreImv'", ImageView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mAppNameTv'", TextView.class);
    target.mBrightnessTv = Utils.findRequiredViewAsType(source, R.id.tvBrightness, "field 'mBrightnessTv'", TextView.class);
    target.mEffectNameTv = Utils.findRequiredViewAsType(source, R.id.tvEffectName, "field 'mEffectNameTv'", TextView.class);
    target.mColorView = Utils.findRequiredView(source, R.id.viewColor, "field 'mColorView'");
    target.mContainerRl = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'mContainerRl'", RelativeLayout.class);
    target.mDeviceSelectedInfoTv = Utils.findRequiredViewAsType(source, R.id.tvDeviceSelectInfo, "field 'mDeviceSelectedInfoTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    BaseNotifyViewHolder target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreImv = null;
    target.mAppNameTv = null;
    target.mBrightnessTv = null;
    target.mEffectNameTv = null;
    target.mColorView = null;
    target.mContainerRl = null;
    target.mDeviceSelectedInfoTv = null;
  }
}

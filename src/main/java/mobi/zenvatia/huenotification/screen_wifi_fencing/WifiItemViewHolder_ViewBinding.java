/*
 * Assigns the holder's checkbox, name text and row container from the given item view, throwing if
 * an id is missing or has the wrong type.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class WifiItemViewHolder_ViewBinding implements Unbinder {
  private WifiItemViewHolder target;

  @UiThread
  public WifiItemViewHolder_ViewBinding(WifiItemViewHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mWifiNameTv = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'mWifiNameTv'", TextView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.rlContainer, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiItemViewHolder target = this.target;
    // Unbinding twice throws because the first call nulls target; no listeners are touched, since
    // none are set here, and the three fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mWifiNameTv = null;
    target.mContainer = null;
  }
}

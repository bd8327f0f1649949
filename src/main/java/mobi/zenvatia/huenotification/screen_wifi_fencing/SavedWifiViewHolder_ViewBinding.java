/*
 * Finds the delete view and the name text in a saved-Wi-Fi row and assigns them to the holder.
 * unbind nulls both fields and throws if it is called a second time.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SavedWifiViewHolder_ViewBinding implements Unbinder {
  private SavedWifiViewHolder target;

  @UiThread
  public SavedWifiViewHolder_ViewBinding(SavedWifiViewHolder target, View source) {
    this.target = target;

    // The delete view is fetched without a type check because its field is a plain View, while the
    // name must be a TextView.
    target.mDeleteImv = Utils.findRequiredView(source, R.id.imvDelete, "field 'mDeleteImv'");
    target.mWifiNameTv = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'mWifiNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedWifiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteImv = null;
    target.mWifiNameTv = null;
  }
}

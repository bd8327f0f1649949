/*
 * Finds the icon, name and root views of a room class row in the given root, assigns them to
 * RoomClassViewHolder's fields, and nulls them on unbind. The icon and name lookups also check the
 * view type, while the root is taken as a plain View. A missing id throws during construction, and
 * a second unbind throws IllegalStateException.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class RoomClassViewHolder_ViewBinding implements Unbinder {
  private RoomClassViewHolder target;

  @UiThread
  public RoomClassViewHolder_ViewBinding(RoomClassViewHolder target, View source) {
    this.target = target;

    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_room_class_icon, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_room_class_name, "field 'mNameTv'", TextView.class);
    target.mRootV = Utils.findRequiredView(source, R.id.item_room_root, "field 'mRootV'");
  }

  @Override
  @CallSuper public void unbind() {
    RoomClassViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIv = null;
    target.mNameTv = null;
    target.mRootV = null;
  }
}

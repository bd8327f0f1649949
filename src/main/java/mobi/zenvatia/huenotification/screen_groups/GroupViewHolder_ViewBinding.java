/*
 * Looks up the five views of a group row in the given root, stores them in GroupViewHolder's
 * fields, and clears them again on unbind. Each lookup throws if its id is missing, and the typed
 * lookups also throw if the view has another class. The row container is taken as a plain View.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class GroupViewHolder_ViewBinding implements Unbinder {
  private GroupViewHolder target;

  @UiThread
  public GroupViewHolder_ViewBinding(GroupViewHolder target, View source) {
    this.target = target;

    target.mGroupIc = Utils.findRequiredViewAsType(source, R.id.cell_group_iv, "field 'mGroupIc'", ImageView.class);
    target.mGroupNameTv = Utils.findRequiredViewAsType(source, R.id.cell_group_name, "field 'mGroupNameTv'", TextView.class);
    target.mLightNumberTv = Utils.findRequiredViewAsType(source, R.id.cell_group_light_number, "field 'mLightNumberTv'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.cell_group_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mRootV = Utils.findRequiredView(source, R.id.rlContainer, "field 'mRootV'");
  }

  @Override
  @CallSuper public void unbind() {
    GroupViewHolder target = this.target;
    // The target reference is cleared before the fields, so the binding keeps no link to the
    // holder afterwards and any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupIc = null;
    target.mGroupNameTv = null;
    target.mLightNumberTv = null;
    target.mSwitch = null;
    target.mRootV = null;
  }
}

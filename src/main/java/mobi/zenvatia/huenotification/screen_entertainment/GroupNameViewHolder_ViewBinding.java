/*
 * Connects a GroupNameViewHolder to its inflated layout: the constructor finds the group-name
 * TextView in the source view and assigns it to the holder, and unbind later sets that field back
 * to null.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class GroupNameViewHolder_ViewBinding implements Unbinder {
  private GroupNameViewHolder target;

  @UiThread
  public GroupNameViewHolder_ViewBinding(GroupNameViewHolder target, View source) {
    this.target = target;

    target.mGroupNameTv = Utils.findRequiredViewAsType(source, R.id.cell_group_name, "field 'mGroupNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNameViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameTv = null;
  }
}

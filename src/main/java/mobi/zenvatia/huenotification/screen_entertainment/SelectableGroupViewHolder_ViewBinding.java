/*
 * Binds the checkbox of a SelectableGroupViewHolder on top of the views bound by
 * GroupViewHolder_ViewBinding, keeping its own typed reference to the target.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SelectableGroupViewHolder_ViewBinding extends GroupViewHolder_ViewBinding {
  private SelectableGroupViewHolder target;

  @UiThread
  public SelectableGroupViewHolder_ViewBinding(SelectableGroupViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.mCb = Utils.findRequiredViewAsType(source, R.id.cell_group_cb, "field 'mCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SelectableGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCb = null;

    // Clears this class's field first, then lets the parent clear its own fields and target.
    super.unbind();
  }
}

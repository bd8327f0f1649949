/*
 * Binds the edit view of a GroupEditableViewHolder on top of the base row bindings, and clears it
 * again on unbind.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class GroupEditableViewHolder_ViewBinding extends GroupViewHolder_ViewBinding {
    private GroupEditableViewHolder target;

    @UiThread
    public GroupEditableViewHolder_ViewBinding(GroupEditableViewHolder target, View source) {
        // The superclass binds the shared row fields first, so the base fields are already set
        // when the edit view is looked up.
        super(target, source);
        this.target = target;

        target.mEditIv = Utils.findRequiredView(source, R.id.cell_group_edit, "field 'mEditIv'");
    }

    @Override
    public void unbind() {
        GroupEditableViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditIv = null;

        // The subclass field is cleared before the base bindings. The subclass check above throws
        // first if unbind is repeated.
        super.unbind();
    }
}

/*
 * Binds and unbinds the four views of a GroupViewHolder. The constructor looks up each view by id
 * in the source view and throws if a required view is missing. unbind clears the fields.
 * SelectableGroupViewHolder_ViewBinding extends this class and calls this unbind last.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
        // The container is bound as a plain View because only its click listener, alpha and
        // enabled state are used.
        target.mRootV = Utils.findRequiredView(source, R.id.rlContainer, "field 'mRootV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupViewHolder target = this.target;
        // After the first unbind, target is null, so a repeated call throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupIc = null;
        target.mGroupNameTv = null;
        target.mLightNumberTv = null;
        target.mRootV = null;
    }
}

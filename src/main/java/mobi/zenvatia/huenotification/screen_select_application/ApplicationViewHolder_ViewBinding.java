/*
 * Connects an ApplicationViewHolder's three view fields to the views inside its row and later
 * releases them. The constructor looks each view up by id in the source row. unbind clears the
 * fields and rejects a second call by throwing.
 */
package mobi.zenvatia.huenotification.screen_select_application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ApplicationViewHolder_ViewBinding implements Unbinder {
    private ApplicationViewHolder target;

    @UiThread
    public ApplicationViewHolder_ViewBinding(ApplicationViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mIconImv = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'mIconImv'", ImageView.class);
        target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mAppNameTv'", TextView.class);
        target.mContainerLn = Utils.findRequiredView(source, R.id.lnContainer, "field 'mContainerLn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplicationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconImv = null;
        target.mAppNameTv = null;
        target.mContainerLn = null;
    }
}

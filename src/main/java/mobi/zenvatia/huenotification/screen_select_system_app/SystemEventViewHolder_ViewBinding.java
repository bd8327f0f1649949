/*
 * Connects SystemEventViewHolder's three fields to the views with ids tvName, tvAppDescription and
 * appRoot inside the given item view, and nulls them on unbind. The two text views are checked for
 * type, while the root is taken as a plain View. A missing view throws. Calling unbind twice
 * throws, since target is cleared the first time.
 */
package mobi.zenvatia.huenotification.screen_select_system_app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SystemEventViewHolder_ViewBinding implements Unbinder {
  private SystemEventViewHolder target;

  @UiThread
  public SystemEventViewHolder_ViewBinding(SystemEventViewHolder target, View source) {
    this.target = target;

    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mAppNameTv'", TextView.class);
    target.mAppDecriptionTv = Utils.findRequiredViewAsType(source, R.id.tvAppDescription, "field 'mAppDecriptionTv'", TextView.class);
    target.mRootV = Utils.findRequiredView(source, R.id.appRoot, "field 'mRootV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemEventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppNameTv = null;
    target.mAppDecriptionTv = null;
    target.mRootV = null;
  }
}

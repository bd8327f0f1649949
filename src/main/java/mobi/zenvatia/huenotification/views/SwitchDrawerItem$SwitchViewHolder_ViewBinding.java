/*
 * Binds the switch and title views of a SwitchDrawerItem row holder by ID and releases them on
 * unbind. The constructor looks up switchView and tvTitle in source and stores them in the
 * holder's package-visible fields. unbind clears those fields and the target, so a second call
 * throws IllegalStateException.
 */
package mobi.zenvatia.huenotification.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SwitchDrawerItem$SwitchViewHolder_ViewBinding implements Unbinder {
  private SwitchDrawerItem.SwitchViewHolder target;

  @UiThread
  public SwitchDrawerItem$SwitchViewHolder_ViewBinding(SwitchDrawerItem.SwitchViewHolder target, View source) {
    this.target = target;

    // Lookup throws if the row layout lacks either ID or the view there is not of the expected
    // type.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'mSwitch'", SwitchCompat.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchDrawerItem.SwitchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mTitleTv = null;
  }
}

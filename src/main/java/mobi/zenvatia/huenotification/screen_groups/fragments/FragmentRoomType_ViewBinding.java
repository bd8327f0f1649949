/*
 * Binds the RecyclerView of FragmentRoomType by view id in the constructor and clears that field
 * again in unbind.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentRoomType_ViewBinding implements Unbinder {
  private FragmentRoomType target;

  @UiThread
  public FragmentRoomType_ViewBinding(FragmentRoomType target, View source) {
    this.target = target;

    // This throws if no view with that id of type RecyclerView exists in the source.
    target.mRoomClassRcv = Utils.findRequiredViewAsType(source, R.id.fragment_group_class_rcv, "field 'mRoomClassRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomType target = this.target;
    // A second call to unbind throws instead of running the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoomClassRcv = null;
  }
}

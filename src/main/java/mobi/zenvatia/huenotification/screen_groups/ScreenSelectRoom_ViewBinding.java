/*
 * Binds ScreenSelectRoom's annotated view fields by looking up each id in a source view and clears
 * them again in unbind. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * and names the field in its message.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenSelectRoom_ViewBinding implements Unbinder {
  private ScreenSelectRoom target;

  @UiThread
  public ScreenSelectRoom_ViewBinding(ScreenSelectRoom target) {
    // With no source given, views are looked up in the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenSelectRoom_ViewBinding(ScreenSelectRoom target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mTitleTv'", TextView.class);
    target.mProgressV = Utils.findRequiredView(source, R.id.screen_select_room_progress_root, "field 'mProgressV'");
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.screen_select_room_progress_message, "field 'mProgressTv'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSelectRoom target = this.target;
    // A second unbind throws instead of silently doing nothing; the first one nulls the target and
    // every bound field.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mToolbar = null;
      target.mTitleTv = null;
      target.mProgressV = null;
      target.mProgressTv = null;
      target.mAdContainer = null;
    }
  }
}

/*
 * Binds ScreenEntertainmentEdit's toolbar and title fields to their views by id, and clears them
 * again in unbind.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenEntertainmentEdit_ViewBinding implements Unbinder {
  private ScreenEntertainmentEdit target;

  @UiThread
  public ScreenEntertainmentEdit_ViewBinding(ScreenEntertainmentEdit target) {
    // With no root given, views are searched from the window's decor view, so setContentView must
    // run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenEntertainmentEdit_ViewBinding(ScreenEntertainmentEdit target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, so a layout without these views
    // fails when binding.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mToolbarTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenEntertainmentEdit target = this.target;
    // Works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitleTv = null;
  }
}

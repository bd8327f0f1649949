/*
 * Binds a ScreenEntertainmentSetup screen's toolbar and toolbar title text view to its fields, and
 * nulls them again on unbind. The one-argument constructor searches the window's decor view, so
 * the layout must already be set. The two-argument form searches any root it is given.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenEntertainmentSetup_ViewBinding implements Unbinder {
  private ScreenEntertainmentSetup target;

  @UiThread
  public ScreenEntertainmentSetup_ViewBinding(ScreenEntertainmentSetup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenEntertainmentSetup_ViewBinding(ScreenEntertainmentSetup target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mToolbarTitleTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ScreenEntertainmentSetup target = this.target;
    // Because target is cleared below, any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitleTv = null;
  }
}

/*
 * Connects ScreenSelectSystemApp's four annotated view fields to the views with matching ids and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view, so the views are only found once setContentView has run. Each lookup throws if its view is
 * missing or has another type.
 */
package mobi.zenvatia.huenotification.screen_select_system_app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenSelectSystemApp_ViewBinding implements Unbinder {
  private ScreenSelectSystemApp target;

  @UiThread
  public ScreenSelectSystemApp_ViewBinding(ScreenSelectSystemApp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenSelectSystemApp_ViewBinding(ScreenSelectSystemApp target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mToolBarTv'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSelectSystemApp target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolBarTv = null;
    target.mToolBar = null;
    target.mAdContainer = null;
  }
}

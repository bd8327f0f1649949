/*
 * Implements ButterKnife's Unbinder for the ScreenMain activity. The constructor assigns seven
 * view fields and routes clicks on the start button and the notify icon to the activity, and
 * unbind reverses both. The two clickable views are kept in their own fields so unbind can still
 * remove their listeners after the activity fields are cleared.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenMain_ViewBinding implements Unbinder {
  private ScreenMain target;

  private View startButtonView;
  private View notifyIconView;

  @UiThread
  public ScreenMain_ViewBinding(ScreenMain target) {
    // Searches the whole window through its decor view, so every required id must already be in
    // the content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenMain_ViewBinding(final ScreenMain target, View source) {
    this.target = target;

    target.mNotificationRv = Utils.findRequiredViewAsType(source, R.id.rvListNotifications, "field 'mNotificationRv'", RecyclerView.class);
    target.mRootV = Utils.findRequiredView(source, R.id.main_root, "field 'mRootV'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    View view;
    // The lookup message names both the field and the handler, so a missing btnStart reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = Utils.castView(view, R.id.btnStart, "field 'mStartBtn'", Button.class);
    startButtonView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStatusRootV = Utils.findRequiredViewAsType(source, R.id.main_status_root, "field 'mStatusRootV'", ViewGroup.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.notify_iv, "field 'mNotifyIv' and method 'onNotifyClicked'");
    target.mNotifyIv = Utils.castView(view, R.id.notify_iv, "field 'mNotifyIv'", ImageView.class);
    notifyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The notify icon handler takes no view argument, unlike onClick.
        target.onNotifyClicked();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    ScreenMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationRv = null;
    target.mRootV = null;
    target.mToolBar = null;
    target.mStartBtn = null;
    target.mStatusRootV = null;
    target.mAdContainer = null;
    target.mNotifyIv = null;

    // Listeners are removed so the views stop calling into the activity after unbinding.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    notifyIconView.setOnClickListener(null);
    notifyIconView = null;
  }
}

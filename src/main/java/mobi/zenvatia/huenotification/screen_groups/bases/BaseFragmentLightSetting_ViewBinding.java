/*
 * Connects BaseFragmentLightSetting to its inflated layout. The constructor looks up the list, the
 * caption and the action button by id, stores them in the fragment's fields and routes button taps
 * to onMoreClicked. unbind reverses this by clearing the fields and the listener, and it may run
 * only once.
 */
package mobi.zenvatia.huenotification.screen_groups.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class BaseFragmentLightSetting_ViewBinding implements Unbinder {
  private BaseFragmentLightSetting target;

  private View moreBtnView;

  @UiThread
  public BaseFragmentLightSetting_ViewBinding(final BaseFragmentLightSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a mismatched layout fails at binding time.
    target.mLightRcv = Utils.findRequiredViewAsType(source, R.id.fragment_entertainment_group_rcv, "field 'mLightRcv'", RecyclerView.class);
    target.mCaptionTv = Utils.findRequiredViewAsType(source, R.id.fragment_light_setting_caption, "field 'mCaptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_light_group_action, "field 'mMoreBtn' and method 'onMoreClicked'");
    target.mMoreBtn = Utils.castView(view, R.id.fragment_light_group_action, "field 'mMoreBtn'", FloatingActionButton.class);
    // The button view is kept here so unbind can remove its listener after the fragment's field is
    // cleared.
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentLightSetting target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightRcv = null;
    target.mCaptionTv = null;
    target.mMoreBtn = null;

    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
  }
}

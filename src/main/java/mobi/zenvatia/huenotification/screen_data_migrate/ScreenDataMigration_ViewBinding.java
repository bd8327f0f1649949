/*
 * Binds ScreenDataMigration's views and click handlers by resource id and releases them in unbind.
 * The constructor looks up each required view under the given root and fails if one is missing. It
 * stores the views in the activity's fields and wires Next and Cancel to onNextClicked and
 * onCancelClicked through debounced listeners. unbind clears those fields and listeners and may be
 * called only once.
 */
package mobi.zenvatia.huenotification.screen_data_migrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenDataMigration_ViewBinding implements Unbinder {
  private ScreenDataMigration target;

  private View nextButtonView;
  private View cancelButtonView;

  @UiThread
  public ScreenDataMigration_ViewBinding(ScreenDataMigration target) {
    // Uses the window's decor view as the root, so the layout must already be set. onCreate does
    // this by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenDataMigration_ViewBinding(final ScreenDataMigration target, View source) {
    this.target = target;

    View view;
    target.mEventRcv = Utils.findRequiredViewAsType(source, R.id.data_migrate_rcv, "field 'mEventRcv'", RecyclerView.class);
    // One lookup serves both the mNextBtn field and the click target. The description string
    // appears only in the error raised if the lookup or the cast fails.
    view = Utils.findRequiredView(source, R.id.data_migrate_next_btn, "field 'mNextBtn' and method 'onNextClicked'");
    target.mNextBtn = Utils.castView(view, R.id.data_migrate_next_btn, "field 'mNextBtn'", Button.class);
    nextButtonView = view;
    // Clicks that arrive before the previous debounced click has been reset are dropped, so a
    // quick double tap on Next reaches onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mStatusViewGroup = Utils.findRequiredViewAsType(source, R.id.data_bridge_status_root, "field 'mStatusViewGroup'", ViewGroup.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    // Cancel has a listener but no field, so only its view is kept, for unbind to clear.
    view = Utils.findRequiredView(source, R.id.data_migrate_cancel_btn, "method 'onCancelClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenDataMigration target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventRcv = null;
    target.mNextBtn = null;
    target.mStatusViewGroup = null;
    target.mAdContainer = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

/*
 * Binds the list fragment's recycler view, progress bar and empty container from the given root
 * view. Clicks on Cancel, Save and Refresh are sent to the fragment's onClick. The three clicked
 * views are kept so unbind can detach their listeners. unbind clears everything and throws if
 * called twice.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentWifiList_ViewBinding implements Unbinder {
  private FragmentWifiList target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View viewCancel;

  private View viewSave;

  private View viewRefresh;

  @UiThread
  public FragmentWifiList_ViewBinding(final FragmentWifiList target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyCl = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'mEmptyCl'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewCancel = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imvRefresh, "method 'onClick'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWifiList target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyCl = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}

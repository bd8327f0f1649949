/*
 * Connects MainActivity's five TextView fields to views found under a root view and sends clicks
 * on each to MainActivity.onClick through a debouncing listener. The constructor needs the layout
 * already inflated: findRequiredView fails with a message naming the field if an id is missing,
 * and castView fails if a view is not a TextView. unbind releases the fields and listeners and may
 * run only once.
 */
package mobi.zenvatia.huenotification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach each click listener.
   */
  private View statusView;
  private View dndView;
  private View stopView;
  private View dnd1hView;
  private View dnd3hView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View status;
    View dnd;
    View stop;
    View dnd_1h;
    View dnd_3h;
    status = Utils.findRequiredView(source, R.id.tvStatus, "field 'mStatusTv' and method 'onClick'");
    target.mStatusTv = Utils.castView(status, R.id.tvStatus, "field 'mStatusTv'", TextView.class);
    statusView = status;
    // The debouncing listener ignores clicks that follow another one too quickly, so a double tap
    // does not toggle twice.
    status.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    dnd = Utils.findRequiredView(source, R.id.tvDND, "field 'mDndTv' and method 'onClick'");
    target.mDndTv = Utils.castView(dnd, R.id.tvDND, "field 'mDndTv'", TextView.class);
    dndView = dnd; 
    dnd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    stop = Utils.findRequiredView(source, R.id.tvStop, "field 'mStopTv' and method 'onClick'");
    target.mStopTv = Utils.castView(stop, R.id.tvStop, "field 'mStopTv'", TextView.class);
    stopView = stop;
    stop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    dnd_1h = Utils.findRequiredView(source, R.id.tvDND_1h, "field 'mDnd1hTv' and method 'onClick'");
    target.mDnd1hTv = Utils.castView(dnd_1h, R.id.tvDND_1h, "field 'mDnd1hTv'", TextView.class);
    dnd1hView = dnd_1h;
    dnd_1h.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    dnd_3h = Utils.findRequiredView(source, R.id.tvDND_3h, "field 'mDnd3hTv' and method 'onClick'");
    target.mDnd3hTv = Utils.castView(dnd_3h, R.id.tvDND_3h, "field 'mDnd3hTv'", TextView.class);
    dnd3hView = dnd_3h;
    dnd_3h.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusTv = null;
    target.mDndTv = null;
    target.mStopTv = null;
    target.mDnd1hTv = null;
    target.mDnd3hTv = null;

    // Listeners are removed before dropping the views, so later clicks no longer reach the
    // activity.
    statusView.setOnClickListener(null);
    statusView = null;
    dndView.setOnClickListener(null);
    dndView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    dnd1hView.setOnClickListener(null);
    dnd1hView = null;
    dnd3hView.setOnClickListener(null);
    dnd3hView = null;
  }
}

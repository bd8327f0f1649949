/*
 * Connects ScreenTimeRange to its layout: each id is looked up under a root view, cast to the
 * field's type and stored into the activity's package-private fields. Each of the nine day and
 * time labels gets a click listener that forwards to onDayClick, and the switch gets a
 * checked-change listener that forwards to onCheckChanged. The views that carry listeners are also
 * kept here so unbind can detach them; unbind then clears every field it set and may run only
 * once.
 */
package mobi.zenvatia.huenotification.screen_time_range;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenTimeRange_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private ScreenTimeRange target;

  /**
   * These references are held only so unbind can remove the listeners set on these views.
   */
  private View mondayView;
  private View tuesdayView;
  private View wednesdayView;
  private View thursdayView;
  private View fridayView;
  private View saturdayView;
  private View sundayView;
  private View fromTimeView;
  private View toTimeView;
  private View switchView;

  @UiThread
  public ScreenTimeRange_ViewBinding(ScreenTimeRange target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenTimeRange_ViewBinding(final ScreenTimeRange target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not a TextView; the description text is used only in those error messages.
    view = Utils.findRequiredView(source, R.id.tvM, "field 'mMondayTv' and method 'onDayClick'");
    target.mMondayTv = Utils.castView(view, R.id.tvM, "field 'mMondayTv'", TextView.class);
    mondayView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after one it just
    // handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All labels, days and times alike, go to the same handler.
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvT, "field 'mTuesdayTv' and method 'onDayClick'");
    target.mTuesdayTv = Utils.castView(view, R.id.tvT, "field 'mTuesdayTv'", TextView.class);
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvW, "field 'mWednesdayTv' and method 'onDayClick'");
    target.mWednesdayTv = Utils.castView(view, R.id.tvW, "field 'mWednesdayTv'", TextView.class);
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTh, "field 'mThursdayTv' and method 'onDayClick'");
    target.mThursdayTv = Utils.castView(view, R.id.tvTh, "field 'mThursdayTv'", TextView.class);
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvF, "field 'mFridayTv' and method 'onDayClick'");
    target.mFridayTv = Utils.castView(view, R.id.tvF, "field 'mFridayTv'", TextView.class);
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSa, "field 'mSaturdayTv' and method 'onDayClick'");
    target.mSaturdayTv = Utils.castView(view, R.id.tvSa, "field 'mSaturdayTv'", TextView.class);
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvS, "field 'mSundayTv' and method 'onDayClick'");
    target.mSundayTv = Utils.castView(view, R.id.tvS, "field 'mSundayTv'", TextView.class);
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeFrom, "field 'mFromTimeTv' and method 'onDayClick'");
    target.mFromTimeTv = Utils.castView(view, R.id.tvTimeFrom, "field 'mFromTimeTv'", TextView.class);
    fromTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeTo, "field 'mToTimeTv' and method 'onDayClick'");
    target.mToTimeTv = Utils.castView(view, R.id.tvTimeTo, "field 'mToTimeTv'", TextView.class);
    toTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDayClick(clicked);
      }
    });
    // Views bound without a listener are not stored here, because unbind has nothing to detach
    // from them.
    target.mContainerRl = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mContainerRl'", ViewGroup.class);
    // The switch gets a plain listener with no debouncing, so every checked change reaches
    // onCheckChanged, including changes made by code.
    view = Utils.findRequiredView(source, R.id.switchTimeRange, "field 'mSwitch' and method 'onCheckChanged'");
    target.mSwitch = Utils.castView(view, R.id.switchTimeRange, "field 'mSwitch'", SwitchCompat.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChanged(isChecked);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
  }

  /**
   * Clears the target first, then nulls every bound field and detaches all ten listeners, each of
   * which holds a reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScreenTimeRange target = this.target;
    // A second call to unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMondayTv = null;
    target.mTuesdayTv = null;
    target.mWednesdayTv = null;
    target.mThursdayTv = null;
    target.mFridayTv = null;
    target.mSaturdayTv = null;
    target.mSundayTv = null;
    target.mFromTimeTv = null;
    target.mToTimeTv = null;
    target.mContainerRl = null;
    target.mSwitch = null;
    target.mToolBar = null;
    target.mAdContainer = null;

    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
    fromTimeView.setOnClickListener(null);
    fromTimeView = null;
    toTimeView.setOnClickListener(null);
    toTimeView = null;
    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
  }
}

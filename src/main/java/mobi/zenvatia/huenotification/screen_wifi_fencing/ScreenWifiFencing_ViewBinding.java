/*
 * Connects ScreenWifiFencing's annotated fields and handlers to views in its layout. Each id is
 * looked up, cast to the field's type and assigned, and the click and checked-change listeners
 * forward to onWidgetClick and onCheckChanged. The views that received listeners are kept so that
 * unbind can detach them and clear every field.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenWifiFencing_ViewBinding implements Unbinder {
  private ScreenWifiFencing target;

  /**
   * Held only so that unbind can remove the listeners set on these views.
   */
  private View fragmentContainerView;

  private View switchView;

  private View fabAddView;

  @UiThread
  public ScreenWifiFencing_ViewBinding(ScreenWifiFencing target) {
    // With no explicit root, lookups start from the window's decor view, so the content view must
    // be set first, as ScreenWifiFencing does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenWifiFencing_ViewBinding(final ScreenWifiFencing target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so a layout
    // mismatch fails here rather than as a later null.
    target.mEmptyCl = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'mEmptyCl'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.flContainer, "field 'mFragmentContainer' and method 'onWidgetClick'");
    target.mFragmentContainer = Utils.castView(view, R.id.flContainer, "field 'mFragmentContainer'", ViewGroup.class);
    fragmentContainerView = view;
    // The debouncing listener ignores further clicks until the main thread moves on, so a quick
    // double tap does not run onWidgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWidgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchWifiFencing, "field 'mSwitch' and method 'onCheckChanged'");
    target.mSwitch = Utils.castView(view, R.id.switchWifiFencing, "field 'mSwitch'", SwitchCompat.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every state change goes straight to onCheckChanged, including changes made through
        // setChecked in code.
        target.onCheckChanged(isChecked);
      }
    });
    target.mContainerRl = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'mContainerRl'", ViewGroup.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    // fabAdd has no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.fabAdd, "method 'onWidgetClick'");
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWidgetClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenWifiFencing target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyCl = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mFragmentContainer = null;
    target.mSwitch = null;
    target.mContainerRl = null;
    target.mAdContainer = null;

    // The listeners are detached as well as the fields nulled, so these views no longer call back
    // into the activity.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}

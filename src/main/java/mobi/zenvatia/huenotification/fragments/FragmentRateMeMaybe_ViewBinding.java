/*
 * Connects the rate-me dialog's views to FragmentRateMeMaybe: the constructor finds three views in
 * the inflated layout and gives each a click listener that calls back into the fragment, and
 * unbind later detaches them. Both rating buttons share the fragment's onClick, which tells them
 * apart by view id, while the container goes to an empty handler so its clicks are swallowed.
 */
package mobi.zenvatia.huenotification.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentRateMeMaybe_ViewBinding implements Unbinder {
  private FragmentRateMeMaybe target;

  private View viewTvLater;

  private View viewTvGive5Star;

  private View viewClContainer;

  @UiThread
  public FragmentRateMeMaybe_ViewBinding(final FragmentRateMeMaybe target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description names the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.tvLater, "method 'onClick'");
    viewTvLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGive5Star, "method 'onClick'");
    viewTvGive5Star = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clContainer, "method 'click'");
    viewClContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous class that holds the fragment, so the views no
    // longer keep it reachable.
    viewTvLater.setOnClickListener(null);
    viewTvLater = null;
    viewTvGive5Star.setOnClickListener(null);
    viewTvGive5Star = null;
    viewClContainer.setOnClickListener(null);
    viewClContainer = null;
  }
}

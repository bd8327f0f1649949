/*
 * Binds FragmentEntertainmentGroup's six view fields inside the inflated fragment view and routes
 * clicks on the connect and add buttons to onConnectClicked and onAddClicked. unbind clears the
 * fields and both click listeners.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentEntertainmentGroup_ViewBinding implements Unbinder {
  private FragmentEntertainmentGroup target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View connectView;

  private View addView;

  @UiThread
  public FragmentEntertainmentGroup_ViewBinding(final FragmentEntertainmentGroup target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated layout, and the typed lookups and
    // castView also throw on a wrong view type.
    target.mGroupsRcv = Utils.findRequiredViewAsType(source, R.id.fragment_entertainment_group_rcv, "field 'mGroupsRcv'", RecyclerView.class);
    target.mNoBridgeTv = Utils.findRequiredViewAsType(source, R.id.fragment_entertainment_no_bridge_tv, "field 'mNoBridgeTv'", TextView.class);
    // The description names both the field and the handler, so an error about a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.fragment_entertainment_connect, "field 'mConnectBtn' and method 'onConnectClicked'");
    target.mConnectBtn = Utils.castView(view, R.id.fragment_entertainment_connect, "field 'mConnectBtn'", Button.class);
    connectView = view;
    // DebouncingOnClickListener lets one click through and drops the rest until its re-enable
    // message runs on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_entertainment_add, "field 'mAddBtn' and method 'onAddClicked'");
    target.mAddBtn = Utils.castView(view, R.id.fragment_entertainment_add, "field 'mAddBtn'", FloatingActionButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClicked();
      }
    });
    // Bound as a plain View, so no type check applies to this container.
    target.mGroupsContainV = Utils.findRequiredView(source, R.id.fragment_entertainment_group_contain, "field 'mGroupsContainV'");
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.fragment_entertainment_empty, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEntertainmentGroup target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupsRcv = null;
    target.mNoBridgeTv = null;
    target.mConnectBtn = null;
    target.mAddBtn = null;
    target.mGroupsContainV = null;
    target.mEmptyTv = null;

    // Removing the listeners drops their references to the fragment before the stored views are
    // cleared.
    connectView.setOnClickListener(null);
    connectView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}

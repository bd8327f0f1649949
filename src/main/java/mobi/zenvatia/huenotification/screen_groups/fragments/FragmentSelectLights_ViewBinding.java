/*
 * The constructor looks up each view by id on the inflated source and assigns it to the target's
 * fields. For the two buttons, one lookup is used for both the field and the click listener, and
 * the view is kept here. unbind undoes this in reverse: it clears the target's fields and detaches
 * the two listeners. It may be called only once.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

/**
 * Binds the views of FragmentSelectLights by id to its fields, and routes the save and connect
 * clicks to its methods.
 */
public class FragmentSelectLights_ViewBinding implements Unbinder {
  private FragmentSelectLights target;

  /**
   * Kept only so unbind can detach the click listener that was set on it.
   */
  private View saveButtonView;

  /**
   * Kept only so unbind can detach the click listener that was set on it.
   */
  private View connectButtonView;

  @UiThread
  public FragmentSelectLights_ViewBinding(final FragmentSelectLights target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.screen_setting_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.screen_setting_pager, "field 'mPager'", ViewPager.class);
    // Lookup fails with an exception if the id is not found; the description names both the field
    // and the method that need this view.
    view = Utils.findRequiredView(source, R.id.fragment_room_light_save, "field 'mSaveBtn' and method 'onSaveClicked'");
    // Casting the already-found view avoids a second lookup and checks that it really is a Button.
    target.mSaveBtn = Utils.castView(view, R.id.fragment_room_light_save, "field 'mSaveBtn'", Button.class);
    saveButtonView = view;
    // The listener is a debouncing one, so a rapid repeat tap does not call onSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClicked();
      }
    });
    target.mNoBridgeConnectTv = Utils.findRequiredViewAsType(source, R.id.fragment_room_light_setting_no_bridge_tv, "field 'mNoBridgeConnectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_room_light_setting_connect, "field 'mConnectBtn' and method 'onConnectClicked'");
    target.mConnectBtn = Utils.castView(view, R.id.fragment_room_light_setting_connect, "field 'mConnectBtn'", Button.class);
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConnectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSelectLights target = this.target;
    // A second unbind, or one after the target is cleared, throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
    target.mSaveBtn = null;
    target.mNoBridgeConnectTv = null;
    target.mConnectBtn = null;

    // Listeners are removed so the views stop calling into the fragment after unbinding.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
  }
}

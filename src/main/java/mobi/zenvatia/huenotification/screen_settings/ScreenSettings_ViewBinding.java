/*
 * Wires ScreenSettings to its layout. It assigns the four annotated fields, attaches change
 * listeners on both switches that forward to onCheckedChanged, and attaches click listeners on the
 * eight rows that forward to onClick. Every view that received a listener is kept in a field so
 * that unbind can detach it. unbind nulls the activity's fields first, then removes each listener,
 * and throws if called a second time.
 */
package mobi.zenvatia.huenotification.screen_settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenSettings_ViewBinding implements Unbinder {
  private ScreenSettings target;

  /**
   * Views holding listeners, kept only so that unbind can remove them.
   */
  private View notificationShortcutView;
  private View appInstallDetectionView;
  private View appInstallationDetectionRow;
  private View notificationShortcutRow;
  private View moreAppsRow;
  private View contactUsRow;
  private View requestFeatureRow;
  private View privacyPolicyRow;
  private View tosRow;
  private View resetStoredBridgeRow;

  @UiThread
  public ScreenSettings_ViewBinding(ScreenSettings target) {
    // Uses the window's decor view as the search root, so this constructor needs setContentView to
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenSettings_ViewBinding(final ScreenSettings target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field, through castView's type check, and the listener. A missing
    // view or a wrong type throws, with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.switchNotificationShortcut, "field 'mNotificationShortcutSw' and method 'onCheckedChanged'");
    target.mNotificationShortcutSw = Utils.castView(view, R.id.switchNotificationShortcut, "field 'mNotificationShortcutSw'", SwitchCompat.class);
    // Kept so unbind can clear its listener. Both switches call the same onCheckedChanged, which
    // tells them apart by view id.
    notificationShortcutView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchAppInstallationDetection, "field 'mAppInstallDetectionSw' and method 'onCheckedChanged'");
    target.mAppInstallDetectionSw = Utils.castView(view, R.id.switchAppInstallationDetection, "field 'mAppInstallDetectionSw'", SwitchCompat.class);
    appInstallDetectionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    // Each row's listener passes the clicked view itself, so onClick can switch on its id. The ids
    // bound here match the list in ScreenSettings' OnClick annotation.
    view = Utils.findRequiredView(source, R.id.clAppInstallationDetection, "method 'onClick'");
    appInstallationDetectionRow = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a runnable it posts to
    // the view has run. A quick double tap on a row that opens mail, a browser or the reset dialog
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clNotificationShortcut, "method 'onClick'");
    notificationShortcutRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clMoreApps, "method 'onClick'");
    moreAppsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clContactUs, "method 'onClick'");
    contactUsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clRequestFeature, "method 'onClick'");
    requestFeatureRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPrivacyPolicy, "method 'onClick'");
    privacyPolicyRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clTos, "method 'onClick'");
    tosRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clResetStoredBridge, "method 'onClick'");
    resetStoredBridgeRow = view;
    // Same forwarding for the reset row, whose onClick branch opens the confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are detached, and all are nulled, so no reference to the
    // views stays in the activity after unbinding.
    target.mNotificationShortcutSw = null;
    target.mAppInstallDetectionSw = null;
    target.mToolbar = null;
    target.mAdContainer = null;

    ((CompoundButton) notificationShortcutView).setOnCheckedChangeListener(null);
    notificationShortcutView = null;
    ((CompoundButton) appInstallDetectionView).setOnCheckedChangeListener(null);
    appInstallDetectionView = null;
    // Passing null detaches each row's listener, so taps on views that outlive the activity no
    // longer call back into it. The two switch listeners are removed the same way, with casts that
    // mirror the binding.
    appInstallationDetectionRow.setOnClickListener(null);
    appInstallationDetectionRow = null;
    notificationShortcutRow.setOnClickListener(null);
    notificationShortcutRow = null;
    moreAppsRow.setOnClickListener(null);
    moreAppsRow = null;
    contactUsRow.setOnClickListener(null);
    contactUsRow = null;
    requestFeatureRow.setOnClickListener(null);
    requestFeatureRow = null;
    privacyPolicyRow.setOnClickListener(null);
    privacyPolicyRow = null;
    tosRow.setOnClickListener(null);
    tosRow = null;
    resetStoredBridgeRow.setOnClickListener(null);
    resetStoredBridgeRow = null;
  }
}

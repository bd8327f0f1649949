/*
 * Connects NotificationDlg to its layout. It assigns the title, message and image views to the
 * dialog's fields and sends OK and Cancel clicks to onOkClicked and onCancelClicked. The two
 * buttons aren't fields of the dialog; they are kept here only so unbind can remove their
 * listeners.
 */
package mobi.zenvatia.huenotification.push_notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class NotificationDlg_ViewBinding implements Unbinder {
  private NotificationDlg target;

  private View okView;

  private View cancelView;

  @UiThread
  public NotificationDlg_ViewBinding(NotificationDlg target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'mTitleTv'", TextView.class);
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.notification_message, "field 'mMsgTv'", TextView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.notification_image, "field 'mIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notification_ok, "method 'onOkClicked'");
    okView = view;
    // Debouncing listener, so quick repeated taps on OK don't run the action handler more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_cancel, "method 'onCancelClicked'");
    cancelView = view;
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
    NotificationDlg target = this.target;
    // unbind works once; a second call throws because target was cleared by the first. Clearing
    // the fields and listeners lets the dialog's views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMsgTv = null;
    target.mIv = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

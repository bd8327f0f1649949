/*
 * Connects NagDialog to its inflated layout. It looks up the title, message and two buttons and
 * assigns them to the dialog's fields. It routes button clicks and changes of the "never show"
 * checkbox to the dialog's handler methods. The views that carry listeners are kept here so unbind
 * can detach them.
 */
package mobi.zenvatia.huenotification.push_notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class NagDialog_ViewBinding implements Unbinder {
  private NagDialog target;

  private View cancelView;

  private View okView;

  private View neverShowView;

  @UiThread
  public NagDialog_ViewBinding(NagDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field or method if the layout lacks
    // that id or the view has a different type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.nag_title, "field 'mTitleTv'", TextView.class);
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.nag_message, "field 'mMsgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nag_cancel, "field 'mCancelBtn' and method 'onCancelClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.nag_cancel, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    // Debouncing listener, so rapid repeated taps collapse into one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nag_ok, "field 'mOkBtn' and method 'onOkClicked'");
    target.mOkBtn = Utils.castView(view, R.id.nag_ok, "field 'mOkBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    // The checkbox isn't stored on the dialog, only given a listener, and the cast means this id
    // must name a CompoundButton.
    view = Utils.findRequiredView(source, R.id.nag_never_show, "method 'onNeverShowCheckedChange'");
    neverShowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNeverShowCheckedChange(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NagDialog target = this.target;
    // unbind works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMsgTv = null;
    target.mCancelBtn = null;
    target.mOkBtn = null;

    // Removing the listeners drops the anonymous handlers' reference to the dialog, so the views
    // no longer keep it reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    ((CompoundButton) neverShowView).setOnCheckedChangeListener(null);
    neverShowView = null;
  }
}

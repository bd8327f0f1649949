/*
 * Connects the continue button of FragmentDeletePhoneCallApologize to its onContinueClicked method
 * and undoes that connection on unbind. The constructor looks up the required view and keeps it in
 * a field so unbind can clear its listener later.
 */
package mobi.zenvatia.huenotification.screen_db_verify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentDeletePhoneCallApologize_ViewBinding implements Unbinder {
  private FragmentDeletePhoneCallApologize target;

  private View continueBtnView;

  @UiThread
  public FragmentDeletePhoneCallApologize_ViewBinding(final FragmentDeletePhoneCallApologize target,
      View source) {
    this.target = target;

    View view;
    // Throws an error naming the method if the layout has no continueBtn view.
    view = Utils.findRequiredView(source, R.id.continueBtn, "method 'onContinueClicked'");
    continueBtnView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick burst of clicks calls
    // onContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}

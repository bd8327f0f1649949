/*
 * Connects FragmentHueSynchronization to its inflated layout: the constructor looks up the
 * required views into the fragment's fields and routes the continue and back buttons to
 * onDoneClicked and onBackClicked. Both buttons use debouncing click listeners, so rapid repeated
 * taps do not fire the handler repeatedly. unbind reverses the work exactly once, clearing the
 * fields and detaching the listeners; a second call throws.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;

public class FragmentHueSynchronization_ViewBinding implements Unbinder {
  private FragmentHueSynchronization target;

  /**
   * Kept only so unbind can detach the listener; the back button has no field in the fragment.
   */
  private View continueButtonView;

  private View backButtonView;

  @UiThread
  public FragmentHueSynchronization_ViewBinding(final FragmentHueSynchronization target, View source) {
    this.target = target;

    // Required lookup: a layout without this id, or with a view of another type, fails immediately
    // instead of leaving a null field.
    target.mLocationViewGroup = Utils.findRequiredViewAsType(source, R.id.fragment_position_drag_drop_root, "field 'mLocationViewGroup'", DraggableViewGroup.class);
    View view;
    // One lookup serves both the mContinueBtn field and the onDoneClicked click handler.
    view = Utils.findRequiredView(source, R.id.fragment_continue, "field 'mContinueBtn' and method 'onDoneClicked'");
    target.mContinueBtn = Utils.castView(view, R.id.fragment_continue, "field 'mContinueBtn'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_back, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHueSynchronization target = this.target;
    // target is cleared before anything else, which is what makes a second unbind throw instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationViewGroup = null;
    target.mContinueBtn = null;

    // Listeners are removed because they hold the fragment, which would otherwise stay reachable
    // from the views.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

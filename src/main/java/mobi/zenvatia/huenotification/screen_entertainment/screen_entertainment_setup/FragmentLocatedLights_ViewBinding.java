/*
 * Connects FragmentLocatedLights to its inflated layout: the constructor fills the button,
 * progress and area fields with required lookups and routes the continue and back buttons to
 * onTestAreaClicked and onBackClicked. Both buttons use debouncing click listeners, so rapid
 * repeated taps do not fire the handler repeatedly. unbind clears those fields and detaches the
 * listeners exactly once; a second call throws.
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

public class FragmentLocatedLights_ViewBinding implements Unbinder {
  private FragmentLocatedLights target;

  /**
   * Kept only so unbind can detach the listener from the view it was set on.
   */
  private View continueButtonView;

  private View backButtonView;

  @UiThread
  public FragmentLocatedLights_ViewBinding(final FragmentLocatedLights target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mAreaBtn field and the onTestAreaClicked click handler.
    view = Utils.findRequiredView(source, R.id.fragment_continue, "field 'mAreaBtn' and method 'onTestAreaClicked'");
    target.mAreaBtn = Utils.castView(view, R.id.fragment_continue, "field 'mAreaBtn'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestAreaClicked();
      }
    });
    // Required lookups fail immediately when the layout lacks the id or has a view of the wrong
    // type.
    target.mProgressV = Utils.findRequiredView(source, R.id.fragment_position_progress, "field 'mProgressV'");
    // Only mDraggableRootV is bound here; the base class's mDragDropRootV is not touched.
    target.mDraggableRootV = Utils.findRequiredViewAsType(source, R.id.fragment_position_drag_drop_root, "field 'mDraggableRootV'", DraggableViewGroup.class);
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
    FragmentLocatedLights target = this.target;
    // target is cleared first, which makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAreaBtn = null;
    target.mProgressV = null;
    target.mDraggableRootV = null;

    // Listeners hold the fragment, so they are removed along with the field references.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

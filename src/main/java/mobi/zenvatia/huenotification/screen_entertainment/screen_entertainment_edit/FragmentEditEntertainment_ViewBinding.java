/*
 * Binds the views of FragmentEditEntertainment's layout to its fields and routes six clicks to its
 * handler methods; unbind reverses both. The constructor, marked for the UI thread, fills the
 * target's fields and keeps each clickable view in a field so unbind can detach its listener
 * later. Every view is required: a missing id makes the lookup throw, naming the field or method
 * it was meant for. unbind works once, and a second call throws IllegalStateException.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.LockableScrollView;

public class FragmentEditEntertainment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats the null as the sign that bindings are already cleared.
   */
  private FragmentEditEntertainment target;

  /**
   * Kept only so unbind can remove this view's click listener; the five view fields below serve
   * the same purpose for theirs.
   */
  private View viewRoomRoot;

  private View viewLightsRoot;

  private View viewTestAreaRoot;

  private View viewCancel;

  private View viewSave;

  private View viewDelete;

  @UiThread
  public FragmentEditEntertainment_ViewBinding(final FragmentEditEntertainment target,
      View source) {
    this.target = target;

    View view;
    target.mGroupNameEd = Utils.findRequiredViewAsType(source, R.id.fragment_edit_entertainment_name, "field 'mGroupNameEd'", EditText.class);
    target.mRoomNumberTv = Utils.findRequiredViewAsType(source, R.id.fragment_edit_entertainment_room_number, "field 'mRoomNumberTv'", TextView.class);
    target.mLightNumberTv = Utils.findRequiredViewAsType(source, R.id.fragment_edit_entertainment_light_number, "field 'mLightNumberTv'", TextView.class);
    target.mProgressV = Utils.findRequiredView(source, R.id.fragment_position_progress, "field 'mProgressV'");
    target.mDraggableRootV = Utils.findRequiredViewAsType(source, R.id.fragment_position_drag_drop_root, "field 'mDraggableRootV'", DraggableViewGroup.class);
    target.mRootV = Utils.findRequiredViewAsType(source, R.id.fragment_edit_root, "field 'mRootV'", LockableScrollView.class);
    view = Utils.findRequiredView(source, R.id.fragment_edit_room_root, "method 'onRoomEditClicked'");
    viewRoomRoot = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoomEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_lights_root, "method 'onLightsEditClicked'");
    viewLightsRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightsEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_test_area_root, "method 'onTestAreaClicked'");
    viewTestAreaRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestAreaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_save, "method 'onSaveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_delete, "method 'onDeleteClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEditEntertainment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else so that any later unbind call fails the check
    // above.
    this.target = null;

    // Nulling the bound fields lets the fragment drop its references to the views.
    target.mGroupNameEd = null;
    target.mRoomNumberTv = null;
    target.mLightNumberTv = null;
    target.mProgressV = null;
    target.mDraggableRootV = null;
    target.mRootV = null;

    // Each anonymous listener refers to the target, so removing it stops the views from holding
    // the fragment.
    viewRoomRoot.setOnClickListener(null);
    viewRoomRoot = null;
    viewLightsRoot.setOnClickListener(null);
    viewLightsRoot = null;
    viewTestAreaRoot.setOnClickListener(null);
    viewTestAreaRoot = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}

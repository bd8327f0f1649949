/*
 * Connects FragmentEditRoom to its layout. The constructor fills the fragment's six view fields by
 * id and attaches debounced click listeners that call onSaveClicked, onDeleteClicked and
 * onClassClicked. The three clickable views are kept in fields of this binding, because the
 * class-root view has no matching field in the fragment and unbind needs every one of them to drop
 * its listener. unbind clears the fragment's fields and the listeners, and may run only once.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class FragmentEditRoom_ViewBinding implements Unbinder {
  private FragmentEditRoom target;

  private View classRootView;

  private View saveBtnView;

  private View deleteBtnView;

  @UiThread
  public FragmentEditRoom_ViewBinding(final FragmentEditRoom target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // or the view has another type, so a layout change fails at binding time.
    target.mLightRcv = Utils.findRequiredViewAsType(source, R.id.fragment_edit_light_select_rcv, "field 'mLightRcv'", RecyclerView.class);
    target.mRoomNameEd = Utils.findRequiredViewAsType(source, R.id.fragment_edit_room_ed, "field 'mRoomNameEd'", EditText.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.fragment_edit_name_caption, "field 'mAlertTv'", TextView.class);
    target.mRoomClass = Utils.findRequiredViewAsType(source, R.id.fragment_edit_room_class, "field 'mRoomClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_edit_group_save, "field 'mSaveBtn' and method 'onSaveClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.fragment_edit_group_save, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener drops taps that arrive while another debounced click is still
    // being handled, which keeps a quick double tap from calling onSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_edit_name_delete, "field 'mDeleteBtn' and method 'onDeleteClicked'");
    target.mDeleteBtn = Utils.castView(view, R.id.fragment_edit_name_delete, "field 'mDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    // The class row is looked up only for its click and has no field in the fragment, so this
    // binding alone holds the reference.
    view = Utils.findRequiredView(source, R.id.fragment_edit_light_class_root, "method 'onClassClicked'");
    classRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClassClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEditRoom target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightRcv = null;
    target.mRoomNameEd = null;
    target.mAlertTv = null;
    target.mRoomClass = null;
    target.mSaveBtn = null;
    target.mDeleteBtn = null;

    // The listeners are removed from the views themselves, because each one captures the fragment;
    // otherwise the views would keep it reachable after unbinding.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    classRootView.setOnClickListener(null);
    classRootView = null;
  }
}

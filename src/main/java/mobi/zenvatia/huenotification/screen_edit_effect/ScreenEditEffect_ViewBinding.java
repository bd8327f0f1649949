/*
 * Connects the views of a ScreenEditEffect screen to the target's fields and sends their clicks to
 * the target's handlers. unbind undoes all of it. The constructor looks up each required view
 * under source by resource id and stores it in a target field. For each of the seven clickable
 * views it also keeps a private reference and installs a click listener. Six of these listeners
 * forward the clicked view to onClick; the add-group listener calls onAddGroupClicked. unbind may
 * run only once after construction: it nulls the fields, detaches every listener, and throws if
 * called again.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

/**
 * Holds the target only from construction until unbind. The seven View fields exist so that unbind
 * can detach the listeners installed here, including the cancel button, which has no target field.
 */
public class ScreenEditEffect_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already cleared; unbind checks it to reject a second call.
   */
  private ScreenEditEffect target;

  private View changeColorView;
  private View previewView;
  private View saveView;
  private View addGroupView;
  private View minusView;
  private View plusView;
  private View cancelView;

  @UiThread
  public ScreenEditEffect_ViewBinding(ScreenEditEffect target) {
    // Searches the whole window's decor view, so every id bound below must be present somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenEditEffect_ViewBinding(final ScreenEditEffect target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or has the wrong view type. The quoted
    // description string is used in that error message.
    target.mEffectRv = Utils.findRequiredViewAsType(source, R.id.rvEffect, "field 'mEffectRv'", RecyclerView.class);
    target.mBrightnessSb = Utils.findRequiredViewAsType(source, R.id.sbBrightness, "field 'mBrightnessSb'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvChangeColor, "field 'mChangeColorTv' and method 'onClick'");
    target.mChangeColorTv = Utils.castView(view, R.id.tvChangeColor, "field 'mChangeColorTv'", TextView.class);
    // Kept only so unbind can remove this listener later; the target field alone is not enough
    // because unbind nulls it first.
    changeColorView = view;
    // The debouncing listener drops rapid repeat clicks, so the target's onClick does not fire
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mColorView = Utils.findRequiredView(source, R.id.viewColor, "field 'mColorView'");
    target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mToolBarTitleTv'", TextView.class);
    target.mBrightnessTv = Utils.findRequiredViewAsType(source, R.id.tvBrightness, "field 'mBrightnessTv'", TextView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mAppNameTv'", TextView.class);
    target.mIconImv = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'mIconImv'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'mPreviewBtn' and method 'onClick'");
    target.mPreviewBtn = Utils.castView(view, R.id.btnPreview, "field 'mPreviewBtn'", Button.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.btnSave, "field 'mSaveBtn'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectedLightsTv = Utils.findRequiredViewAsType(source, R.id.screen_edit_effect_group_selected, "field 'mSelectedLightsTv'", TextView.class);
    // Unlike the other clickable views, this listener calls a handler that takes no View argument,
    // so the target cannot tell which view triggered it.
    view = Utils.findRequiredView(source, R.id.screen_edit_add_group, "field 'mChangeRoomTv' and method 'onAddGroupClicked'");
    target.mChangeRoomTv = Utils.castView(view, R.id.screen_edit_add_group, "field 'mChangeRoomTv'", TextView.class);
    addGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMinus, "field 'mMinusTv' and method 'onClick'");
    target.mMinusTv = Utils.castView(view, R.id.tvMinus, "field 'mMinusTv'", TextView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlus, "field 'mPlusTv' and method 'onClick'");
    target.mPlusTv = Utils.castView(view, R.id.tvPlus, "field 'mPlusTv'", TextView.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    target.mEffectCountCl = Utils.findRequiredView(source, R.id.clEffectCount, "field 'mEffectCountCl'");
    target.mEffectCountTv = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'mEffectCountTv'", TextView.class);
    // The cancel button is bound only for its click. The target gets no field, so cancelView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and nulls it before clearing anything, so a second unbind call fails at
    // the check instead of touching views that are already cleared.
    ScreenEditEffect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectRv = null;
    target.mBrightnessSb = null;
    target.mChangeColorTv = null;
    target.mColorView = null;
    target.mToolBarTitleTv = null;
    target.mBrightnessTv = null;
    target.mAppNameTv = null;
    target.mIconImv = null;
    target.mToolBar = null;
    target.mPreviewBtn = null;
    target.mSaveBtn = null;
    target.mSelectedLightsTv = null;
    target.mChangeRoomTv = null;
    target.mMinusTv = null;
    target.mPlusTv = null;
    target.mAdContainer = null;
    target.mEffectCountCl = null;
    target.mEffectCountTv = null;

    // Listeners are removed through the kept references because the target fields were nulled
    // above. This also breaks the listener-to-target link once the screen is gone.
    changeColorView.setOnClickListener(null);
    changeColorView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addGroupView.setOnClickListener(null);
    addGroupView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Implements ButterKnife's Unbinder for AddMoreViewHolder: the constructor looks up the root view
 * in the item view, and unbind releases it.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class AddMoreViewHolder_ViewBinding implements Unbinder {
  private AddMoreViewHolder target;

  @UiThread
  public AddMoreViewHolder_ViewBinding(AddMoreViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.root, and the message names the field.
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
  }

  @Override
  @CallSuper public void unbind() {
    AddMoreViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
  }
}

/*
 * Binds the two annotated views of AnimationTopView by ID and clears them again on unbind. The
 * constructor searches source for message_tv and positive_btn and writes them into the target's
 * package-visible fields. unbind nulls those fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package mobi.zenvatia.huenotification.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class AnimationTopView_ViewBinding implements Unbinder {
  private AnimationTopView target;

  @UiThread
  public AnimationTopView_ViewBinding(AnimationTopView target) {
    // The single-argument form searches the view itself for its children.
    this(target, target);
  }

  @UiThread
  public AnimationTopView_ViewBinding(AnimationTopView target, View source) {
    this.target = target;

    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTv'", TextView.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.positive_btn, "field 'mPositiveBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimationTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTv = null;
    target.mPositiveBtn = null;
  }
}

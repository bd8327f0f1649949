/*
 * Binds the icon view on top of the base row bindings, which the super constructor performs first.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class NotificationViewHolder_ViewBinding extends BaseNotifyViewHolder_ViewBinding {
  private NotificationViewHolder target;

  @UiThread
  public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Throws if the layout lacks an ImageView with R.id.imvIcon.
    target.mIconImv = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'mIconImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass field is cleared first, then super.unbind releases the shared fields.
    target.mIconImv = null;

    super.unbind();
  }
}

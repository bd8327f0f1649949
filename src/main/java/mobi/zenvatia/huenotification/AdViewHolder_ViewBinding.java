/*
 * Binds and unbinds the ad container field of an AdViewHolder: the constructor looks the view up
 * in the row and stores it in the holder, and unbind clears both references.
 */
package mobi.zenvatia.huenotification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdViewHolder_ViewBinding implements Unbinder {
  private AdViewHolder target;

  @UiThread
  public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
    this.target = target;

    // The lookup is by the adContainer id and is cast to ViewGroup; the quoted text names the
    // field in any failure message.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
  }
}

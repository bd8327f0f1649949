/*
 * Assigns the web screen's three views to the activity's fields by id, and nulls them again on
 * unbind. The one-argument constructor searches the activity window's decor view.
 */
package mobi.zenvatia.huenotification.screen_website;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class ScreenWebSite_ViewBinding implements Unbinder {
  private ScreenWebSite target;

  @UiThread
  public ScreenWebSite_ViewBinding(ScreenWebSite target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenWebSite_ViewBinding(ScreenWebSite target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view has a different type, so the layout
    // must contain all three views.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenWebSite target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mAdContainer = null;
  }
}

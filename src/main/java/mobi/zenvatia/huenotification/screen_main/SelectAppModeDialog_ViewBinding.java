/*
 * Wires click handling from a dialog's inflated layout to its target. The constructor looks up the
 * notification title and system app root views in the source view and gives each a debounced
 * listener that calls the matching handler on the target. Both views are kept so that unbind can
 * detach those listeners and drop every reference, and unbind may run only once.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SelectAppModeDialog_ViewBinding implements Unbinder {
    private SelectAppModeDialog target;

    private View notificationTitleView;

    private View systemAppRootView;

    @UiThread
    public SelectAppModeDialog_ViewBinding(final SelectAppModeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks this id, and the quoted text names the bound
        // method in that failure's message.
        view = Utils.findRequiredView(source, R.id.notification_title, "method 'onNotificationClicked'");
        notificationTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotificationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.system_app_root, "method 'onSystemAppClicked'");
        systemAppRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSystemAppClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here, before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        notificationTitleView.setOnClickListener(null);
        notificationTitleView = null;
        systemAppRootView.setOnClickListener(null);
        systemAppRootView = null;
    }
}

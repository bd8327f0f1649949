/*
 * Adds a layer over BaseActivity that repeats its lifecycle steps. onCreate checks the stored
 * service flag and starts the notification service, then keeps a second Firebase Analytics handle.
 * onResume and onStop register and unregister on the default EventBus. The subscriber is
 * overridden so the dialog is tagged with the fully qualified class name instead of the simple
 * name.
 */
package mobi.zenvatia.huenotification.push_notification.bases;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.zenvatia.huenotification.push_notification.NotificationDlg;
import mobi.zenvatia.huenotification.push_notification.events.NotificationReceiveEvent;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePushNotificationActivity extends BaseActivity {

    protected FirebaseAnalytics mFireBaseAnalytics;

    @Override
    public void onResume() {
        super.onResume();

        // BaseActivity.onResume has already registered this object, so the isRegistered check
        // keeps this second register call from running.
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startServiceIfRunning();

        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    private void startServiceIfRunning() {
        boolean isServiceRunning = RememberHelper.isServiceRunning();

        if (isServiceRunning) {
            // Check if the service is Running when starting the application.
            ServiceUtils.startForegroundService(new Intent(this, HueNotifyService.class), this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();


        // The superclass onStop has already unregistered this object, so this check skips the
        // second unregister.
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationEvent(NotificationReceiveEvent notificationEvent) {
        NotificationDlg notificationDlg = NotificationDlg.newInstance(notificationEvent.getData());
        notificationDlg.show(getFragmentManager(), NotificationDlg.class.getName());
    }
}

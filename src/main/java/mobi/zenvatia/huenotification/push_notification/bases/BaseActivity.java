/*
 * Restarts the foreground notification service on creation when a stored flag says it was running,
 * and fetches the Firebase Analytics instance for subclasses. From onResume to onStop the activity
 * is registered on the default EventBus. While registered, a NotificationReceiveEvent posted from
 * anywhere is shown as a NotificationDlg on the main thread.
 */
package mobi.zenvatia.huenotification.push_notification.bases;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.zenvatia.huenotification.push_notification.NotificationDlg;
import mobi.zenvatia.huenotification.push_notification.events.NotificationReceiveEvent;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();

        // Registering only when not yet registered stops a repeated resume from making a second
        // register call, which EventBus rejects with an exception.
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startServiceIfRunning();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    private void startServiceIfRunning() {
        boolean isServiceRunning = RememberHelper.isServiceRunning();

        if (isServiceRunning) {
            // Check if the service is Running when starting the application.
            ServiceUtils.startForegroundService(new Intent(this, HueNotifyService.class), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This pairs with onResume, so a stopped screen gets no events and opens no dialog. The
        // check skips unregistering an object that is not registered.
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationEvent(NotificationReceiveEvent notificationEvent) {
        NotificationDlg notificationDlg = NotificationDlg.newInstance(notificationEvent.getData());
        notificationDlg.show(getFragmentManager(), NotificationDlg.class.getSimpleName());
    }
}

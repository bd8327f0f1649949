/*
 * Runs when OneSignal delivers a notification. If the stored push setting is on and the payload
 * has extra data, the data is wrapped in a NotificationReceiveEvent and posted on the default
 * EventBus, where a resumed BaseActivity shows it as a dialog.
 */
package mobi.zenvatia.huenotification.push_notification.receivers;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import mobi.zenvatia.huenotification.push_notification.events.NotificationReceiveEvent;
import mobi.zenvatia.huenotification.push_notification.objs.NotificationData;
import mobi.zenvatia.huenotification.utils.RememberHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OnePushNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification notification) {
        if (!RememberHelper.isPushNotificationEnable()) {
            return;
        }

        JSONObject data = notification.payload.additionalData;
        if (data != null) {
            EventBus.getDefault().post(new NotificationReceiveEvent(new NotificationData(data)));
        }
    }
}

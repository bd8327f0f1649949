/*
 * Handles a user tap on a OneSignal notification by parsing the payload's extra data into
 * NotificationData. The tap then opens either the main screen or a Play Store page named by the
 * action data. A tap on a notification with no extra data does nothing.
 */
package mobi.zenvatia.huenotification.push_notification.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import mobi.zenvatia.huenotification.push_notification.NotificationAction;
import mobi.zenvatia.huenotification.push_notification.objs.NotificationData;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.PlayStoreUtils;

import org.json.JSONObject;

public class OnePushNotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    private Context context;

    public OnePushNotificationOpenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            NotificationData notificationData = new NotificationData(data);
            String action = notificationData.getMActionData();
            // The main screen opens when actionData is empty or the action resolves to OPEN_APP.
            // With a non-empty actionData and any other action, actionData is passed to the Play
            // Store helper. NEW_TASK lets the start work from a non-activity context.
            if (TextUtils.isEmpty(action) || NotificationAction.OPEN_APP.equals(NotificationAction.find(notificationData.getMAction()))) {
                Intent intent = new Intent(context, ScreenMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(action)) {
                    PlayStoreUtils.openPlayStore(context, action);
                }
            }
        }
    }
}

/*
 * Dispatches notification actions, identified by the intent's action string, to the
 * do-not-disturb, service and UI-refresh code. The state-changing cases call DNDManager or
 * HueNotifyService first and then spread the change out. The follow-up steps are an
 * EventNotificationDND on the default EventBus, a quick settings tile refresh, a wearable info
 * message, an analytics event and a shortcut update. Each case picks its own subset of these.
 * Empty or unknown actions do nothing.
 */
package mobi.zenvatia.huenotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.events.EventNotificationDND;
import mobi.zenvatia.huenotification.helpers.AnalyticsHelper;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.managers.NotificationManager;
import mobi.zenvatia.huenotification.managers.QuickTileManager;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.TimeUtils;
import mobi.zenvatia.huenotification.utils.WearableUtils;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) return;
        String type = intent.getAction();
        final EventBus eventBus = EventBus.getDefault();
        final Bundle bundle = intent.getExtras();
        // The extras bundle may be null here. "Do not disturb" treats a null bundle as "not from
        // the widget", "Update dnd time" returns early on it, and the other cases never read it.
        if (eventBus == null || TextUtils.isEmpty(type)) return;
        switch (type) {
            case "Do not disturb": {
                DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB);
                eventBus.post(new EventNotificationDND(""));
                // The widget refresh is skipped only when the "from" extra equals
                // WidgetProvider.TAG. A missing bundle or a different sender means the widget is
                // refreshed.
                if (bundle == null || !WidgetProvider.TAG.equals(bundle.getString("from"))) {
                    Log.d(TAG, "onReceive: ");
                    NotificationManager.sendActionUpdateToWidget(context);
                }
                updateQuickTile(context);
                WearableUtils.sendInfoMessage(context);
                AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND", "NOTIFICATION");
                ShortcutManager.updateShortcuts(context, false);
                break;
            }
            case "Do not disturb 1h": {
                DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB_1H);
                updateQuickTile(context);
                WearableUtils.sendInfoMessage(context);
                AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND_1H", "NOTIFICATION");
                ShortcutManager.updateShortcuts(context, false);
                break;
            }
            // Like the 1h case, this posts no bus event and does not refresh the widget.
            case "Do not disturb 3h": {
                DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB_3H);
                updateQuickTile(context);
                WearableUtils.sendInfoMessage(context);
                AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND_3H", "NOTIFICATION");
                ShortcutManager.updateShortcuts(context, false);
                break;
            }
            case "Done DND": {
                // Turns DND off and posts an event with empty text. Unlike the cases that set DND,
                // this one refreshes neither the quick tile nor the wearable.
                DNDManager.turnOffDNDMode(context);
                eventBus.post(new EventNotificationDND(""));
                ShortcutManager.updateShortcuts(context, false);
                break;
            }
            case "Update ui": {
                eventBus.post(new EventNotificationDND(""));
                updateQuickTile(context);
                break;
            }
            case "Update dnd time": {
                if (bundle == null) return;
                // getLong returns 0 when the "time" extra is absent, and that 0 is still formatted
                // and posted. This is the only case that posts non-empty text in the event.
                String time = TimeUtils.convertTimeToString(bundle.getLong("time"));
                eventBus.post(new EventNotificationDND(time));
                break;
            }
            case "Run Service": {
                // Reports the state change to HueNotifyService, then starts the notification
                // handler and refreshes shortcuts. No bus event is posted for this action.
                HueNotifyService.onServiceStateChange(context);
                BaseAppNotificationHandlerService.startNotificationHandler(context);
                ShortcutManager.updateShortcuts(context, false);
                break;
            }
        }
    }

    /**
     * Tile refreshes go through QuickTileManager only on API 24 (N) and above, where quick
     * settings tiles exist. On older releases the call does nothing.
     */
    private void updateQuickTile(Context context) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QuickTileManager.requestTileUpdate(context);
        }
    }
}

/*
 * Drives the home-screen widget. onUpdate attaches click intents for the three do-not-disturb
 * buttons, the run-service button and the root view, refreshes the widget's state through
 * WidgetManager, and starts a repeating bridge-status check. onReceive routes the button
 * broadcasts and the app's own update broadcasts to DNDManager, the quick tile, shortcuts,
 * wearables and analytics. A static context and handler are shared between the repeating refresh
 * and every provider instance.
 */
package mobi.zenvatia.huenotification;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.widget.RemoteViews;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.helpers.AnalyticsHelper;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.managers.QuickTileManager;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.TimeUtils;
import mobi.zenvatia.huenotification.utils.WearableUtils;

public class WidgetProvider extends AppWidgetProvider {
    public static final String TAG = "WidgetProvider";
    /**
     * Set on each onUpdate and read by refreshRunnable, so the periodic check uses the most recent
     * context it was given.
     */
    private static Context context;
    /**
     * Bound to the looper of the thread that first loads this class. Static, like the runnable, so
     * every provider instance shares the one pending refresh.
     */
    private static Handler handler = new Handler();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetProvider.context = context;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        // Each button's PendingIntent carries an action string that onReceive matches exactly, so
        // the two sets of strings must stay identical.
        views.setOnClickPendingIntent(R.id.widget_dnd_btn, WidgetManager.createPendingIntent(context, "Do not disturb"));
        views.setOnClickPendingIntent(R.id.widget_dnd_1h_btn, WidgetManager.createPendingIntent(context, "Do not disturb 1h"));
        views.setOnClickPendingIntent(R.id.widget_dnd_3h_btn, WidgetManager.createPendingIntent(context, "Do not disturb 3h"));
        views.setOnClickPendingIntent(R.id.widget_run_service, WidgetManager.createPendingIntent(context, "Run Service"));

        Intent intent = new Intent(context, ScreenMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // This full update replaces the views. The WidgetManager calls that follow then adjust the
        // button states, the bridge status, the time range and wifi fencing on top of it.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        WidgetManager.resetDoNotDisturbButtons(context);
        WidgetManager.checkBridgeStatus(context);
        WidgetManager.showTimeRange(context);
        WidgetManager.showWifiFencing(context);

        scheduleRefresh();
    }

    /**
     * Removing before posting keeps at most one pending refresh, so repeated onUpdate calls do not
     * stack up timers.
     */
    private static void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        // Runs the bridge-status check every 5000 ms for as long as the chain keeps rescheduling
        // itself.
        handler.postDelayed(refreshRunnable, 5000);
    }

    /**
     * Each run reschedules itself, so the chain only stops when onDisabled removes the callback.
     */
    private static Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            WidgetManager.checkBridgeStatus(context);
            scheduleRefresh();
        }
    };

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Stops the refresh chain once the last widget instance has been removed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the standard widget broadcasts, such as update and
        // disable, to the callbacks above. The custom actions are handled below.
        super.onReceive(context, intent);

        if (context == null || intent == null) return;

        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        boolean serviceRunning = RememberHelper.isServiceRunning();

        Log.d(TAG, "onReceive: " + action);
        if (action != null) {
            switch (action) {
                // The three DND toggles need the service to be running. Without it they only
                // remind the user and return, skipping the tile, wearable and shortcut updates.
                case "Do not disturb":
                    if (!serviceRunning) {
                        DNDManager.remindTurnOnService(context);
                        return;
                    }

                    DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB);
                    updateQuickTile(context);

                    // The notification is told to refresh unless the broadcast says it came from
                    // NotificationReceiver, so a toggle that started in the notification is not
                    // echoed back to it. Only the plain DND toggle does this.
                    if (extras == null || !NotificationReceiver.TAG.equals(extras.getString("from"))) {
                        Log.d(TAG, "onReceive: ");
                        WidgetManager.sendActionUpdateToNotification(context);
                    }

                    WearableUtils.sendInfoMessage(context);
                    AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND", "WIDGET");
                    ShortcutManager.updateShortcuts(context, false);
                    break;
                case "Do not disturb 1h":
                    if (!serviceRunning) {
                        DNDManager.remindTurnOnService(context);
                        return;
                    }

                    DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB_1H);
                    updateQuickTile(context);

                    WearableUtils.sendInfoMessage(context);
                    AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND_1H", "WIDGET");
                    ShortcutManager.updateShortcuts(context, false);
                    break;
                case "Do not disturb 3h":
                    if (!serviceRunning) {
                        DNDManager.remindTurnOnService(context);
                        return;
                    }

                    DNDManager.onDisturbModeStateChange(context, DoNotDisturbMode.DO_NOT_DISTURB_3H);
                    updateQuickTile(context);

                    WearableUtils.sendInfoMessage(context);
                    AnalyticsHelper.sendEventAction(context, "WHICH_WAY_TO_ON_OFF_DND_3H", "WIDGET");
                    ShortcutManager.updateShortcuts(context, false);
                    break;
                // Turns off DND without checking that the service is running, then resets the
                // buttons and shortcuts.
                case "Done DND":
                    DNDManager.turnOffDNDMode(context);
                    WidgetManager.resetDoNotDisturbButtons(context);
                    ShortcutManager.updateShortcuts(context, false);
                    Log.d(TAG, "fire alarm");
                    break;
                case "Update dnd time":
                    if (extras != null) {
                        // Bundle.getLong returns 0 when "time" is missing.
                        long timeLeft = extras.getLong("time");
                        String timeLeftString = TimeUtils.convertTimeToString(timeLeft);
                        // Only the timed 1h and 3h modes get a countdown label. Any other mode
                        // leaves the buttons unchanged.
                        switch (RememberHelper.getMode()) {
                            case DO_NOT_DISTURB_1H:
                                updateButtonText(context, R.id.widget_dnd_1h_btn, timeLeftString, R.drawable.ic_do_not_disturb_widget);
                                break;
                            case DO_NOT_DISTURB_3H:
                                updateButtonText(context, R.id.widget_dnd_3h_btn, timeLeftString, R.drawable.ic_do_not_disturb_widget);
                                break;
                        }
                    }
                    break;
                case "Update ui":
                    WidgetManager.resetDoNotDisturbButtons(context);
                    updateQuickTile(context);
                    ShortcutManager.updateShortcuts(context, false);
                    break;
                // Toggles the service state and starts the notification handler, then refreshes
                // the shortcuts to match.
                case "Run Service":
                    HueNotifyService.onServiceStateChange(context);
                    BaseAppNotificationHandlerService.startNotificationHandler(context);
                    ShortcutManager.updateShortcuts(context, false);
                    break;
            }
        }
    }

    private void updateQuickTile(Context context) {
        // QuickTileManager is only called from Android N on.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QuickTileManager.requestTileUpdate(context);
        }
    }

    /**
     * partiallyUpdateAppWidget merges only the text and icon into the existing views, so the click
     * intents set in onUpdate stay in place. The icon goes in the top compound-drawable slot
     * (start, top, end, bottom) and the other slots are cleared. It targets every instance of this
     * widget.
     */
    private void updateButtonText(Context context, int resId, String btnTextStr, @DrawableRes int iconResId) {
        if (context == null) return;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        String packageName = context.getPackageName();
        ComponentName componentName = new ComponentName(packageName, WidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        RemoteViews views = new RemoteViews(packageName, R.layout.appwidget_layout);
        views.setTextViewText(resId, btnTextStr);
        views.setTextViewCompoundDrawablesRelative(resId, 0, iconResId, 0, 0);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
    }
}

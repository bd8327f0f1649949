/*
 * Pushes status text and button states to every home-screen widget of WidgetProvider. Each update
 * method first resolves all widget ids for that provider. It then fills a fresh RemoteViews of
 * appwidget_layout with only the views it changes and applies it with partiallyUpdateAppWidget, so
 * views it does not touch keep their current content. The shown values come from RememberHelper
 * and the BridgeSingleton bridge. createPendingIntent builds broadcasts aimed back at
 * WidgetProvider, and sendActionUpdateToNotification notifies NotificationReceiver.
 */
package mobi.zenvatia.huenotification.managers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;
import mobi.zenvatia.huenotification.utils.ColorsUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class WidgetManager {

    /**
     * One hour is 3,600,000 ms and three hours are 10,800,000 ms.
     */
    public static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);
    public static final long THREE_HOUR = TimeUnit.HOURS.toMillis(3);

    /**
     * Returns null when the context is missing or the action is null or empty. Request code and
     * flags are both 0, so PendingIntents differ only by action. Each distinct action gets its own
     * broadcast, and a repeated action matches and reuses the existing PendingIntent.
     */
    public static PendingIntent createPendingIntent(Context context, String action) {
        if (context == null || TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    public static void showWifiFencing(Context context) {
        if (context == null) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));
        // This RemoteViews holds only the Wi-Fi text changes, which are merged into the widget by
        // the partial update below.
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        boolean isWifiEnabled = RememberHelper.isWifiFencingEnabled();
        // There are three outcomes. Fencing on with a null or empty list gives red warning text.
        // Fencing on with networks gives black text formatted with the list size, so a list of 3
        // fills the format with 3. Fencing off gives black "off" text.
        if (isWifiEnabled) {
            List list = RememberHelper.getWifiFencingList();
            if (list == null || list.isEmpty()) {
                widget.setTextColor(R.id.tvWifi,
                        ContextCompat.getColor(context, R.color.colorRed));
                widget.setTextViewText(R.id.tvWifi, context.getString(R.string.color_syncing_is_not_enabled));
            } else {
                widget.setTextColor(R.id.tvWifi,
                        ContextCompat.getColor(context, R.color.colorBlack));
                widget.setTextViewText(R.id.tvWifi,
                        String.format(Locale.US, context.getString(R.string.color_syncing_is_enabled_for), list.size()));
            }
        } else {
            widget.setTextColor(R.id.tvWifi, ContextCompat.getColor(context, R.color.colorBlack));
            widget.setTextViewText(R.id.tvWifi, context.getString(R.string.wifi_fencing_off));
        }
        // A partial update changes only tvWifi and leaves the other widget views as they were.
        manager.partiallyUpdateAppWidget(appWidgetIds, widget);
    }

    public static void showTimeRange(Context context) {
        if (context == null) {
            return;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));

        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        // The format receives the from-hour, from-minute, to-hour and to-minute in that order.
        boolean isTimeRangeEnabled = RememberHelper.isTimeRangeEnabled();
        if (isTimeRangeEnabled) {
            TimeRange timeRange = RememberHelper.getTimeRangeValue();
            // When fencing is enabled but no range is stored, nothing is set, so tvTimeRange keeps
            // whatever text it showed before.
            if (timeRange != null) {
                widget.setTextViewText(R.id.tvTimeRange,
                        String.format(Locale.US, context.getString(R.string.time_range_from_to),
                                timeRange.getFromH(),
                                timeRange.getFromM(),
                                timeRange.getToH(),
                                timeRange.getToM()));
            }
        } else {
            widget.setTextViewText(R.id.tvTimeRange, context.getString(R.string.time_range_off));
        }
        manager.partiallyUpdateAppWidget(appWidgetIds, widget);
    }

    public static void checkBridgeStatus(Context context) {
        if (context == null) {
            return;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));

        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        // A connected bridge gives black text with its local IP filled into the format. Otherwise
        // the widget shows red "not connected" text.
        Bridge bridge = BridgeSingleton.getInstance();
        if (HueManager.isBridgeConnected(bridge)) {
            widget.setTextColor(R.id.tvBridge, ContextCompat.getColor(context, R.color.colorBlack));
            widget.setTextViewText(R.id.tvBridge, String.format(Locale.US,
                    context.getString(R.string.connected_to_bridge),
                    HueHelper.getIpAddressLocal(bridge)));
        } else {
            widget.setTextColor(R.id.tvBridge, ContextCompat.getColor(context, R.color.colorRed));
            widget.setTextViewText(R.id.tvBridge, context.getString(R.string.you_not_connecting_to_any_bridge));
        }
        manager.partiallyUpdateAppWidget(appWidgetIds, widget);
    }

    /**
     * The id names the button view to restyle. The icon goes in the top slot of the relative
     * compound drawables (start, top, end, bottom), and 0 leaves the other slots empty.
     */
    public static void updateDNDButtonImageAndTextColor(final Context context,
                                                        final int id,
                                                        boolean isActive) {
        if (context == null) {
            return;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));

        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        widget.setTextViewCompoundDrawablesRelative(id, 0,
                isActive ? R.drawable.ic_do_not_disturb_widget : R.drawable.ic_do_not_disturb_off, 0, 0);
        widget.setTextColor(id, ColorsUtils.getColor(isActive ? R.color.colorAccent : R.color.colorBlack, context));
        manager.partiallyUpdateAppWidget(appWidgetIds, widget);
    }

    /**
     * Rebuilds all four widget buttons from stored state. The mode is compared with three distinct
     * constants, so at most one DND button gets the accent color and the on icon. The service
     * button always uses black text and only switches its label and icon between stop and start.
     */
    public static void resetDoNotDisturbButtons(final Context context) {
        if (context == null) {
            return;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));

        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        DoNotDisturbMode mode = RememberHelper.getMode();

        int onImg = R.drawable.ic_do_not_disturb_widget;
        int offImg = R.drawable.ic_do_not_disturb_off;
        int color = ColorsUtils.getColor(R.color.colorAccent, context);
        int noColor = ColorsUtils.getColor(R.color.colorBlack, context);

        boolean isDNDActive = DoNotDisturbMode.DO_NOT_DISTURB == mode;
        boolean isDND1HActive = DoNotDisturbMode.DO_NOT_DISTURB_1H == mode;
        boolean isDND3HActive = DoNotDisturbMode.DO_NOT_DISTURB_3H == mode;

        // The plain DND button's label also reflects state (on/off), while the 1h and 3h buttons
        // keep fixed labels and show their state through icon and color alone.
        updateButtonTextAndImage(widget, R.id.widget_dnd_btn,
                context.getString(isDNDActive ? R.string.on : R.string.off),
                isDNDActive ? onImg : offImg, isDNDActive ? color : noColor);

        updateButtonTextAndImage(widget, R.id.widget_dnd_1h_btn,
                context.getString(R.string.dnd_1h),
                isDND1HActive ? onImg : offImg, isDND1HActive ? color : noColor);

        updateButtonTextAndImage(widget, R.id.widget_dnd_3h_btn,
                context.getString(R.string.dnd_3h),
                isDND3HActive ? onImg : offImg, isDND3HActive ? color : noColor);

        boolean isServiceRunning = RememberHelper.isServiceRunning();

        updateButtonTextAndImage(widget, R.id.widget_run_service,
                context.getString(isServiceRunning ? R.string.stop : R.string.start),
                isServiceRunning ? R.drawable.icn_stop : R.drawable.icn_start, noColor);

        manager.partiallyUpdateAppWidget(appWidgetIds, widget);
    }

    /**
     * A null RemoteViews is ignored. The image is placed above the text, as in
     * updateDNDButtonImageAndTextColor.
     */
    public static void updateButtonTextAndImage(RemoteViews view, int id, String text, int image, int textColor) {
        if (view == null)
            return;
        view.setTextColor(id, textColor);
        view.setTextViewText(id, text);
        view.setTextViewCompoundDrawablesRelative(id, 0, image, 0, 0);
    }

    /**
     * Sends an explicit broadcast to NotificationReceiver with the action "Update ui" and the
     * WidgetProvider TAG in the "from" extra.
     */
    public static void sendActionUpdateToNotification(final Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("Update ui");
        intent.putExtra("from", WidgetProvider.TAG);
        context.sendBroadcast(intent);
    }

}

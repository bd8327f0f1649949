/*
 * Keeps the app's service in the foreground behind an ongoing custom-layout notification whose
 * buttons send broadcasts to a NotificationReceiver registered in onCreate. onCreate registers
 * that receiver and EventBus, creates the high-importance channel on O and later, calls
 * startForeground and starts a 5-second loop that rebuilds the notification with the latest time.
 * Intents whose ACTION extra is START, STOP or UPDATE mark the service running, mark it stopped
 * and stop it, or refresh the notification; anything else goes to the superclass. Mode and running
 * changes are pushed out through EventBus, the quick tile, widgets and wearables.
 */
package mobi.zenvatia.huenotification.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.events.EventNotificationDND;
import mobi.zenvatia.huenotification.events.ModeChangeEvent;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.managers.QuickTileManager;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.WearableUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNotificationBarService extends SystemDndStateService {
    private static final String TAG = BaseNotificationBarService.class.getSimpleName();
    /**
     * A single id is used for startForeground, notify and cancel, so every rebuild replaces the
     * same notification.
     */
    private final static int NOT_ID = 1212;
    private final static String DEFAULT_TAG = BaseNotificationBarService.class.getSimpleName();
    public final static String ACTION = "ACTION";
    public final static String START = "START";
    public final static String STOP = "STOP";
    public final static String UPDATE = "UPDATE";

    private NotificationReceiver notificationReceiver;
    private NotificationManager notificationManager;
    /**
     * Bound to the looper of the thread that constructs the service; the refresh runnable runs
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Last time text received from EventNotificationDND. It is volatile because the EventBus
     * handler writes it on a background thread while the refresh runnable reads it on the
     * handler's thread.
     */
    private volatile String lastTime = "";

    /**
     * Rebuilds the notification with lastTime, posts it again as the foreground notification, then
     * schedules itself again, repeating every 5 seconds until onDestroy removes it.
     */
    private Runnable foregroundRunnable = new Runnable() {
        @Override
        public void run() {
            final Notification notification = buildNotification(lastTime).build();
            if (notification != null) {
                startForeground(NOT_ID, notification);
            }
            scheduleForegroundRefresh();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws; the service is driven only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            final String action = extras.getString(ACTION);
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case START:
                        onStartService();
                        return START_STICKY;
                    case STOP:
                        // STOP stores mode ON and running=false and notifies listeners before
                        // stopSelf, then returns START_NOT_STICKY so the system does not restart
                        // it.
                        updateDndState();
                        stopSelf();
                        return START_NOT_STICKY;
                    case UPDATE:
                        // UPDATE builds with an empty time, so the 1h/3h buttons show their
                        // default labels until the 5-second refresh posts lastTime.
                        final Notification notification = buildNotification("").build();
                        if (notification != null) {
                            startForeground(NOT_ID, notification);
                        }
                        return START_STICKY;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateDndState() {
        RememberHelper.setMode(DoNotDisturbMode.ON.getModeName());
        RememberHelper.setServiceRunning(false);
        notifyStateChanged();
        ShortcutManager.updateShortcuts(this, false);
    }

    private void notifyStateChanged() {
        EventBus.getDefault().post(new ModeChangeEvent());

        // The quick tile update is requested only on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QuickTileManager.requestTileUpdate(this);
        }
        WidgetManager.resetDoNotDisturbButtons(this);
        WearableUtils.sendInfoMessage(this);
    }

    /**
     * Protected so subclasses can extend START handling; it sets the running flag before
     * notifying.
     */
    protected void onStartService() {
        RememberHelper.setServiceRunning(true);
        notifyStateChanged();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        registerActionReceiver();
        registerEventBus();
        // Must be set before createNotificationChannel and buildNotification run below.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel();
        // Enters the foreground straight away in onCreate, before any start command is handled.
        final Notification notification = buildNotification("").build();
        if (notification != null) {
            startForeground(NOT_ID, notification);
        }

        scheduleForegroundRefresh();
    }

    private void scheduleForegroundRefresh() {
        // Removing first keeps a single pending refresh even when this is called repeatedly.
        handler.removeCallbacks(foregroundRunnable);
        handler.postDelayed(foregroundRunnable, 5000);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is this class's simple name, the same id the builder uses.
            final NotificationChannel notificationChannel = new NotificationChannel(TAG, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void showNotification(int id, Notification notification) {
        if (notificationManager != null && notification != null) {
            notificationManager.notify(NOT_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop, then unregisters EventBus and the receiver and removes the
        // notification.
        handler.removeCallbacks(foregroundRunnable);
        unregisterEventBus();
        if (notificationReceiver != null)
            unregisterReceiver(notificationReceiver);
        if (notificationManager != null) {
            notificationManager.cancel(NOT_ID);
        }
    }

    /**
     * Runs on an EventBus background thread; it stores the time for the refresh loop and posts an
     * updated notification at once through notify.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onActionReceived(EventNotificationDND eventNotificationDND) {
        lastTime = eventNotificationDND.getTime();
        showNotification(NOT_ID, buildNotification(lastTime).build());
    }

    private void unregisterEventBus() {
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private NotificationCompat.Builder buildNotification(String time) {
        final Intent notificationIntent = new Intent(this, ScreenMain.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final DoNotDisturbMode mode = RememberHelper.getMode();
        final RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_bar_small);

        customView.setViewVisibility(R.id.lnContainer, RememberHelper.isNotificationShortcutEnabled() ? View.VISIBLE : View.GONE);
        // The DND button reads on/off from the stored mode. The 1h and 3h buttons show the passed
        // time only while their own mode is active, e.g. in DO_NOT_DISTURB_1H the 1h button shows
        // the time and the 3h button its default label.
        customView.setTextViewText(R.id.notification_dnd, getString(DoNotDisturbMode.DO_NOT_DISTURB == mode ? R.string.dnd_on : R.string.dnd_off));
        customView.setTextViewText(R.id.notification_dnd_1h, DoNotDisturbMode.DO_NOT_DISTURB_1H == mode ? time : getString(R.string.dnd_1h));
        customView.setTextViewText(R.id.notification_dnd_3h, DoNotDisturbMode.DO_NOT_DISTURB_3H == mode ? time : getString(R.string.dnd_3h));

        final Bridge bridge = BridgeSingleton.getInstance();
        // The bridge line shows the local IP of the connected bridge, or a not-connected message.
        if (HueManager.isBridgeConnected(bridge)) {
            customView.setTextViewText(R.id.tvBridgeConnection, String.format(Locale.US, getString(R.string.you_are_connecting_to), HueHelper.getIpAddressLocal(bridge)));
        } else {
            customView.setTextViewText(R.id.tvBridgeConnection, getString(R.string.you_not_connecting_to_any_bridge));
        }

        final String wifiString;
        if (RememberHelper.isWifiFencingEnabled()) {
            final List<?> wifiFencingList = RememberHelper.getWifiFencingList();
            // Formats the number of stored wifi entries, 0 when the list is null or empty.
            wifiString = String.format(Locale.US, getString(R.string.wifi_list_),
                    (wifiFencingList == null || wifiFencingList.isEmpty() ? 0 : wifiFencingList.size()));
        } else {
            wifiString = getString(R.string.wifi_fencing_off);
        }

        // Stays empty when the time range is on but no value is stored, so the status text then
        // begins with the dot.
        String timeRange = "";
        if (RememberHelper.isTimeRangeEnabled()) {
            final TimeRange timeRangeValue = RememberHelper.getTimeRangeValue();
            if (timeRangeValue != null) {
                timeRange = String.format(Locale.US, getString(R.string.time_range_), timeRangeValue.getFromH(), timeRangeValue.getFromM(),
                        timeRangeValue.getToH(), timeRangeValue.getToM());
            }
        } else {
            timeRange = getString(R.string.time_range_off);
        }

        // The status line joins the time range and wifi text as "range.wifi".
        customView.setTextViewText(R.id.tvStatus, String.format(Locale.US, "%s.%s", timeRange, wifiString));
        // Each button sends a broadcast whose action is one of those registered in
        // registerActionReceiver.
        customView.setOnClickPendingIntent(R.id.notification_stop, createActionPendingIntent("Run Service"));

        customView.setOnClickPendingIntent(R.id.notification_dnd, createActionPendingIntent("Do not disturb"));
        customView.setOnClickPendingIntent(R.id.notification_dnd_1h, createActionPendingIntent("Do not disturb 1h"));
        customView.setOnClickPendingIntent(R.id.notification_dnd_3h, createActionPendingIntent("Do not disturb 3h"));

        // Ongoing, alerts only once, shows no timestamp; the same RemoteViews serves both the
        // collapsed and the expanded view.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), TAG)
                .setSmallIcon(R.drawable.icon_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification_small))
                .setShowWhen(false)
                .setOngoing(true)
                .setChannelId(TAG)
                .setOnlyAlertOnce(true)
                .setCustomContentView(customView)
                .setCustomBigContentView(customView)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent);

        return builder;
    }

    private PendingIntent createActionPendingIntent(String action) {
        // All share request code 0 but stay distinct because their intent actions differ;
        // FLAG_UPDATE_CURRENT reuses the matching PendingIntent.
        return PendingIntent.getBroadcast(this, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void registerEventBus() {
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * The filter covers the notification button actions, the countdown actions "Update dnd time"
     * and "Done DND", and "Update ui"; the receiver is unregistered in onDestroy.
     */
    private void registerActionReceiver() {
        notificationReceiver = new NotificationReceiver();
        final IntentFilter iF = new IntentFilter();
        iF.addAction("Run Service");
        iF.addAction("Do not disturb");
        iF.addAction("Do not disturb 1h");
        iF.addAction("Do not disturb 3h");
        iF.addAction("Update dnd time");
        iF.addAction("Done DND");
        iF.addAction("Update ui");
        registerReceiver(notificationReceiver, iF);
    }
}

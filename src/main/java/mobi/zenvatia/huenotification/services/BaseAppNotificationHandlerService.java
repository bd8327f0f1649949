/*
 * Reacts to notifications posted by other apps. Each posted notification that passes the stored
 * running flag and the package/id blacklist, and that does not come from this app, starts
 * HueNotifyService in the foreground with the posting package in the "packageName" extra.
 * Separately, on Android O and later with the new-app-installed option on, a Play Store
 * notification whose text contains the localized installed string starts AppInstalledNotifyTask.
 * That task finds the installed package off the main thread and posts a notification of its own.
 * Lifecycle callbacks each raise a stored per-event counter and report it with the device id to
 * analytics.
 */
package mobi.zenvatia.huenotification.services;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.lang.ref.WeakReference;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.Constance;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticNotificationHandler;
import mobi.zenvatia.huenotification.utils.DeviceUtils;
import mobi.zenvatia.huenotification.utils.LogUtil;
import mobi.zenvatia.huenotification.utils.NotificationHelper;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

public class BaseAppNotificationHandlerService extends WearableListenerService {

    /**
     * Starts this service explicitly; onStartCommand returns START_STICKY, so the system may
     * recreate it after killing it.
     */
    public static void startNotificationHandler(Context context) {
        Intent intent = new Intent(context, BaseAppNotificationHandlerService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        LogUtil.d("NLS", "onCreate: ");
        recordServiceEvent("onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("NLS", "onStartCommand: ");
        recordServiceEvent("onStartCommand");
        // Returns START_STICKY without calling super, so the start intent is never handed up the
        // class chain.
        return Service.START_STICKY;
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
        logEvent("BaseAppNotificationHandlerService onNotificationChannelModified");
    }

    @Override
    public void onNotificationChannelGroupModified(String pkg, UserHandle user, NotificationChannelGroup group, int modificationType) {
        logEvent("BaseAppNotificationHandlerService onNotificationChannelGroupModified");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null) {
            String pkg = sbn.getPackageName();
            logEvent("BaseAppNotificationHandlerService onNotificationPosted " + sbn.getPackageName() + " " + sbn.toString());

            // Forwarding needs both the stored running flag and a non-empty package; the install
            // check at the end of the method runs whatever the outcome here.
            if (RememberHelper.isServiceRunning() && !TextUtils.isEmpty(pkg)) {
                if (!isBlacklisted(pkg, sbn.getId())) {
                    final Context applicationContext = getApplicationContext();
                    // Notifications posted by this app itself are skipped, so they never reach
                    // HueNotifyService.
                    if (applicationContext != null && !pkg.equals(applicationContext.getPackageName())) {

                        Intent intent = new Intent(applicationContext, HueNotifyService.class);
                        intent.putExtra("packageName", pkg);

                        ServiceUtils.startForegroundService(
                                intent,
                                applicationContext
                        );
                    }

                }
            }
        }
        // Runs on every callback, even when sbn is null or forwarding was skipped;
        // handleInstalledApp does its own null check.
        handleInstalledApp(sbn);
    }

    /**
     * Linear scan of Constance.NOTIFICATION_BLACK_LIST; a match needs both the package name and
     * the notification id, so a listed package posting a different id is still forwarded.
     */
    private boolean isBlacklisted(String packageName, int id) {
        if (TextUtils.isEmpty(packageName)) return false;
        for (Pair<String, Integer> pair : Constance.NOTIFICATION_BLACK_LIST) {
            if (pair.first.equals(packageName) && pair.second == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        logEvent("BaseAppNotificationHandlerService onNotificationRemoved " + sbn.getPackageName());
    }

    private void logEvent(String name) {
        LogUtil.d("NLS", name);
    }

    @Override
    public void onListenerConnected() {
        LogUtil.d("NLS", "onListenerConnected: ");
        recordServiceEvent("onListenerConnected");
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        LogUtil.d("NLS", "onListenerDisconnected: ");
        recordServiceEvent("onListenerDisconnected");
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        Log.d("NLS", "onListenerHintsChanged: ");
        super.onListenerHintsChanged(hints);
    }

    /**
     * Each known event raises its own stored counter and reports the new value, e.g. a stored
     * create count of 4 becomes 5 and 5 is sent. An unknown event name still reports, with n left
     * at 0. Nothing is recorded when no device id can be obtained.
     */
    private void recordServiceEvent(@Nullable String event) {
        if (TextUtils.isEmpty(event)) return;
        final String deviceId = getDeviceUniqueId();
        if (TextUtils.isEmpty(deviceId)) return;
        int n = 0;
        switch (event) {
            case "onCreate":
                n = RememberHelper.getTimeCreateNotificationService() + 1;
                RememberHelper.setTimeCreateNotificationService(n);
                break;
            case "onStartCommand":
                n = RememberHelper.getTimeStartNotificationService() + 1;
                RememberHelper.setTimeStartNotificationService(n);
                break;
            case "onListenerConnected":
                n = RememberHelper.getTimeConnectedNotificationService() + 1;
                RememberHelper.setTimeConnectedNotificationService(n);
                break;
            case "onListenerDisconnected":
                n = RememberHelper.getTimeDisconnectedNotificationService() + 1;
                RememberHelper.setTimeDisconnectedNotificationService(n);
                break;
        }
        AnalyticNotificationHandler.recordNotificationServiceEvent(deviceId, event, n);
    }

    /**
     * Uses the stored id when present; otherwise it derives one with DeviceUtils and saves it, so
     * later calls reuse the same value.
     */
    private String getDeviceUniqueId() {
        String deviceId = RememberHelper.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceUniqueId(this);
            RememberHelper.saveDeviceId(deviceId);
        }
        return deviceId;
    }

    private void handleInstalledApp(StatusBarNotification sbn) {
        // Only Play Store notifications are inspected, and only on API 26 and later with the
        // feature toggle on.
        if (sbn != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && RememberHelper.isNewAppInstalledEnabled()) {
            final String packageName = sbn.getPackageName();
            if (!TextUtils.isEmpty(packageName)
                    && "com.android.vending".equals(packageName)) {
                final Bundle extras = sbn.getNotification().extras;
                if (extras != null) {
                    // Reads the standard text and title extras; the title is passed to the task as
                    // the app name.
                    final String text = extras.getString("android.text");
                    final String title = extras.getString("android.title");
                    if (!TextUtils.isEmpty(text)
                            && text.contains(getString(R.string.play_store_app_installed))
                            && !TextUtils.isEmpty(title)) {
                        new AppInstalledNotifyTask(this).execute(title);
                    }
                }
            }
        }
    }

    /**
     * Holds the context weakly so a pending task does not keep the service reachable; if the
     * context is gone when the task runs, nothing happens.
     */
    static class AppInstalledNotifyTask extends AsyncTask<String, Void, Void> {
        private WeakReference<Context> contextRef;

        AppInstalledNotifyTask(@NonNull Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(String... strings) {
            return createInstalledNotification(strings);
        }

        /**
         * Expects exactly one argument, the app name. The package comes from the last installed
         * package first, with a lookup by app name as fallback. A notification is built only when
         * both a package and a name are known.
         */
        protected Void createInstalledNotification(String... strings) {
            final Context context = contextRef.get();
            if (strings != null && strings.length == 1 && context != null) {
                final String appName = strings[0];
                String packName = NotificationHelper.getLastInstalledPackageName(context);
                if (TextUtils.isEmpty(packName)) {
                    packName = NotificationHelper.getPackNameByAppName(context, appName);
                }

                if (!TextUtils.isEmpty(packName) && !TextUtils.isEmpty(appName)) {
                    NotificationHelper.createNotification(context, appName, packName,
                            NotificationHelper.getAppIcon(context, packName));
                }
            }
            return null;
        }

    }

}

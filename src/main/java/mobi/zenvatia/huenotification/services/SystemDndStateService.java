/*
 * Reads the global zen_mode setting once in onCreate and again through a content observer on each
 * later change. A value of 0 becomes the app's ON mode, and any other value becomes
 * DO_NOT_DISTURB. The result goes to DNDManager before the refreshes run. The observer is
 * unregistered in onDestroy.
 */
package mobi.zenvatia.huenotification.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.managers.NotificationManager;
import mobi.zenvatia.huenotification.managers.QuickTileManager;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.utils.WearableUtils;

/**
 * Mirrors the system do-not-disturb setting into the app's mode. It refreshes the widget,
 * notification, quick tile and watch whenever that setting changes.
 */
public abstract class SystemDndStateService extends Service {

    private static final String TAG = "SystemDndStateService";
    private ContentResolver contentResolver;
    private SettingsObserver dndObserver;

    public SystemDndStateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A Handler made here uses the looper of the thread running onCreate, so onChange runs on
        // that thread.
        dndObserver = new SettingsObserver(new Handler());
        contentResolver = getApplicationContext().getContentResolver();
        // Passing true means changes to descendant URIs also trigger the observer.
        contentResolver.registerContentObserver(Settings.Global.getUriFor("zen_mode"), true, dndObserver);

        // Syncs the current state at start instead of waiting for the first change.
        updateDndState();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentResolver.unregisterContentObserver(dndObserver);
    }

    private void refreshQuickTile(Context context) {
        if (context == null) {
            return;
        }
        // Tile update requests are sent only on Android 7.0 (N) and later, where quick settings
        // tiles exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QuickTileManager.requestTileUpdate(context);
        }
    }

    private void updateDndState() {
        try {
            // Throws SettingNotFoundException when the setting is missing; in that case nothing is
            // updated.
            int mode = Settings.Global.getInt(getContentResolver(), "zen_mode");


            DoNotDisturbMode doNotDisturbMode = DoNotDisturbMode.ON;

            if (mode != 0) {

                doNotDisturbMode = DoNotDisturbMode.DO_NOT_DISTURB;
            }

            Context context = getApplicationContext();

            DNDManager.onDisturbModeStateChange(context, doNotDisturbMode);

            NotificationManager.sendActionUpdateToWidget(context);
            WidgetManager.sendActionUpdateToNotification(context);
            refreshQuickTile(context);
            WearableUtils.sendInfoMessage(context);

            Log.d(TAG, "onChange: " + doNotDisturbMode.getModeName());
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }


        @Override
        public void onChange(boolean selfChange) {
            updateDndState();
        }
    }
}

/*
 * Adds a timed do-not-disturb countdown on top of the notification bar service. A start intent
 * with a "time" extra in milliseconds replaces any running CountDownTimer, a "stopCountDown" extra
 * cancels it, and other intents fall through to the superclass. On each one-second tick the timer
 * broadcasts the remaining time to the widget and NotificationReceiver, stores it and refreshes
 * shortcuts. On finish it resets the stored time and mode and broadcasts completion.
 */
package mobi.zenvatia.huenotification.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public abstract class BaseCountDownDndService extends BaseNotificationBarService {
    public final static String KEY_STOP_COUNTDOWN = "stopCountDown";
    public final static String KEY_TIME = "time";

    private final static String TAG = BaseCountDownDndService.class.getSimpleName();
    private CountDownTimer countDownTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            final boolean stopCD = extras.getBoolean(KEY_STOP_COUNTDOWN, false);
            // -1 means no duration was given; a time extra wins over the stop flag when both are
            // present.
            final long time = extras.getLong(KEY_TIME, -1);
            if (time != -1) {
                startCountDown(time);
                return START_STICKY;
            } else if (stopCD) {
                notifyStateChanged();
                return START_STICKY;
            }

        }
        // Intents with no extras, or with neither key, go to the superclass's START/STOP/UPDATE
        // handling.
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyStateChanged() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown(long dnd) {
        // Cancels any earlier timer so only one countdown ticks; a new duration restarts the count
        // from that value.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        final Intent intentWidget = new Intent(getApplicationContext(), WidgetProvider.class);
        final Intent intentBroadcast = new Intent(getApplicationContext(), NotificationReceiver.class);
        // Ticks every 1000 ms across dnd milliseconds, e.g. 3600000 gives about 3600 ticks.
        countDownTimer = new CountDownTimer(dnd, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                final DoNotDisturbMode mode = RememberHelper.getMode();
                // Tick updates are skipped while the stored mode is DO_NOT_DISTURB or ON; the
                // timer keeps running and onFinish still fires.
                if (mode != DoNotDisturbMode.DO_NOT_DISTURB && mode != DoNotDisturbMode.ON) {
                    intentWidget.setAction("Update dnd time");
                    intentWidget.putExtra("time", millisUntilFinished);
                    sendBroadcast(intentWidget);

                    intentBroadcast.setAction("Update dnd time");
                    intentBroadcast.putExtra("time", millisUntilFinished);
                    sendBroadcast(intentBroadcast);
                    RememberHelper.setDNDTime(millisUntilFinished);
                    ShortcutManager.updateShortcuts(BaseCountDownDndService.this, false);
                }
            }

            public void onFinish() {
                // Stores -1 as the DND time and sets the mode to ON before both receivers get
                // "Done DND".
                RememberHelper.setDNDTime(-1);
                RememberHelper.setMode(DoNotDisturbMode.ON.getModeName());
                intentBroadcast.setAction("Done DND");
                sendBroadcast(intentBroadcast);

                intentWidget.setAction("Done DND");
                sendBroadcast(intentWidget);
                ShortcutManager.updateShortcuts(BaseCountDownDndService.this, false);
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "BaseCountDownDndService running");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks stop once the service is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.d(TAG, "BaseCountDownDndService destroyed");

    }
}

/*
 * Handles uncaught exceptions by printing the stack trace, scheduling the notification handler
 * service to start again half a second later through the alarm service, and ending the process.
 */
package mobi.zenvatia.huenotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    /**
     * Held weakly so that the handler does not keep the context alive.
     */
    private WeakReference<Context> contextRef;


    public ExceptionHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        final Context context = contextRef.get();
        // When the context has been collected, nothing is scheduled and the process is not ended
        // by this handler.
        if (context != null) {
            Intent intent = new Intent(context, BaseAppNotificationHandlerService.class);
            PendingIntent startIntent = PendingIntent.getService(context, 0, intent,
                                                     PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (mgr != null) {
                // Scheduled before exit so that the alarm, held by the system, outlives this
                // process; RTC uses wall-clock time and does not wake a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, startIntent);
            }
            System.exit(0);

        }
    }
}

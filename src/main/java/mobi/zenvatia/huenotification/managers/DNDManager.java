/*
 * Static helpers that switch do-not-disturb modes and keep three things in step: the mode stored
 * in RememberHelper, the widget buttons and the countdown run by HueNotifyService. A mode change
 * first stops any running countdown. It then either returns to ON, when the stored mode is chosen
 * again, or applies the new mode. The timed modes store their duration and send it to the service.
 * The mode-changing entry points do nothing unless RememberHelper reports the service running.
 */
package mobi.zenvatia.huenotification.managers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

public class DNDManager {

  public static void turnOffDNDMode(Context context) {
    if (!RememberHelper.isServiceRunning()) { return; }
    RememberHelper.setMode(DoNotDisturbMode.ON.getModeName());
    stopCountDown(context);
  }

  public static void onDisturbModeStateChange(Context context, DoNotDisturbMode mode) {
    if (!RememberHelper.isServiceRunning() || mode == null) { return; }
    stopCountDown(context);
    // Choosing the mode already stored acts as a toggle back to ON; any other mode is applied.
    if (RememberHelper.getMode().equals(mode)) {
      resetDndMode(context);
    } else {
      applyDndMode(context, mode);
    }
  }

  /**
   * Stores the mode, clears all DND buttons, then highlights the chosen one. The 1h and 3h modes
   * also start a countdown, while the untimed mode refreshes shortcuts instead. A mode without a
   * case, such as ON, is only stored and its buttons cleared.
   */
  private static void applyDndMode(Context context, DoNotDisturbMode mode) {
    if (mode == null) { throw new IllegalArgumentException("Invalid DND mode"); }
    RememberHelper.setMode(mode.getModeName());
    WidgetManager.resetDoNotDisturbButtons(context);
    switch (mode) {
      case DO_NOT_DISTURB_1H:
        WidgetManager.updateDNDButtonImageAndTextColor(context, R.id.widget_dnd_1h_btn, true);
        setAlarmToTurnOffDND(context, WidgetManager.ONE_HOUR);
        break;
      case DO_NOT_DISTURB_3H:
        WidgetManager.updateDNDButtonImageAndTextColor(context, R.id.widget_dnd_3h_btn, true);
        setAlarmToTurnOffDND(context, WidgetManager.THREE_HOUR);
        break;
      case DO_NOT_DISTURB:
        WidgetManager.updateDNDButtonImageAndTextColor(context, R.id.widget_dnd_btn, true);
        ShortcutManager.updateShortcuts(context, false);
        break;
    }
  }

  /**
   * Returns to ON and broadcasts a UI refresh; unlike applyDndMode it touches no shortcuts.
   */
  private static void resetDndMode(Context context) {
    WidgetManager.resetDoNotDisturbButtons(context);
    RememberHelper.setMode(DoNotDisturbMode.ON.getModeName());
    sendUpdateAction(context);
  }

  /**
   * Tells the service to cancel its countdown through the "stopCountDown" extra. It is skipped
   * without a context or when the service is not running, so it does not start the service just to
   * stop a countdown.
   */
  private static void stopCountDown(Context context) {
    if (context == null || !RememberHelper.isServiceRunning()) { return; }
    Intent intent = new Intent(context, HueNotifyService.class);
    intent.putExtra("stopCountDown", true);
    ServiceUtils.startForegroundService(intent, context);
  }

  /**
   * Sends the same "Update ui" action as two explicit broadcasts, one to the notification receiver
   * and one to the widget provider, so both are told to refresh.
   */
  public static void sendUpdateAction(Context context) {
    if (context == null) { return; }
    Intent intent = new Intent(context, NotificationReceiver.class);
    intent.setAction("Update ui");
    context.sendBroadcast(intent);
    Intent widgetIntent = new Intent(context, WidgetProvider.class);
    widgetIntent.setAction("Update ui");
    context.sendBroadcast(widgetIntent);
  }

  /**
   * Stops any earlier countdown before storing and sending the new duration, so the service gets
   * one countdown request at a time. A negative time is ignored; zero passes.
   */
  private static void startCountDown(Context context, long time) {
    if (context == null || time < 0L) { return; }
    stopCountDown(context);
    RememberHelper.setDNDTime(time);
    Intent intent = new Intent(context, HueNotifyService.class);
    intent.putExtra("time", time);
    ServiceUtils.startForegroundService(intent, context);
  }

  public static void setAlarmToTurnOffDND(Context context, long time) {
    if (!RememberHelper.isServiceRunning()) { return; }
    if (context == null) { return; }
    startCountDown(context, time);
  }

  /**
   * Shows a toast reminding the user to turn the service on.
   *
   * @param context context
   */
  public static void remindTurnOnService(Context context) {
    if (context == null) { return; }
    Toast.makeText(context, context.getString(R.string.turn_on_remind), Toast.LENGTH_LONG).show();
  }
}

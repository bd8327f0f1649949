/*
 * Sends an explicit broadcast to WidgetProvider with the action "Update ui" and a "from" extra set
 * to NotificationReceiver.TAG; a null context sends nothing.
 */
package mobi.zenvatia.huenotification.managers;

import android.content.Context;
import android.content.Intent;

import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.receivers.NotificationReceiver;

public class NotificationManager {
  public static void sendActionUpdateToWidget(Context context) {
    if(context == null) {
      return;
    }
    Intent i = new Intent(context, WidgetProvider.class);
    i.putExtra("from", NotificationReceiver.TAG);
    i.setAction("Update ui");
    context.sendBroadcast(i);
  }


}

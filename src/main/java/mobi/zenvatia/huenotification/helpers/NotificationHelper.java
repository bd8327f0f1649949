/*
 * Posts app notifications through a single high-importance channel. On Android O and later the
 * constructor registers the channel before any builder is requested, and
 * getAndroidChannelNotification ties each builder to that channel's id; older versions use the
 * plain builder. getManager fetches the NotificationManager on first use and caches it.
 */
package mobi.zenvatia.huenotification.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.R;

public class NotificationHelper extends ContextWrapper {
  public static final String ANDROID_CHANNEL_ID = "mobi.zenvatia.huenotification";
  public static final String ANDROID_CHANNEL_NAME = "HueNotification";
  public static final int NOTIFICATION_ID = 21231;
  private NotificationManager notificationManager;
  public NotificationHelper(Context base) {
    super(base);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createAndroidChannel();
    }
  }
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void createAndroidChannel() {
    NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
        ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

    // Sets whether notifications posted to this channel should display notification lights
    androidChannel.enableLights(true);
    // Sets whether notification posted to this channel should vibrate.
    androidChannel.enableVibration(true);
    // A null sound makes the channel silent while lights and vibration stay on; from O onward the
    // channel's setting governs sound, so the per-notification setSound below matters only before
    // O.
    androidChannel.setSound(null, null);
    // The first value is the wait before vibrating and the second the vibration length: a 300 ms
    // pause, then 300 ms of vibration.
    androidChannel.setVibrationPattern(new long[] { 300, 300 });
    // Sets the notification light color for notifications posted to this channel
    androidChannel.setLightColor(Color.GREEN);
    // Sets whether notifications posted to this channel appear on the lockscreen or not
    androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(androidChannel);
  }
  public NotificationManager getManager() {
    if (notificationManager == null) {
      notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return notificationManager;
  }

  /**
   * Returns the builder rather than a built Notification, so callers can add more before build();
   * setAutoCancel removes the notification when the user taps it.
   */
  public Notification.Builder getAndroidChannelNotification(String title, String body, PendingIntent pendingIntent) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
          .setContentTitle(title)
          .setContentText(body)
          .setContentIntent(pendingIntent)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setAutoCancel(true);
    } else {
      return new Notification.Builder(getApplicationContext())
          .setContentTitle(title)
          .setContentText(body)
          .setContentIntent(pendingIntent)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setAutoCancel(true)
          .setSound(null);
    }
  }
}

/*
 * Intercepts each incoming OneSignal push before display and draws a custom notification in its
 * place. onNotificationProcessing parses the extra data and turns the action into an Intent with
 * createActionIntent. Only while the app is in the background does it download the image and call
 * showNotification to fill a RemoteViews layout. The method returns true on every path, so
 * OneSignal's own notification is always suppressed.
 */
package mobi.zenvatia.huenotification.push_notification.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import mobi.zenvatia.huenotification.MainApplication;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.push_notification.NotificationAction;
import mobi.zenvatia.huenotification.push_notification.objs.NotificationData;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;

import org.json.JSONObject;

public class MyNotificationExtender extends NotificationExtenderService {

    private static final String TAG = "MyNotificationExtender";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        Log.d(TAG, "onNotificationProcessing: receive push notification " + RememberHelper.isPushNotificationEnable());

        // return true if you want to prevent the notification from being presented
        // return false to display the notification

        if (!RememberHelper.isPushNotificationEnable()) {
            return true;
        }
        

        JSONObject data = receivedResult.payload.additionalData;
        if (data != null) {
            Log.d(TAG, data.toString());

            NotificationData notificationData = new NotificationData(data);


            // A null intent means nothing is shown and no image is fetched. That happens with no
            // action, one find does not recognise, or PLAYSTORE or OPEN_WEB with empty data.
            Intent intent = createActionIntent(notificationData.getMAction(), notificationData.getMActionData(), getApplicationContext());

            // Nothing is drawn here while the app is in the foreground, so the received handler's
            // EventBus dialog is the only path left to surface such a push.
            if(intent != null && MainApplication.isInBackground()){
                Bitmap bitmap = downloadBitmap(notificationData.getMImageUrl());
                showNotification(bitmap, notificationData, intent);
            }



        }

        return true;
    }

    private Intent createActionIntent(String action, String action_data, Context context) {
        if (!TextUtils.isEmpty(action)) {
            NotificationAction notificationAction = NotificationAction.find(action);
            if (notificationAction == null) return null;

            Intent intent = null;
            switch (notificationAction) {
                case PLAYSTORE:
                    if (!TextUtils.isEmpty(action_data)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + action_data));
                    }
                    break;
                case OPEN_WEB:
                    if (!TextUtils.isEmpty(action_data)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action_data));
                    }
                    break;
                case OPEN_APP:
                    intent = getApplicationIntent(context);
                    break;

            }

            return intent;
        }

        return null;
    }

    /**
     * On Android 8.0 and later a notification must belong to an existing channel, so the channel
     * is created before the builder is bound to its id. Older versions use the channel-less
     * builder.
     */
    private void showNotification(Bitmap bitmap, NotificationData notificationData, Intent intent) {
        Log.d(TAG, "create notification");
        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel myChannel = null;
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myChannel = new NotificationChannel("my_channel_01", getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            myChannel.enableLights(true);
            myChannel.setShowBadge(true);
            myChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(myChannel);
            }
            builder = new NotificationCompat.Builder(context, "my_channel_01");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // One RemoteViews instance serves as the collapsed, expanded and legacy content. The image
        // and text set below are added before build(), so they appear in every form.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);

        // Create the Pending Intents Object
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and replaces its
        // extras. Auto-cancel removes the notification once tapped.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)

                // Set the content for Notification
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setContent(remoteViews);

        // set Custom Background Image
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.notification_bg, bitmap);
        }

        // set Custom Title
        Log.d(TAG, "createNotification: " + notificationData.getMTitle());
        remoteViews.setTextViewText(R.id.notification_title, notificationData.getMTitle());
        remoteViews.setTextViewText(R.id.notification_message, notificationData.getMMessage());


        if (notificationManager != null) {
            // Id 0 is fixed, so each new push replaces the notification before it instead of
            // stacking.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Fetches and decodes the image synchronously. An address without a protocol (as when imageUrl
     * is absent and optString gave an empty string), a network failure or undecodable data leaves
     * the result null. showNotification then skips setting the background.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * NO_HISTORY keeps the opened screen off the back stack, NEW_TASK allows a non-activity
     * context, and CLEAR_TOP removes screens above an existing instance.
     */
    public Intent getApplicationIntent(Context context) {
        Intent intent = new Intent(context, ScreenMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}

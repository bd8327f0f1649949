/*
 * Receives messages from paired wearable devices through the Wearable MessageClient while running
 * as a notification listener. The listener is added in onCreate and removed in onDestroy. Each
 * message path selects one action: reply with the current info, toggle HueNotifyService, or switch
 * to one of three do-not-disturb modes and refresh the quick tile.
 */
package mobi.zenvatia.huenotification.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.managers.QuickTileManager;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.utils.WearableUtils;

public abstract class WearableListenerService extends NotificationListenerService implements MessageClient.OnMessageReceivedListener {

    private static final String TAG = "WearableListenerService";
    /**
     * Set in onCreate and used both to listen for messages and to send replies.
     */
    private MessageClient messageClient;

    public WearableListenerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        messageClient = Wearable.getMessageClient(getApplicationContext());
        messageClient.addListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        messageClient.removeListener(this);
    }

    @Override
    public void onMessageReceived(@NonNull MessageEvent messageEvent) {
        if (messageEvent != null) {
            String path = messageEvent.getPath();

            Log.d(TAG, "onMessageReceived: " + path);

            // Empty paths are ignored, and unknown paths match no branch and do nothing.
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if ("WHAT_NOW".equals(path)) {
                // Replies only to the sending node, with the info message as the path and a
                // one-byte payload.
                messageClient.sendMessage(messageEvent.getSourceNodeId(), WearableUtils.generateInfoMessage(), new byte[1]);
            } else if ("KEY_SERVICE".equals(path)) {

                // Starts the service if it is remembered as stopped; otherwise asks it to stop.
                HueNotifyService.onServiceStateChange(this);

            } else if (WearableUtils.KEY_DND.equals(path)) {
                // Only this full do-not-disturb branch also refreshes the notification; the 1H and
                // 3H branches refresh just the tile.
                DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB);

                refreshQuickTile(this);
                WidgetManager.sendActionUpdateToNotification(this);

            } else if (WearableUtils.KEY_DND_1H.equals(path)) {
                DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB_1H);

                refreshQuickTile(this);

            } else if (WearableUtils.KEY_DND_3H.equals(path)) {
                DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB_3H);

                refreshQuickTile(this);

            }
        }
    }


    private void refreshQuickTile(Context context) {
        if (context == null) {
            return;
        }
        // Tile requests are skipped below Android 7.0 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QuickTileManager.requestTileUpdate(context);
        }
    }

}

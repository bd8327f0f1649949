/*
 * Builds a colon-separated status text from stored settings and sends it to wearable nodes that
 * advertise the "hue_notification" capability. sendInfoMessage first looks up the reachable nodes
 * on a new background thread. It then sends the status text as the message path, with a one-byte
 * payload, to each node that is nearby. Lookup failures are only printed, and send results are not
 * awaited.
 */
package mobi.zenvatia.huenotification.utils;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.Set;
import java.util.concurrent.ExecutionException;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;

public class WearableUtils {

  public  static final String WHAT_NOW = "WHAT_NOW";
  public static final String TO_DO = "TO_DO";
  public static final String REGEX = ":";
  public static final String KEY_DND = DoNotDisturbMode.DO_NOT_DISTURB.getModeName();
  public static final String KEY_ON = DoNotDisturbMode.ON.getModeName();
  public static final String KEY_DND_1H = DoNotDisturbMode.DO_NOT_DISTURB_1H.getModeName();
  public static final String KEY_DND_3H = DoNotDisturbMode.DO_NOT_DISTURB_3H.getModeName();
  public static final String KEY_SERVICE = "KEY_SERVICE";

  /**
   * send message to android wear
   */
  public static void sendInfoMessage(final Context context) {
    if (context == null)
      return;

    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // Tasks.await blocks until the lookup finishes and throws when called on the main
          // thread, which is why this work runs on its own thread.
          CapabilityInfo capabilityInfo = Tasks.await(Wearable.getCapabilityClient(context).getCapability("hue_notification", CapabilityClient.FILTER_REACHABLE));

          if (capabilityInfo == null)
            return;

          MessageClient messageClient = Wearable.getMessageClient(context);

          final Set<Node> nodes = capabilityInfo.getNodes();

          for (Node node : nodes) {

            if (node == null)
              continue;

            if (node.isNearby()) {

              // The status text travels as the message path, not the payload; the payload is a
              // single zero byte.
              messageClient.sendMessage(node.getId(), generateInfoMessage(), new byte[1]);
            }
          }

        } catch (ExecutionException e) {
          e.printStackTrace();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Joins TO_DO, the service-running flag, the mode name and the DND time with ":". With default
   * settings this gives "TO_DO:true:<mode name>:-1".
   */
  public static String generateInfoMessage() {
    StringBuilder sb = new StringBuilder();
    sb.append(TO_DO);
    sb.append(REGEX);
    sb.append(RememberHelper.isServiceRunning());
    sb.append(REGEX);
    sb.append(RememberHelper.getMode().getModeName());
    sb.append(REGEX);
    sb.append(RememberHelper.getDNDTime());

    return sb.toString();
  }
}

/*
 * Sends Google Analytics event hits through the tracker that MainApplication provides.
 * sendEventAction resolves the application context first, so any Context from this app reaches the
 * tracker, and it drops the event silently when an argument is null or no tracker is found.
 */
package mobi.zenvatia.huenotification.helpers;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import mobi.zenvatia.huenotification.MainApplication;

public class AnalyticsHelper {
  private static Tracker getTracker(final Context context) {
    if (context != null && context instanceof MainApplication) {
      return ((MainApplication) context).getDefaultTracker();
    }
    return null;
  }

  public static void sendEventAction(Context context, String category, String action) {
    if (context == null || category == null || action == null) {
      return;
    }
    Tracker tracker = getTracker(context.getApplicationContext());
    if (tracker == null) {
      return;
    }
    tracker.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .build());
  }
}

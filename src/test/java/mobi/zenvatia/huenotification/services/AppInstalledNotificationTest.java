/*
 * Checks that a Play Store notification reporting an install makes the listener post a
 * notification under the new app's package, and only while RememberHelper's new-app-installed flag
 * is set. The test installs a labelled package, builds the listener service and feeds it
 * notifications from playStore. Because the handling runs on a background thread,
 * waitForNotifications polls the shadow NotificationManager before each assertion.
 */
package mobi.zenvatia.huenotification.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.time.Duration;

import mobi.zenvatia.huenotification.utils.RememberHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstalledNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playStoreInstalledNotificationPostsTheAppsOwnNotificationForTheNewApp() throws Exception {
        // The installed package's label matches the title of the Play Store notifications below,
        // and the posted notification is later looked up under this package name.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Space Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        BaseAppNotificationHandlerService listener = Robolectric.buildService(BaseAppNotificationHandlerService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With the flag off, nothing is posted. waitForNotifications then runs all 30 rounds
        // because the count of 1 is never reached, so the zero is checked only after the
        // background work has had time to run.
        RememberHelper.setNewAppInstalled(false);
        listener.onNotificationPosted(playStore("Space Game", "Successfully installed"));
        waitForNotifications(manager, 1);
        assertEquals(0, shadowOf(manager).size());

        RememberHelper.setNewAppInstalled(true);
        // An "Update available" notification with the same title comes first. The single
        // notification found afterwards shows that only the install text leads to a post.
        listener.onNotificationPosted(playStore("Space Game", "Update available"));
        listener.onNotificationPosted(playStore("Space Game", "Successfully installed"));
        waitForNotifications(manager, 1);
        assertEquals(1, shadowOf(manager).size());
        // The notification is looked up by the new app's package and id 21231, not by the
        // listener's own package.
        Notification n = shadowOf(manager).getNotification("com.example.game", 21231);
        assertEquals("Space Game was installed", n.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Builds a notification as if posted by com.android.vending (the Play Store) under uid 10002,
     * with the given title and text.
     */
    private static StatusBarNotification playStore(String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "store")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification("com.android.vending", "com.android.vending", 1, null, 10002, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** The task runs on a background thread. */
    private static void waitForNotifications(NotificationManager manager, int count) throws InterruptedException {
        // Stops early once count notifications exist, otherwise after 30 rounds of 100 ms looper
        // time plus 20 ms real sleep. It never fails itself; the caller's assertion does.
        for (int i = 0; i < 30 && shadowOf(manager).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

/*
 * Exercises the app's do-not-disturb modes through the ongoing notification's buttons, a timed
 * countdown and the phone's zen_mode setting, checking the mode in RememberHelper and the texts
 * shown. The @Before method starts HueNotifyService so that its ongoing notification 1212 exists.
 * Clicks on that notification's inflated view send intents that Robolectric only records, and
 * followServiceIntents feeds them back to the same service instance. RoomJobs.waitFor polls until
 * the re-inflated notification shows the expected text.
 */
package mobi.zenvatia.huenotification.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.time.Duration;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Do-not-disturb from the ongoing notification, its countdown, and the system setting. */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one service instance for each test; it is built in startService, reused by
     * followServiceIntents and destroyed in stopService.
     */
    private ServiceController<HueNotifyService> service;

    @Before
    public void startService() {
        // What BaseActivity starts on every screen while the service flag is set (its default).
        service = Robolectric.buildService(HueNotifyService.class).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /** Hands the service the intents the app sent it (Robolectric only records them). */
    private void followServiceIntents() {
        // Drains every recorded start intent; intents for other components are dropped, not
        // requeued.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(HueNotifyService.class.getName())) {
                service.withIntent(i).startCommand(0, 1);
            }
        }
    }

    private TextView notificationView(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the current RemoteViews of notification 1212 into a new FrameLayout on every
        // call, so a lookup made after the service updates the notification sees the new text. The
        // id picks a view inside the notification, not the notification.
        View bar = shadowOf(nm).getNotification(1212).contentView.apply(app, new FrameLayout(app));
        return bar.findViewById(id);
    }

    @Test
    public void notificationButtonsSwitchTheModesAndShowTheTimeLeft() throws Exception {
        // A home-screen widget is created before the clicks so the test can check that it shows
        // the same countdown as the notification.
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(
                shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.appwidget_layout));

        // The click only queues work on the main looper. idle runs that work, and the service
        // intents it produced are then delivered.
        notificationView(R.id.notification_dnd_1h).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        followServiceIntents();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_1H, RememberHelper.getMode());
        // "0[: ]59" accepts a colon or a space between hours and minutes, so both "0:59" and "0
        // 59" match the one-hour countdown after its first minute.
        RoomJobs.waitFor("the notification counts down", () -> notificationView(R.id.notification_dnd_1h).getText().toString().matches("0[: ]59"));
        assertTrue(((TextView) widget.findViewById(R.id.widget_dnd_1h_btn)).getText().toString().matches("0[: ]59"));

        // Switching from the 1-hour mode to plain do-not-disturb restores the 1-hour button's
        // fixed label, which is checked below along with "on".
        notificationView(R.id.notification_dnd).performClick();    // another mode replaces it
        shadowOf(Looper.getMainLooper()).idle();
        followServiceIntents();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB, RememberHelper.getMode());
        RoomJobs.waitFor("the notification shows DND on", () -> app.getString(R.string.dnd_on).equals(notificationView(R.id.notification_dnd).getText().toString())
                && app.getString(R.string.dnd_1h).equals(notificationView(R.id.notification_dnd_1h).getText().toString()));

        // Here the mode is already ON after idling, without the service intents being fed.
        notificationView(R.id.notification_dnd).performClick();    // the active mode again turns it off
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
        RoomJobs.waitFor("the notification shows DND off", () -> app.getString(R.string.dnd_off).equals(notificationView(R.id.notification_dnd).getText().toString()));
    }

    @Test
    public void theCountdownEndsInModeOn() throws Exception {
        notificationView(R.id.notification_dnd_3h).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
        // DNDManager asks for a 3-hour countdown; a 3-second one ends the same way.
        service.withIntent(new Intent(app, HueNotifyService.class).putExtra(BaseCountDownDndService.KEY_TIME, 3000L)).startCommand(0, 1);
        // Two seconds in, the 3-hour mode still holds. After two more seconds (four in all) it has
        // ended: the mode is ON and the stored DND time is -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
        // With under a minute left, the button's text ends in "seconds".
        RoomJobs.waitFor("the notification counts down", () -> notificationView(R.id.notification_dnd_3h).getText().toString().endsWith("seconds"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
        assertEquals(-1, RememberHelper.getDNDTime());
        RoomJobs.waitFor("the notification shows 3 hours again", () -> app.getString(R.string.dnd_3h).equals(notificationView(R.id.notification_dnd_3h).getText().toString()));
    }

    @Test
    public void thePhoneDoNotDisturbSettingSwitchesTheMode() {
        // Writing the global zen_mode setting and idling the looper lets the app react to the
        // phone's own do-not-disturb; 0 is the system's off value.
        Settings.Global.putInt(app.getContentResolver(), "zen_mode", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB, RememberHelper.getMode());
        Settings.Global.putInt(app.getContentResolver(), "zen_mode", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
    }
}

/*
 * Robolectric tests that drive the watch's MainActivity against a
 * BaseAppNotificationHandlerService created in the same process, which answers the watch. They
 * check what the watch shows through its views, and what the phone did through RememberHelper and
 * the service intents the app started. Each test builds the watch, so the service is created first
 * when the test instance is made, and close tears both down. Answers come back asynchronously, so
 * the tests poll with RoomJobs.waitFor instead of asserting right after a click.
 */
package mobi.zenvatia.huenotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.services.tile_service.DndThreeService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The watch program finds the phone, shows its state and switches it. */
@RunWith(RobolectricTestRunner.class)
public class WatchRemoteJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // The notification listener the system binds once access is granted; it answers the watch.
    private final ServiceController<BaseAppNotificationHandlerService> phone =
            Robolectric.buildService(BaseAppNotificationHandlerService.class).create();
    /**
     * Null until a test builds the activity; close checks for that before tearing it down.
     */
    private ActivityController<MainActivity> watch;

    /**
     * Walks the activity back through pause, stop and destroy before destroying the service, so
     * the watch lets go of the phone before the phone goes away.
     */
    @After
    public void close() {
        if (watch != null) watch.pause().stop().destroy();
        phone.destroy();
    }

    /**
     * Reads from the watch's current activity, so it is only valid after a test has set watch.
     */
    private TextView view(int id) {
        return watch.get().findViewById(id);
    }

    @Test
    public void watchShowsThePhoneStateAndSwitchesItsModesAndService() throws Exception {
        watch = Robolectric.buildActivity(MainActivity.class).setup();
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon,
        // which is taken here as the sign that the phone's state has arrived.
        RoomJobs.waitFor("the watch shows the phone's state", () -> view(R.id.tvStop).getCompoundDrawables()[1] != null);
        // The status line is connected_to, a newline and the phone's name, here "Phone".
        assertEquals(app.getString(R.string.connected_to) + "\nPhone", view(R.id.tvStatus).getText().toString());
        assertEquals(app.getString(R.string.dnd_1h), view(R.id.tvDND_1h).getText().toString());

        // A click on the watch has to reach the phone; the mode only changes there, so the test
        // waits on RememberHelper.
        view(R.id.tvDND_1h).performClick();
        RoomJobs.waitFor("the phone is in DND 1h", () -> RememberHelper.getMode() == DoNotDisturbMode.DO_NOT_DISTURB_1H);

        // Triggers the phone's 3-hour tile, so the change starts on the phone and the watch has to
        // pick it up.
        Robolectric.buildService(DndThreeService.class).create().get().onClick();    // a change on the phone
        // The pattern accepts "2:59" or "2 59", so either a colon or a space may separate hours
        // and minutes.
        RoomJobs.waitFor("the watch counts the 3 hours down", () -> view(R.id.tvDND_3h).getText().toString().matches("2[: ]59"));
        assertEquals(app.getString(R.string.dnd_1h), view(R.id.tvDND_1h).getText().toString());

        view(R.id.tvStop).performClick();
        // Runs queued main-looper work so the start-service call made by the stop click is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent stop = null;
        // Drains every recorded service start and keeps the last one that carries an ACTION extra;
        // starts without it are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.hasExtra(HueNotifyService.ACTION)) stop = i;
        }
        assertEquals(HueNotifyService.STOP, stop.getStringExtra(HueNotifyService.ACTION));
    }

    @Test
    public void afterTheCountdownEndsATapStartsTheModeAgain() throws Exception {
        RememberHelper.setMode(DoNotDisturbMode.DO_NOT_DISTURB_3H.getModeName());
        RememberHelper.setDNDTime(2000);    // the phone's 3 hours are nearly over
        watch = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the countdown is short enough to be shown in seconds.
        RoomJobs.waitFor("the watch counts down", () -> view(R.id.tvDND_3h).getText().toString().endsWith("seconds"));
        // Moves the main looper 3 s ahead so the remaining countdown runs out and the button falls
        // back to its plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.dnd_3h), view(R.id.tvDND_3h).getText().toString());

        view(R.id.tvDND_3h).performClick();
        // After 100 ms a fresh 3-hour countdown shows either exactly "3:00" or just under it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view(R.id.tvDND_3h).getText().toString().matches("3:00|2[: ]59"));
    }
}

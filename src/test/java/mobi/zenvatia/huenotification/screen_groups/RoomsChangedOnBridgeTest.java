/*
 * Checks that a room deleted on the bridge while ScreenMain is paused is removed from the stored
 * rules and from the remembered room selection once the screen resumes, and that a room-modified
 * dialog appears. setUp starts a bridge through RoomJobs and tearDown stops it, so each test pairs
 * against its own bridge. The test seeds a low-battery rule and a selection that both name rooms
 * "1" and "2", deletes "2" between pause and resume, and waits for the dialog before it reads the
 * database. Every database call goes through offMain, which finishes the work on another thread
 * before the test continues.
 */
package mobi.zenvatia.huenotification.screen_groups;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.hue.HueBridgeStandIn;

/** A room deleted on the bridge is dropped from the stored rules, and ScreenMain says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RoomsChangedOnBridgeTest {
    /**
     * Set in setUp, used by the test to delete a room, and handed back to RoomJobs.stop in
     * tearDown.
     */
    private HueBridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        bridge = RoomJobs.startBridge();
    }

    @After
    public void tearDown() {
        RoomJobs.stop(bridge);
    }

    @Test
    public void roomDeletedOnTheBridgeLeavesTheRulesAndTheMainScreenSaysSo() throws Exception {
        ActivityController<ScreenMain> main = RoomJobs.pairOnScreenMain();
        // The database is reached through the paired ScreenMain's context, so the rule and the
        // screen share one store.
        HueNotificationDb db = HueNotificationDb.getAppDatabase(main.get());
        EventItem rule = new EventItem();
        rule.setKey(SystemEventNames.KEY_LOW_BATTERY);
        // Two rooms are named so that deleting one leaves exactly "1" to assert on, rather than an
        // empty list.
        rule.setGroupIds(Arrays.asList("1", "2"));
        offMain(() -> DatabaseInitializer.addEventItemAsync(db, rule));
        RememberHelper.setLastSelectRoomIds(Arrays.asList("1", "2"));

        // another app deletes the bedroom while the user is away; the user comes back to the app
        main.pause();
        // The deletion falls between pause and resume, so the change can only be noticed on the
        // resume path.
        RoomJobs.deleteOnBridge(bridge, "2");
        main.resume();
        String notice = main.get().getString(R.string.room_modified_title);
        // Polls until some showing dialog has the room-modified title; contentEquals compares
        // characters, so a styled title still matches.
        RoomJobs.waitFor("the room-modified notice", () -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d.isShowing() && notice.contentEquals(((TextView) d.findViewById(R.id.title_tv)).getText())));
        List<NotifyEventItem> rules = new ArrayList<>();
        // The list is filled on the worker thread; the join inside offMain makes those additions
        // visible here.
        offMain(() -> rules.addAll(DatabaseInitializer.getNotifyItem(db)));
        // Only one rule was seeded, so index 0 is that rule.
        assertEquals(Collections.singletonList("1"), rules.get(0).getGroupIds());
        assertEquals(Collections.singletonList("1"), RememberHelper.getLastSelectedRoomIds());
    }

    /** Room refuses the main thread; the app's own callers run these on workers. */
    private static void offMain(Runnable dbWork) throws InterruptedException {
        // An exception thrown inside dbWork ends the worker thread but does not reach this method,
        // so a failed call shows up only in a later assertion.
        Thread worker = new Thread(dbWork);
        worker.start();
        // Joining makes the call blocking for the test.
        worker.join();
    }
}

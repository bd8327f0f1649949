/*
 * Robolectric tests that drive the entertainment-area screens against a local bridge server. They
 * cover creating an area by choosing a room and lights and placing them on a drag surface, keeping
 * that placement across an activity recreate, a streamed test run, and renaming, moving and
 * deleting an existing area. Each test calls startBridge itself, which can seed an area with id
 * "3" built by area(). The test then pairs through RoomJobs.pairOnScreenMain, which leaves the
 * connection in app-wide singletons that tearDown clears through RoomJobs.stop. UI steps go
 * through top, click and drag, which pump the main looper with idle. Changes on the bridge are
 * awaited with waitFor, which polls over many looper passes and short real-time sleeps.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableView;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit.FragmentEditEntertainment;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_edit.ScreenEntertainmentEdit;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup.FragmentHueSynchronization;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup.FragmentLocatedLights;
import mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup.ScreenEntertainmentSetup;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.hue.HueBridgeStandIn;

/** Entertainment areas against the stand-in bridge: set up, synchronize, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class EntertainmentTest {
    /**
     * startBridge sets this at the start of every test, and tearDown hands it to RoomJobs.stop, so
     * each test starts a bridge before doing anything else.
     */
    private HueBridgeStandIn standIn;

    @After
    public void tearDown() {
        RoomJobs.stop(standIn);
    }

    @Test
    public void setUpCreatesTheAreaWithTheChosenLightsWhereTheyWerePlaced() throws Exception {
        // null gives the bridge its built-in data, which has no entertainment area, so the empty
        // state shows later and the new area gets group id "3".
        startBridge(null);
        ActivityController<ScreenEntertainmentSetup> controller = Robolectric.buildActivity(ScreenEntertainmentSetup.class).setup();
        ScreenEntertainmentSetup screen = controller.get();
        // No bridge yet: "connect" sends the user to ScreenMain, which connects on its own.
        screen.findViewById(R.id.fragment_entertainment_connect).performClick();
        Intent connect = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenMain.class.getName(), connect.getComponent().getClassName());
        assertTrue(connect.getBooleanExtra("autoConnect", false));
        RoomJobs.pairOnScreenMain();          // ScreenMain's connect flow, then back to this screen
        // Pausing and resuming replays the return from ScreenMain, so the screen sees the bridge
        // that pairing left in the app.
        controller.pause().resume();
        idle();
        assertTrue(screen.findViewById(R.id.fragment_entertainment_empty).isShown());

        addAreaOfLivingRoomLights(screen, "Sofa lamp", "TV strip");

        View located = top(screen, FragmentLocatedLights.TAG);
        DraggableViewGroup area = located.findViewById(R.id.fragment_position_drag_drop_root);
        // The drag surface fills in over several looper passes, so this waits for one view per
        // chosen light. Index 1 is taken to be the TV strip, the second light clicked.
        waitFor(() -> area.getDraggableViews().size() == 2);
        DraggableView tvStrip = area.getDraggableViews().get(1);
        // Clearing here limits the blink check below to writes made during the drag.
        standIn.clearLightWrites();
        // dx moves the strip's x translation to half the surface width, and dy moves its y
        // translation to 0. For example, a width of 300, translationX 40 and translationY 120 give
        // dx 110 and dy -120. The assertions below expect that point to be stored as x 0 and y 1.
        drag(tvStrip, area.getWidth() / 2f - tvStrip.getTranslationX(), -tvStrip.getTranslationY());
        assertTrue("the light being placed blinks", standIn.getLightWrites().stream()
                .anyMatch(w -> w.lightId.equals("2") && "select".equals(w.body.optString("alert"))));
        click(located, R.id.fragment_continue);

        // The built-in data holds groups "1" and "2", so a third id means the area was created as
        // group "3".
        waitFor(() -> standIn.getGroupIds().size() == 3);
        JSONObject created = standIn.getGroup("3");
        assertEquals("Entertainment", created.getString("type"));
        assertEquals("[\"1\",\"2\"]", created.getJSONArray("lights").toString());
        JSONArray tv = created.getJSONObject("locations").getJSONArray("2");
        // The 0.1 tolerance on x allows for pixel rounding of the half-width target, and the top
        // edge must give y within 0.01 of 1.
        assertEquals(0, tv.getDouble(0), 0.1);
        assertEquals(1, tv.getDouble(1), 0.01);
        controller.pause().stop().destroy();
    }

    @Test
    public void thePlacedLightsStillMakeTheAreaAfterThePhoneIsTurned() throws Exception {
        startBridge(null);
        RoomJobs.pairOnScreenMain();
        ActivityController<ScreenEntertainmentSetup> controller = Robolectric.buildActivity(ScreenEntertainmentSetup.class).setup();
        idle();
        addAreaOfLivingRoomLights(controller.get(), "Sofa lamp");

        // recreate() destroys and rebuilds the activity, as a rotation does, so the placing
        // fragment is looked up on the new instance. Continuing there must still create the area
        // with the light chosen before the recreate.
        View located = top(controller.recreate().get(), FragmentLocatedLights.TAG);
        idle();
        click(located, R.id.fragment_continue);
        waitFor(() -> standIn.getGroupIds().size() == 3);
        assertEquals("[\"1\"]", standIn.getGroup("3").getJSONArray("lights").toString());
        // Waiting for the progress view to hide lets the save finish on screen before tearDown
        // clears the bridge and the app state.
        waitFor(() -> !located.findViewById(R.id.fragment_position_progress).isShown());
    }

    @Test
    public void testingTheAreaPlaysColoursOnItsLightsUntilDone() throws Exception {
        // The seeded area "3" holds only light "1".
        startBridge(area("1"));
        RoomJobs.pairOnScreenMain();
        ScreenEntertainmentEdit screen = openEdit();
        // Another light in place of the first, then test: the area is updated and streamed once.
        click(edit(screen), R.id.fragment_edit_lights_root);
        // Clicking "Sofa lamp" clears the seeded light "1" and clicking "TV strip" adds light "2",
        // which is why the area's lights are expected to be ["2"].
        click(top(screen, FragmentSelectLightInGroup.TAG), "Sofa lamp");
        click(top(screen, FragmentSelectLightInGroup.TAG), "TV strip");
        click(top(screen, FragmentSelectLightInGroup.TAG), R.id.fragment_continue);
        // Cleared so the checks below see only the writes made by the test run.
        standIn.clearLightWrites();
        click(edit(screen), R.id.fragment_edit_test_area_root);

        // When the area's stream.active flag turns true, the run has started. The light list read
        // next shows that the edit reached the bridge before streaming began.
        waitFor(() -> standIn.getGroup("3").optJSONObject("stream").optBoolean("active"));
        assertEquals("[\"2\"]", standIn.getGroup("3").getJSONArray("lights").toString());
        // Two or more writes carrying xy show that colours are being played, and every write must
        // go to light "2", the area's only light.
        waitFor(() -> standIn.getLightWrites().stream().filter(w -> w.body.has("xy")).count() >= 2);
        assertTrue(standIn.getLightWrites().stream().allMatch(w -> w.lightId.equals("2")));
        // Counting FragmentHueSynchronization instances catches a second synchronization being
        // added.
        assertEquals("one synchronization", 1, screen.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentHueSynchronization).count());

        // Continue on the synchronization screen ends the run, which the stream flag turning false
        // confirms.
        click(top(screen, FragmentHueSynchronization.TAG), R.id.fragment_continue);
        waitFor(() -> !standIn.getGroup("3").optJSONObject("stream").optBoolean("active"));
        idle();
        // The log is cleared between two idles, so an empty log shows that no colour writes
        // continue after the stream stops.
        standIn.clearLightWrites();
        idle();
        assertTrue("the colours stop", standIn.getLightWrites().isEmpty());
    }

    @Test
    public void editRenamesAndMovesTheAreaToOtherRoomsThenDeletesIt() throws Exception {
        // The seeded area "3" holds lights "1" and "2".
        startBridge(area("1", "2"));
        RoomJobs.pairOnScreenMain();
        ScreenEntertainmentEdit screen = openEdit();
        ((TextView) edit(screen).findViewById(R.id.fragment_edit_entertainment_name)).setText("Movie night");
        click(edit(screen), R.id.fragment_edit_room_root);
        click(top(screen, FragmentSelectGroup.TAG), "Living room");
        // The latest dialog is kept after the first room is picked, so the assertion after
        // "Bedroom" can show that changing the room opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(top(screen, FragmentSelectGroup.TAG), "Bedroom");
        click(top(screen, FragmentSelectGroup.TAG), R.id.fragment_continue);
        assertSame("no discard question while editing", shown, ShadowDialog.getLatestDialog());
        // Moving the area to Bedroom leaves no light chosen.
        assertEquals("0 light(s)", text(edit(screen), R.id.fragment_edit_entertainment_light_number));
        click(edit(screen), R.id.fragment_edit_lights_root);
        // "Bed lamp" is light "4", as the saved light list below shows.
        click(top(screen, FragmentSelectLightInGroup.TAG), "Bed lamp");
        click(top(screen, FragmentSelectLightInGroup.TAG), R.id.fragment_continue);
        assertEquals("1 light(s)", text(edit(screen), R.id.fragment_edit_entertainment_light_number));
        click(edit(screen), R.id.fragment_edit_save);

        // The new name on group "3" marks the save as sent, and the idle that follows lets the
        // screen set its result.
        waitFor(() -> "Movie night".equals(standIn.getGroup("3").optString("name")));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("[\"4\"]", standIn.getGroup("3").getJSONArray("lights").toString());

        // A fresh edit screen is opened on the same area, and its delete must remove group "3" and
        // also finish with RESULT_OK.
        ScreenEntertainmentEdit again = openEdit();
        click(edit(again), R.id.fragment_edit_delete);
        waitFor(() -> !standIn.getGroupIds().contains("3"));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    // ------------------------------------------------------------------ helpers

    /** The stand-in bridge, with an extra entertainment area "3" on the given lights if any. */
    private void startBridge(JSONObject area) throws Exception {
        // data stays null when no area is given, which selects the one-argument constructor and
        // its built-in data.
        String data = null;
        if (area != null) {
            // The path is read relative to the test's working directory. The area goes under key
            // "3" in groups, the id that openEdit later opens.
            JSONObject json = new JSONObject(read("stubs/standin/hue/bridge.json"));
            json.getJSONObject("groups").put("3", area);
            data = json.toString();
        }
        standIn = data == null ? new HueBridgeStandIn(0) : new HueBridgeStandIn(0, data);
        standIn.start();
        // The server's address is published under ADDRESS_PROPERTY as a system property of this
        // process.
        System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, standIn.getAddress());
        // The link button is pressed in advance, so the pairing request made later through
        // ScreenMain can succeed.
        standIn.pressLinkButton();
    }

    /**
     * The lights go in the given order, and light i is placed at x = -0.5 + i, y 0.5, z 0. For
     * example, area("1", "2") puts "1" at [-0.5,0.5,0] and "2" at [0.5,0.5,0]. The stream starts
     * inactive so tests can watch it turn on.
     */
    private static JSONObject area(String... lights) throws Exception {
        JSONObject locations = new JSONObject();
        for (int i = 0; i < lights.length; i++) {
            locations.put(lights[i], new JSONArray().put(-0.5 + i).put(0.5).put(0));
        }
        return new JSONObject().put("name", "Hue Entertainment").put("type", "Entertainment")
                .put("class", "TV").put("lights", new JSONArray(Arrays.asList(lights)))
                .put("locations", locations)
                .put("stream", new JSONObject().put("proxymode", "auto").put("active", false));
    }

    /** Add area, the living room and the given lights, then "lights are ready": the placing screen. */
    private static void addAreaOfLivingRoomLights(Activity screen, String... lights) throws Exception {
        screen.findViewById(R.id.fragment_entertainment_add).performClick();
        idle();
        click(top(screen, FragmentSelectGroup.TAG), "Living room");
        click(top(screen, FragmentSelectGroup.TAG), R.id.fragment_continue);
        // Each name is clicked once, so this only works for lights that start unselected in the
        // picker.
        for (String light : lights) click(top(screen, FragmentSelectLightInGroup.TAG), light);
        click(top(screen, FragmentSelectLightInGroup.TAG), R.id.fragment_continue);
        // This confirms the dialog that follows the light picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        idle();
    }

    private ScreenEntertainmentEdit openEdit() throws Exception {
        // "3" is the id that startBridge gives a seeded area.
        Intent intent = new Intent().putExtra(ScreenEntertainmentEdit.EXTRA_GROUP_ID, "3");
        ScreenEntertainmentEdit screen = Robolectric.buildActivity(ScreenEntertainmentEdit.class, intent).setup().get();
        idle();
        return screen;
    }

    private static View edit(Activity screen) {
        return top(screen, FragmentEditEntertainment.TAG);
    }

    /**
     * This fails with the tag as its message when no fragment has that tag, instead of failing
     * later on a null view.
     */
    private static View top(Activity screen, String tag) {
        Fragment fragment = screen.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        idle();
    }

    /** Clicks the row (nearest clickable parent) that shows the text. */
    private static void click(View root, String text) throws Exception {
        RoomJobs.click(root, text);
        idle();
    }

    /**
     * The events use view-local coordinates: the down is at (0,0) and the move and up are at
     * (dx,dy), so the single move carries the whole offset. The five idle rounds after the down
     * let delayed work from the press run before the move arrives.
     */
    private static void drag(View v, float dx, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 5; i++) idle();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, dx, dy, 0));
        idle();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, dx, dy, 0));
        idle();
    }

    /**
     * There are ten rounds, and each one advances the main looper's clock by 100 ms and runs what
     * falls due, then sleeps 20 ms of real time. That gives about one second of looper time per
     * call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * This runs up to 150 rounds, about 15 s of looper time and 3 s of sleep, and stops as soon as
     * the condition holds. The final check makes a timeout fail with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The whole file is decoded as UTF-8, and try-with-resources closes the stream even if reading
     * fails.
     */
    private static String read(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}

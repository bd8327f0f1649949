/*
 * Shared helpers for the room and entertainment tests: they start and stop the bridge server, pair
 * with it through ScreenMain as a user would, change the bridge over HTTP behind the app's back,
 * and find or press views by their shown text. Pairing leaves state in app-wide singletons:
 * BridgeSingleton, HueHelper's known bridge and the HueNotificationDb instance. stop must
 * therefore run after each test that started a bridge, so the next test does not reuse them. idle
 * and waitFor pump Robolectric's main looper in 100 ms steps with short real-time sleeps.
 */
package mobi.zenvatia.huenotification.screen_groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.hue.HueBridgeStandIn;

/** What the room job tests share: the stand-in bridge, and pairing with it as a user does on ScreenMain. */
public final class RoomJobs {
    private RoomJobs() {}

    public static HueBridgeStandIn startBridge() throws Exception {
        // Any bridge remembered from an earlier test is forgotten first, so pairing starts from
        // nothing.
        HueHelper.removeKnownBridge();
        HueBridgeStandIn bridge = new HueBridgeStandIn(0);
        bridge.start();
        System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, bridge.getAddress());
        // The link button is pressed in advance, so the pairing request from pairOnScreenMain can
        // succeed.
        bridge.pressLinkButton();
        return bridge;
    }

    public static void stop(HueBridgeStandIn bridge) {
        // The app is disconnected and its singleton, known bridge and database are cleared before
        // the server stops.
        if (BridgeSingleton.getInstance() != null) BridgeSingleton.getInstance().disconnect();
        BridgeSingleton.setInstance(null);
        HueHelper.removeKnownBridge();
        HueNotificationDb.destroyInstance();
        bridge.stop();
    }

    /** Another app deletes a room on the bridge. */
    public static void deleteOnBridge(HueBridgeStandIn bridge, String groupId) throws Exception {
        // This uses the first username the bridge knows, so it needs pairing first; with no
        // usernames, next() throws.
        String user = bridge.getUsernames().iterator().next();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + bridge.getAddress()
                + "/api/" + user + "/groups/" + groupId).openConnection();
        c.setRequestMethod("DELETE");
        // The bridge must answer the DELETE with 200, or the test fails here.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** ScreenMain: "Find bridge", then the bridge in the picker; returns once the app holds the paired bridge. */
    public static ActivityController<ScreenMain> pairOnScreenMain() throws Exception {
        ActivityController<ScreenMain> controller = Robolectric.buildActivity(ScreenMain.class).setup();
        ScreenMain main = controller.get();
        idle();
        click(main.getWindow().getDecorView(), main.getString(R.string.find_bridge));
        // The picker appears only once discovery has run, and item_root is the first row it shows.
        waitFor("the bridge picker", () -> pickerItem() != null);
        pickerItem().performClick();
        // This waits for a non-empty room list as well as a connection, because the screens opened
        // next expect the rooms to be loaded.
        waitFor("a paired bridge with its rooms",
                () -> HueManager.isBridgeConnected(BridgeSingleton.getInstance())
                        && HueHelper.getAllRoom(BridgeSingleton.getInstance()) != null
                        && !HueHelper.getAllRoom(BridgeSingleton.getInstance()).isEmpty());
        return controller;
    }

    private static View pickerItem() {
        Dialog d = ShadowDialog.getLatestDialog();
        // It returns null while there is no dialog or the latest one is closed, so waitFor keeps
        // polling.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView().findViewById(R.id.item_root);
    }

    public static void idle() throws InterruptedException {
        // Five rounds give about 500 ms of looper time and 100 ms of real sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // This runs up to 100 rounds, about 10 s of looper time, and the failure message names
        // what was awaited.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** The shown list row (room or light) named {@code name}, or null. */
    public static View row(Activity a, String name) {
        // Climbs from the matching text to its rlContainer ancestor, and returns null if the text
        // is not shown or no such ancestor exists.
        View v = find(a.getWindow().getDecorView(), name);
        while (v != null && v.getId() != R.id.rlContainer) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Clicks the shown view with this text (or its clickable parent). */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** A touch on a switch or check box: pressed, so the app takes it for the user's. */
    public static void touch(View v) {
        // The pressed state lasts only through performClick.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /**
     * Depth-first, with children in order, this returns the first shown TextView whose text
     * matches exactly. It skips a hidden view's whole subtree, because isShown is false for every
     * descendant of a hidden view.
     */
    public static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}

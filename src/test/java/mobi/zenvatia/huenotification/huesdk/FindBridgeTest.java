/*
 * Robolectric tests of finding and pairing a bridge on ScreenMain against a HueBridgeStandIn whose
 * address is set as a system property. Progress is read from the status bar's message text and
 * from the push-link dialog. Because the search and the pairing finish asynchronously, every
 * change is polled with RoomJobs.waitFor. The tests cover pairing and a later reconnect, the error
 * bar when nothing answers, and the prompt giving way when pairing fails.
 */
package mobi.zenvatia.huenotification.huesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.net.ServerSocket;
import java.util.List;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.dialogs.FaqDialog;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.select_brigde_dlg.SelectBridgesFragment;
import mobi.zenvatia.huenotification.utils.MailUtils;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.hue.HueBridgeStandIn;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FindBridgeTest {
    private HueBridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        bridge = new HueBridgeStandIn(0);
        bridge.start();
        System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, bridge.getAddress());
    }

    @After
    public void tearDown() {
        RoomJobs.stop(bridge);
    }

    @Test
    public void findsAndPairsOnceTheLinkButtonIsPressedThenReconnectsOnTheNextStartWithoutPairing() throws Exception {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        // Before any search, the status says no bridge is connected.
        assertEquals(main.getString(R.string.connect_no_bridge), status(main));
        findAndPickTheBridge(main);

        RoomJobs.waitFor("the push-link prompt", () -> pushLinkPrompt() != null);
        assertEquals(main.getString(R.string.connecting_bridge), status(main));
        bridge.pressLinkButton();
        String connected = main.getString(R.string.bridge_connected, bridge.getAddress());
        RoomJobs.waitFor("the connected status", () -> connected.equals(status(main)));
        assertNull(pushLinkPrompt());
        assertEquals("heartbeats fill the lights", 4, HueHelper.getAllLights(BridgeSingleton.getInstance()).size());

        // the next start: a new process keeps no bridge in memory, only the known bridge on disk
        BridgeSingleton.getInstance().disconnect();
        BridgeSingleton.setInstance(null);
        ScreenMain again = Robolectric.buildActivity(ScreenMain.class).setup().get();
        RoomJobs.waitFor("the reconnected status", () -> connected.equals(status(again)));
        assertEquals("paired once", 1, bridge.getUsernames().size());
    }

    @Test
    public void whenNothingAnswersTheErrorBarOffersMailWithTheLogsFaqAndTryAgain() throws Exception {
        // Binding to port 0 and closing at once gives a local port that nothing listens on, so the
        // search finds nothing.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
        ActivityController<ScreenMain> controller = Robolectric.buildActivity(ScreenMain.class).setup();
        ScreenMain main = controller.get();
        // A new intent with EXTRA_AUTO_CONNECT is what starts the search here, so the status
        // switches to searching.
        controller.newIntent(new Intent(main, ScreenMain.class).putExtra(ScreenMain.EXTRA_AUTO_CONNECT, true));
        assertEquals(main.getString(R.string.searching_bridge), status(main));
        RoomJobs.waitFor("the search error", () -> main.getString(R.string.find_bridge_error).equals(status(main)));
        View bar = main.findViewById(R.id.main_status_root);

        Timber.i("a line for the log file");
        bar.findViewById(R.id.positive_btn).performClick();
        // The started activity carries the mail intent under EXTRA_INTENT, as a chooser intent
        // does.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachments are content URIs served by the app's log-file authority.
        assertEquals(MailUtils.LOG_FILES_AUTHORITY, logs.get(0).getAuthority());

        bar.findViewById(R.id.option_iv).performClick();
        // Runs the main looper so the FAQ dialog's fragment transaction commits before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getFragmentManager().findFragmentByTag(FaqDialog.class.getSimpleName()));

        // Try again starts a new search, which fails the same way against the dead port.
        bar.findViewById(R.id.negative_btn).performClick();
        assertEquals(main.getString(R.string.searching_bridge), status(main));
        RoomJobs.waitFor("the search error again", () -> main.getString(R.string.find_bridge_error).equals(status(main)));
    }

    @Test
    public void whenPairingFailsThePromptGivesWayToTheErrorBar() throws Exception {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        findAndPickTheBridge(main);
        RoomJobs.waitFor("the push-link prompt", () -> pushLinkPrompt() != null);
        bridge.stop();
        RoomJobs.waitFor("the connect error", () -> main.getString(R.string.could_not_connect).equals(status(main)));
        assertNull(pushLinkPrompt());
    }

    private static void findAndPickTheBridge(ScreenMain main) throws InterruptedException {
        main.findViewById(R.id.main_status_root).findViewById(R.id.positive_btn).performClick();
        RoomJobs.waitFor("the bridge picker", () -> main.getFragmentManager().findFragmentByTag(SelectBridgesFragment.TAG) != null);
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag(SelectBridgesFragment.TAG);
        RecyclerView rows = picker.getDialog().findViewById(R.id.bridge_rcv);
        RoomJobs.waitFor("one bridge in the picker", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
    }

    /**
     * Text of the topmost showing dialog's tvMessage, or null when no dialog is showing or the
     * dialog has no such view.
     */
    private static String pushLinkPrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d != null && d.isShowing() ? d.findViewById(R.id.tvMessage) : null;
        return message == null ? null : message.getText().toString();
    }

    /**
     * Reads the status bar's message text, or null when the bar has no message view.
     */
    private static String status(ScreenMain main) {
        TextView message = main.findViewById(R.id.main_status_root).findViewById(R.id.message_tv);
        return message == null ? null : message.getText().toString();
    }
}

/*
 * Walks through the ScreenSettings rows: the notification shortcut and app-install detection
 * switches, the more-apps, mail, privacy and terms links, and resetting the stored bridge.
 * HueNotifyService is reported as running through the shadow ActivityManager. The UPDATE start
 * that the screen sends is then replayed on a service built by Robolectric, and that service's
 * last foreground notification is inspected. startBridge and tearDown start and stop a bridge
 * through RoomJobs. click drains the main looper after each tap so the next tap is accepted, and
 * returns whatever activity the tap started.
 */
package mobi.zenvatia.huenotification.screen_settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import java.time.Duration;
import java.util.Collections;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import standin.hue.HueBridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsTest {
    /**
     * Started before each test and stopped after it; the reset part of the test pairs with it.
     */
    private HueBridgeStandIn bridge;

    @Before
    public void startBridge() throws Exception {
        bridge = RoomJobs.startBridge();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife re-enables clicks (a static flag) here
        RoomJobs.stop(bridge);
    }

    /**
     * Runs at most 100 rounds, each advancing the main looper by 100 ms and sleeping 20 ms. A
     * condition that never holds therefore costs 10 s of looper time and about 2 s of wall time,
     * and the method returns without failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Clicks a row (its handler takes one click per main-looper turn) and returns what it started. */
    private static Intent click(ScreenSettings screen, int row) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started no activity, which makes the caller's dereference fail.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void switchesChangeTheNotificationAndPromptLinksOpenTheirTargetsResetForgetsTheBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HueNotifyService.class);
        // With the service listed as running, the settings screen has a running service to send
        // its update to.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Only created; the service runs a command only when the UPDATE intent is replayed below.
        ServiceController<HueNotifyService> service = Robolectric.buildService(HueNotifyService.class).create();
        ScreenSettings screen = Robolectric.buildActivity(ScreenSettings.class).setup().get();

        // notification shortcut off: the running service is told to update and drops the DND buttons
        click(screen, R.id.clNotificationShortcut);
        assertFalse(RememberHelper.isNotificationShortcutEnabled());
        Intent update = null;
        // Drains every queued service start and keeps the last UPDATE, so earlier starts do not
        // hide it.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if ("UPDATE".equals(i.getStringExtra("ACTION"))) update = i;
        assertNotNull("no UPDATE sent to the service", update);
        // Replays the update through the service's start command, with flags 0 and start id 1.
        service.withIntent(update).startCommand(0, 1);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so that its views
        // can be checked.
        View shown = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(screen, new FrameLayout(screen));
        assertEquals(View.GONE, shown.findViewById(R.id.lnContainer).getVisibility());

        // Tapping the row turns app-install detection off, and tapping the switch itself turns it
        // back on.
        click(screen, R.id.clAppInstallationDetection);
        assertFalse(RememberHelper.isNewAppInstalledEnabled());
        screen.findViewById(R.id.switchAppInstallationDetection).performClick();
        assertTrue(RememberHelper.isNewAppInstalledEnabled());

        // More apps opens a market search.
        assertTrue(click(screen, R.id.clMoreApps).getDataString().startsWith("market://search?q="));
        // The started intent carries the mail intent under EXTRA_INTENT, and the first recipient
        // is the support address.
        Intent mail = click(screen, R.id.clContactUs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        mail = click(screen, R.id.clRequestFeature).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(screen.getString(R.string.mail_topic_request_feature)));
        assertEquals(screen.getString(R.string.privacy_url), click(screen, R.id.clPrivacyPolicy).getDataString());
        assertEquals(screen.getString(R.string.tos_url), click(screen, R.id.clTos).getDataString());

        // a paired bridge, then reset: the next start of the main screen finds no bridge to restore
        RoomJobs.pairOnScreenMain();
        // Pairing leaves exactly one known bridge.
        assertEquals(1, KnownBridges.getAll().size());
        click(screen, R.id.clResetStoredBridge);
        // The reset only happens after it is confirmed in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Both the in-memory bridge and the list of known bridges are cleared.
        assertNull(BridgeSingleton.getInstance());
        assertTrue(KnownBridges.getAll().isEmpty());

        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        // The condition is never true, so this always runs the full 100 rounds to give the new
        // main screen time to finish its restore attempt.
        waitFor(() -> false);
        TextView message = main.findViewById(R.id.main_status_root).findViewById(R.id.message_tv);
        // With no bridge to restore, the status area shows the no-bridge message.
        assertEquals(main.getString(R.string.connect_no_bridge), message.getText().toString());
    }
}

package mobi.zenvatia.huenotification.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.receivers.PowerBroadcast;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;
import mobi.zenvatia.huenotification.utils.RememberHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import standin.hue.HueBridgeStandIn;

/**
 * The service switch, app notifications and system events on the stand-in bridge. The system's
 * part is done here by hand: each startService of HueNotifyService is handed to one running
 * instance, and a posted notification is handed to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HueNotifyServiceTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved at construction so tearDown can put back the default zone that at() replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private HueBridgeStandIn bridge;
    private ServiceController<HueNotifyService> service;
    /**
     * Increases across the whole test, so each startCommand gets a new start id, as the system
     * gives.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        bridge = RoomJobs.startBridge();
        // Keeps the phone's own do-not-disturb off so it does not switch the app's mode before a
        // test starts.
        Settings.Global.putInt(app.getContentResolver(), "zen_mode", 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (service != null) service.destroy();
        BridgeSingleton.setInstance(null);
        bridge.stop();
    }

    @Test
    public void startButtonRunsTheServiceWithItsNotificationAndStopsIt() throws Exception {
        RememberHelper.setServiceRunning(false);
        ScreenMain main = openMainScreenConnected();
        TextView start = main.findViewById(R.id.btnStart);
        assertEquals("Start", start.getText().toString());

        start.performClick();
        runStartedServices();
        assertTrue(RememberHelper.isServiceRunning());
        assertEquals("Stop", start.getText().toString());
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        View bar = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Connected to " + bridge.getAddress(), text(bar, R.id.tvBridgeConnection));
        // The status line joins the time-range and fencing states with no space after the period.
        assertEquals("Time range off.Wifi fencing off", text(bar, R.id.tvStatus));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.lnContainer).getVisibility());
        assertEquals("Do not disturb is off", text(bar, R.id.notification_dnd));

        start.performClick();
        runStartedServices();
        assertFalse(RememberHelper.isServiceRunning());
        assertEquals("Start", start.getText().toString());
        // The stop click made the service stop itself, so runStartedServices destroyed it and set
        // the field back to null.
        assertNull(service);
    }

    @Test
    public void appNotificationPlaysItsRuleOnTheLightsThenGivesTheirStateBack() throws Exception {
        save(appRule(CHAT, "Blink", 2));
        openMainScreenConnected();
        runStartedServices();                       // the screen base started the service
        BaseAppNotificationHandlerService listener = Robolectric.buildService(BaseAppNotificationHandlerService.class).create().get();
        JSONObject before = bridge.getLightState("4");

        // A package without a rule makes no light writes.
        post(listener, "com.example.norule", 1);
        assertEquals(0, played());
        post(listener, CHAT, 7);
        // "Blink" with 2 blinks gives six writes. The first five go to light 4 and switch it on,
        // off, on, off, on.
        assertEquals(6, played());
        List<HueBridgeStandIn.LightWrite> writes = bridge.getLightWrites();
        String[] on = {"true", "false", "true", "false", "true"};
        for (int i = 0; i < 5; i++) {
            assertEquals("4", writes.get(i).lightId);
            assertEquals(on[i], writes.get(i).body.get("on").toString());
        }
        // Brightness 100 in the rule becomes bri 254, the bridge's top value. The color 0xFF0000
        // becomes an xy x of about 0.64 (red), checked within 0.01.
        assertEquals(254, writes.get(0).body.getInt("bri"));
        assertEquals(0.6401, writes.get(0).body.getJSONArray("xy").getDouble(0), 0.01);  // red
        // After the effect, light 4's on, bri and xy match the state read before, compared as
        // strings.
        for (String key : new String[]{"on", "bri", "xy"})
            assertEquals(before.get(key).toString(), bridge.getLightState("4").get(key).toString());
    }

    @Test
    public void listenerPassesOnlyOtherAppsThatAreNotBlackListedWhileTheServiceIsOn() {
        BaseAppNotificationHandlerService listener = Robolectric.buildService(BaseAppNotificationHandlerService.class).create().get();
        RememberHelper.setServiceRunning(true);
        // Empties the recorded start intents so only those caused by the posts below are seen.
        while (shadowOf(app).getNextStartedService() != null) { }
        // The app's own notifications start nothing. For com.whatsapp, id 14 starts nothing while
        // id 15 starts the service with packageName set.
        listener.onNotificationPosted(notification(app.getPackageName(), 1));
        listener.onNotificationPosted(notification("com.whatsapp", 14));
        assertNull(shadowOf(app).getNextStartedService());
        listener.onNotificationPosted(notification("com.whatsapp", 15));
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedService().getStringExtra("packageName"));
        RememberHelper.setServiceRunning(false);
        // With the service flag off, even a package that has a rule starts nothing.
        listener.onNotificationPosted(notification(CHAT, 1));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void eventRuleRegistersItsReceiverWhoseBroadcastPlaysTheRuleUntilTheRuleIsRemoved() throws Exception {
        EventItem rule = new EventItem();
        rule.setKey("powerOn");
        // Blue, brightness 50, "Still" with one repeat. The brightness scales to bri 127, since 50
        // of 100 of 254 is 127.
        rule.setEffect(new AppEffect(0x0000FF, 50, "Still", 1));
        rule.setLightsIds(new ArrayList<>(Arrays.asList("2")));
        save(rule);
        openMainScreenConnected();
        runStartedServices();
        // Registration can come several looper rounds after the service starts, so idleUntil polls
        // before the assertion.
        idleUntil(() -> registered(PowerBroadcast.class));
        assertTrue(registered(PowerBroadcast.class));
        JSONObject before = bridge.getLightState("2");

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));   // no rule for it
        assertEquals(0, played());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // "Still" gives two writes. The first turns light 2 on at bri 127, and afterwards its on
        // state is back to the value read before.
        assertEquals(2, played());
        JSONObject lit = bridge.getLightWrites().get(0).body;
        assertEquals("2", bridge.getLightWrites().get(0).lightId);
        assertEquals(true, lit.get("on"));
        assertEquals(127, lit.getInt("bri"));
        assertEquals(before.get("on"), bridge.getLightState("2").get("on"));

        // A one-element array lets the anonymous callback set the flag that idleUntil reads.
        boolean[] deleted = {false};
        DatabaseInitializer.deleteEventItem(HueNotificationDb.getAppDatabase(app), rule, new DatabaseInitializer.OnDeleteComplete() {
            public void onComplete() { deleted[0] = true; }
            public void onFailed() { }
        });
        idleUntil(() -> deleted[0]);
        // After the rule is deleted, the updateReceiver extra makes the service rebuild its
        // receivers, and PowerBroadcast goes away.
        app.startService(new Intent(app, HueNotifyService.class).putExtra("updateReceiver", true));
        runStartedServices();
        idleUntil(() -> !registered(PowerBroadcast.class));
        assertFalse(registered(PowerBroadcast.class));
    }

    @Test
    public void gatesOfTheServiceStopTheEffect() throws Exception {
        save(appRule(CHAT, "Still", 1));
        openMainScreenConnected();
        runStartedServices();
        // Baseline: with no gate set, the chat rule plays.
        assertTrue(plays());

        // The 1-hour do-not-disturb mode blocks the effect; the mode is set back to ON before the
        // next gate.
        RememberHelper.setMode(DoNotDisturbMode.DO_NOT_DISTURB_1H.getModeName());
        assertFalse(plays());
        RememberHelper.setMode(DoNotDisturbMode.ON.getModeName());

        RememberHelper.setWifiFencing(true);
        RememberHelper.setWifiFencingList(new ArrayList<>());
        // Fencing on with an empty list blocks every network, including no connection at all.
        assertFalse("fencing with no networks", plays());
        RememberHelper.setWifiFencingList(Arrays.asList("Home", "Office"));
        connectWifi("Cafe");
        assertFalse(plays());
        connectWifi("Office");
        assertTrue(plays());
        RememberHelper.setWifiFencing(false);

        RememberHelper.setTimeRangeEnabled(true);
        // Moves the local clock to 12:30 and gets today's day of week. Yesterday wraps Sunday (1)
        // to Saturday (7), as Calendar numbers them.
        int today = at(12, 30);
        int yesterday = today == Calendar.SUNDAY ? Calendar.SATURDAY : today - 1;
        // 8:00–20:00 today includes 12:30, a 13:00 start excludes it, and the same range set for
        // yesterday excludes today.
        assertTrue(playsIn(new TimeRange(8, 0, 20, 0, Arrays.asList(today))));
        assertFalse(playsIn(new TimeRange(13, 0, 20, 0, Arrays.asList(today))));
        assertFalse("other days", playsIn(new TimeRange(8, 0, 20, 0, Arrays.asList(yesterday))));
        // An overnight range, 22:00–6:00, does not cover midday on the day it starts.
        assertFalse("overnight, midday", playsIn(new TimeRange(22, 0, 6, 0, Arrays.asList(today))));
        today = at(23, 30);
        // At 23:30 the overnight range counts on the day it starts.
        assertTrue("overnight, evening", playsIn(new TimeRange(22, 0, 6, 0, Arrays.asList(today))));
        today = at(5, 30);
        yesterday = today == Calendar.SUNDAY ? Calendar.SATURDAY : today - 1;
        // At 5:30 a 22:00–6:00 range set for yesterday still holds because its end falls on the
        // next morning. With a 5:00 end it has already closed.
        assertTrue("overnight, the morning after", playsIn(new TimeRange(22, 0, 6, 0, Arrays.asList(yesterday))));
        assertFalse("overnight, after its end", playsIn(new TimeRange(22, 0, 5, 0, Arrays.asList(yesterday))));
        RememberHelper.setTimeRangeEnabled(false);

        // With no bridge instance, nothing plays.
        BridgeSingleton.setInstance(null);
        assertFalse("no bridge", plays());
    }

    // ---- the program's own start, and the system's part ----

    /** Opens the main screen, finds the stand-in bridge and picks it, as a user does. */
    private ScreenMain openMainScreenConnected() throws Exception {
        ScreenMain main = RoomJobs.pairOnScreenMain().get();
        idleUntil(() -> HueHelper.getAllLights(BridgeSingleton.getInstance()) != null);
        assertEquals(4, HueHelper.getAllLights(BridgeSingleton.getInstance()).size());
        return main;
    }

    /** What the system does with startService: one instance, created once, gets every intent. */
    private void runStartedServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Only intents for HueNotifyService are handled; others are consumed and dropped.
            if (i.getComponent() == null || !HueNotifyService.class.getName().equals(i.getComponent().getClassName())) continue;
            // The controller is built once, from the first intent, and kept, so later intents
            // reach the same instance, as with the system's single running service.
            if (service == null) service = Robolectric.buildService(HueNotifyService.class, i).create();
            service.withIntent(i).startCommand(0, ++startId);
            // A service that stopped itself is destroyed and forgotten, so the next start intent
            // builds a new one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    private static StatusBarNotification notification(String pkg, int id) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle("Hi").build();
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void post(BaseAppNotificationHandlerService listener, String pkg, int id) {
        listener.onNotificationPosted(notification(pkg, id));
    }

    /** Hands the started services on, lets the effect run out and returns the light writes it made. */
    private int played() throws InterruptedException {
        runStartedServices();
        int seen = -1;
        // Stops after 15 rounds in a row with no change in the write count. Each round is 200 ms
        // of looper time plus 30 ms of real sleep. seen starts at -1, so the first round never
        // counts as quiet. It returns the total writes since the bridge was last cleared, not just
        // the new ones.
        for (int quiet = 0; quiet < 15; ) {                 // 15 rounds without a new write
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
            // Services are handed on in each round too, because the effect may start the service
            // again while it runs.
            runStartedServices();
            int now = bridge.getLightWrites().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        return seen;
    }

    private boolean plays() throws InterruptedException {
        // Clearing before and after means each check counts only its own writes and the next check
        // starts from zero.
        bridge.clearLightWrites();
        // Starting the service with packageName set is what the listener does for a passed
        // notification, so the chat rule plays without a listener.
        app.startService(new Intent(app, HueNotifyService.class).putExtra("packageName", CHAT));
        boolean played = played() > 0;
        bridge.clearLightWrites();
        return played;
    }

    private boolean playsIn(TimeRange range) throws InterruptedException {
        RememberHelper.setTimeRangeValue(range);
        return plays();
    }

    /** Sets the local time of day to h:m (the real clock stays) and returns today's day of week. */
    private static int at(int h, int m) {
        long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        // Minutes of the UTC day are taken from now/60000 % 1440, and the result is kept in
        // -720..719 so the offset stays within twelve hours. Example: at 23:00 UTC (1380) with a
        // target of 5:30 (330), 330-1380+720 = -330, floorMod gives 1110, and less 720 gives +390
        // minutes.
        long offset = Math.floorMod(h * 60 + m - now / 60000 % 1440 + 720, 1440) - 720;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset * 60000), "test"));
        // The offset can move the local date a day either way, so the day of week is read only
        // after the zone is set.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    private void connectWifi(String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
    }

    private static AppItem appRule(String pkg, String effect, int blinks) {
        return new AppItem(pkg, "Chat", new AppEffect(0xFF0000, 100, effect, blinks), -1,
                new ArrayList<>(Arrays.asList("2")), new ArrayList<>());   // room 2 holds light 4
    }

    private void save(NotifyEventItem rule) throws InterruptedException {
        boolean[] saved = {false};
        // onItemNotAvailable does nothing, so a failed save leaves the flag false; idleUntil then
        // runs out its rounds and the assertion below fails.
        DatabaseInitializer.saveNotifyItem(HueNotificationDb.getAppDatabase(app), rule, new DatabaseInitializer.OnInsertItemListener() {
            public void onInsertComplete() { saved[0] = true; }
            public void onItemNotAvailable() { }
        });
        idleUntil(() -> saved[0]);
        assertTrue(saved[0]);
    }

    private boolean registered(Class<? extends BroadcastReceiver> type) {
        // Matches by instance type, so a subclass of the given receiver also counts.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> type.isInstance(w.broadcastReceiver));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 100 ms looper time plus 20 ms real sleep. It returns quietly on
        // timeout and leaves the check to the caller.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}

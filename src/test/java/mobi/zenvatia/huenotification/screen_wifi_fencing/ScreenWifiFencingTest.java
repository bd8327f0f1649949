/*
 * Checks ScreenWifiFencing. The first test turns fencing on, grants fine location when the add
 * button asks for it, picks from a scan that holds duplicates and an empty name, saves, and then
 * deletes the saved network; each change sends UPDATE to the running HueNotifyService. The second
 * test opens the picker with a saved list of Home and Cafe, checks that Home is already ticked,
 * and shows that adding Office appends it while Cafe, absent from the scan, is kept. scan builds a
 * ScanResult holding only an SSID, and updateSent consumes the queued service starts.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Collections;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenWifiFencingTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife re-enables clicks (a static flag) here
        RememberHelper.setWifiFencing(false);
        RememberHelper.setWifiFencingList(null);
    }

    private static ScanResult scan(String ssid) {
        // Only the SSID is set; the screen's handling of scan results is checked through this
        // field alone.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        return r;
    }

    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvWifiName)).getText().toString();
    }

    /** Whether the screen told the running service to update since the last call. */
    private static boolean updateSent(Application app) {
        boolean sent = false;
        // |= keeps draining the queue after a match, so each call sees only the starts made since
        // the previous call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) sent |= "UPDATE".equals(i.getStringExtra("ACTION"));
        return sent;
    }

    @Test
    public void userAllowsLocationPicksAScannedNetworkWhichIsKeptAndSentToTheRunningService() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Home appears twice and one name is empty; the picker below shows two rows, Home once and
        // Office.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home"), scan("Office"), scan("Home"), scan("")));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HueNotifyService.class);
        // With the service listed as running, the screen sends it UPDATE starts.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        ScreenWifiFencing screen = Robolectric.buildActivity(ScreenWifiFencing.class).setup().get();
        screen.findViewById(R.id.switchWifiFencing).performClick();
        assertTrue(RememberHelper.isWifiFencingEnabled());
        assertTrue(updateSent(app));
        screen.findViewById(R.id.fabAdd).performClick();
        // Pressing add asks for fine location before any scan is shown.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // The result is delivered by calling the handler directly with request code 111, after the
        // permission is granted, so that a later permission check agrees with it.
        screen.onRequestPermissionsResult(111, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // the scan lists each named network once
        RecyclerView found = screen.findViewById(R.id.flContainer).findViewById(R.id.recyclerView);
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("Home", rowText(found, 0));
        assertEquals("Office", rowText(found, 1));
        // Tapping a row ticks Home.
        found.getChildAt(0).performClick();
        screen.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("Home"), RememberHelper.getWifiFencingList());
        // Saving closes the picker.
        assertEquals(View.GONE, screen.findViewById(R.id.flContainer).getVisibility());
        RecyclerView saved = screen.findViewById(R.id.recyclerView);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertTrue(updateSent(app));

        saved.getChildAt(0).findViewById(R.id.imvDelete).performClick();
        // Deleting the only saved network empties the list, shows the empty state and clears the
        // stored list to null.
        assertEquals(0, saved.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clEmpty).getVisibility());
        assertNull(RememberHelper.getWifiFencingList());
        assertTrue(updateSent(app));
    }

    @Test
    public void pickerStartsFromTheSavedListAndKeepsSavedNetworksOutOfRange() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Office"), scan("Home")));
        RememberHelper.setWifiFencing(true);
        RememberHelper.setWifiFencingList(Arrays.asList("Home", "Cafe"));

        ScreenWifiFencing screen = Robolectric.buildActivity(ScreenWifiFencing.class).setup().get();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        screen.findViewById(R.id.fabAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = screen.findViewById(R.id.flContainer).findViewById(R.id.recyclerView);
        // Rows follow scan order: Office is unticked and Home, already saved, is ticked.
        assertFalse(((CheckBox) found.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        assertTrue("Home is saved", ((CheckBox) found.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        found.getChildAt(0).performClick();
        screen.findViewById(R.id.tvSave).performClick();

        // New picks are added after the saved ones, and Cafe is kept even though it is not in
        // range.
        assertEquals(Arrays.asList("Home", "Cafe", "Office"), RememberHelper.getWifiFencingList());
    }
}

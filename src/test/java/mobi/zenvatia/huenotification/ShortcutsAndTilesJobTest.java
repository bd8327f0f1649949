/*
 * Drives the launcher shortcuts and the Quick Settings tiles under Robolectric, then checks the
 * mode they leave in RememberHelper, the toasts they show and the tiles' state and labels. The
 * shortcut test first builds ScreenMain, which publishes the dynamic shortcuts. It then launches
 * ScreenShortcut or ScreenMain with each shortcut's own intent, as the launcher would fire it. Its
 * steps depend on each other: the "dnd" step expects the one-hour mode that the "dnd_1" step set.
 */
package mobi.zenvatia.huenotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.service.quicksettings.Tile;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.SelectAppModeDialog;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.services.tile_service.DndThreeService;
import mobi.zenvatia.huenotification.services.tile_service.RunTileService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher shortcuts published by the main screen, and the Quick Settings tiles. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsAndTilesJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the published dynamic shortcuts keyed by id, so a test can fetch a shortcut's
     * intent by name; if an id repeated, only its last intent would be kept.
     */
    private Map<String, Intent> shortcuts() {
        Map<String, Intent> byId = new HashMap<>();
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) byId.put(s.getId(), s.getIntent());
        return byId;
    }

    @Test
    public void mainScreenPublishesShortcutsThatCreateARuleAndSwitchDoNotDisturb() {
        Robolectric.buildActivity(ScreenMain.class).setup();
        Map<String, Intent> shortcuts = shortcuts();
        // Four shortcuts are published, but only "dnd_1", "dnd" and "create" are launched below.
        assertEquals(4, shortcuts.size());

        Activity dnd1 = Robolectric.buildActivity(ScreenShortcut.class, shortcuts.get("dnd_1")).setup().get();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_1H, RememberHelper.getMode());
        assertEquals(app.getString(R.string.dnd_1h_on), ShadowToast.getTextOfLatestToast());
        assertTrue(dnd1.isFinishing());

        // With the service marked as stopped, the "dnd" shortcut leaves the mode at the one hour
        // set above and reminds the user to turn the service on instead.
        RememberHelper.setServiceRunning(false);
        Robolectric.buildActivity(ScreenShortcut.class, shortcuts.get("dnd")).setup();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_1H, RememberHelper.getMode());
        assertEquals(app.getString(R.string.turn_on_remind), ShadowToast.getTextOfLatestToast());

        ScreenMain create = Robolectric.buildActivity(ScreenMain.class, shortcuts.get("create")).setup().get();
        // Runs the main-thread work queued during setup before the dialog fragment is looked up by
        // its simple-name tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(create.findFragment(SelectAppModeDialog.class.getSimpleName()));
    }

    @Test
    public void tilesSwitchTheModesAndTheServiceAndShowTheState() {
        DndThreeService dnd3 = Robolectric.buildService(DndThreeService.class).create().get();
        dnd3.onStartListening();
        Tile tile = dnd3.getQsTile();
        // Before the first click the tile is off and shows its fixed name; after the click its
        // label is the time left, three hours at the start.
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertEquals(app.getString(R.string.dnd_3h_), tile.getLabel());
        dnd3.onClick();
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals("3:00", tile.getLabel());    // the time left

        RunTileService run = Robolectric.buildService(RunTileService.class).create().get();
        run.onStartListening();
        // A "stop" label means the tile takes the service as running, so a click asks the service
        // to stop.
        assertEquals(app.getString(R.string.stop), run.getQsTile().getLabel());
        run.onClick();
        Intent stop = null;
        // Drains every service start queued so far and keeps the last one that carries an ACTION
        // extra; if none does, stop stays null and the assertion below throws a
        // NullPointerException.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.hasExtra(HueNotifyService.ACTION)) stop = i;
        }
        assertEquals(HueNotifyService.STOP, stop.getStringExtra(HueNotifyService.ACTION));
    }
}

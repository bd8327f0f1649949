/*
 * Runs the upgrade from a version-1 database end to end. ScreenDbVerify flags the migration, and
 * ScreenMain forwards to ScreenDataMigration. That screen either moves the old rule onto the
 * bridge's rooms and lights once a bridge is picked, or deletes the old rules on cancel. setUp
 * writes the old database by hand, stores the old light selection in preferences, and starts a
 * bridge whose address goes into a system property; tearDown stops it through RoomJobs. Results
 * arrive asynchronously, so the steps poll with RoomJobs.waitFor instead of asserting at once.
 */
package mobi.zenvatia.huenotification.screen_data_migrate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.tumblr.remember.Remember;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_db_verify.ScreenDbVerify;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.screen_main.select_brigde_dlg.SelectBridgesFragment;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.hue.HueBridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {
    private HueBridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        // Destroys the app's database instance first, so the file written below is what the app
        // opens next.
        HueNotificationDb.destroyInstance();
        // the stand-in's bridge with its "Hall spot" (3) taken out of the living room (1)
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/hue/bridge.json")), "UTF-8"));
        // Group 1 keeps only lights 1 and 2, so light 3 lies outside that room. The group and
        // light ids expected after migration depend on this edit.
        data.getJSONObject("groups").getJSONObject("1").put("lights", new JSONArray("[\"1\",\"2\"]"));
        bridge = new HueBridgeStandIn(0, data.toString());
        bridge.start();
        System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, bridge.getAddress());
        bridge.pressLinkButton();
        // a database left by version 1 of the app: one rule, no event table, its light kept in the preferences
        File file = RuntimeEnvironment.getApplication().getDatabasePath("hue-notification-database");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old table has no groupIds or lightIds columns. setVersion(1) marks the file as the
        // old schema, so the app upgrades it on its next open.
        old.execSQL("CREATE TABLE `AppItem` (`lastModify` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `app_name` TEXT, `color` INTEGER, `brightness_percent` INTEGER, `mode` TEXT)");
        old.execSQL("INSERT INTO AppItem (lastModify, package_name, app_name, color, brightness_percent, mode) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{1L, "com.example.chat", "Chat", 0xff0000, 80, "Blink_5"});
        old.setVersion(1);
        old.close();
        // The migration reads this comma-separated list and clears it afterwards, as the null
        // check of getSelectedLightIdentify in the first test requires.
        Remember.putString("lightSelected", "3,4");
    }

    @After
    public void tearDown() {
        RoomJobs.stop(bridge);
    }

    @Test
    public void upgradeOpensMigrationWhichMovesThePreferenceLightsIntoTheRuleAfterConnecting() throws Exception {
        ScreenDataMigration migration = openMigrationFromTheLauncher();
        RecyclerView rules = migration.findViewById(R.id.data_migrate_rcv);
        RoomJobs.waitFor("the migrated rule", () -> rules.getChildCount() == 1);
        assertEquals("Chat", ((TextView) rules.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        migration.findViewById(R.id.data_migrate_next_btn).performClick();
        RoomJobs.waitFor("the bridge picker", () -> migration.getFragmentManager().findFragmentByTag(SelectBridgesFragment.TAG) != null);
        DialogFragment picker = (DialogFragment) migration.getFragmentManager().findFragmentByTag(SelectBridgesFragment.TAG);
        RecyclerView rows = picker.getDialog().findViewById(R.id.bridge_rcv);
        RoomJobs.waitFor("one bridge in the picker", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();

        RoomJobs.waitFor("the migration done", () -> !RememberHelper.getMigrateV3());
        // groupIds and lightIds are stored as JSON array text. They are waited for because they
        // may be written after the migrate flag clears.
        RoomJobs.waitFor("the rule's room ids", () -> "[\"2\"]".equals(query("SELECT groupIds FROM AppItem")));
        assertEquals("[\"3\"]", query("SELECT lightIds FROM AppItem"));
        assertNull(RememberHelper.getSelectedLightIdentify());
        // The inform dialog must be confirmed before the migration screen moves on to ScreenMain.
        confirm(migration);
        assertEquals(ScreenMain.class.getName(), shadowOf(migration).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelDeletesTheOldRules() throws Exception {
        ScreenDataMigration migration = openMigrationFromTheLauncher();
        migration.findViewById(R.id.data_migrate_cancel_btn).performClick();
        // Cancel asks for confirmation first. Only then are the rules deleted, and a second inform
        // dialog follows the deletion.
        confirm(migration);
        RoomJobs.waitFor("the migration done", () -> !RememberHelper.getMigrateV3());
        RoomJobs.waitFor("no rules left", () -> "0".equals(query("SELECT COUNT(*) FROM AppItem")));
        confirm(migration);
        assertEquals(ScreenMain.class.getName(), shadowOf(migration).getNextStartedActivity().getComponent().getClassName());
    }

    private ScreenDataMigration openMigrationFromTheLauncher() throws Exception {
        Activity verify = Robolectric.buildActivity(ScreenDbVerify.class).setup().get();
        // ScreenDbVerify picks its next screen asynchronously. peek leaves the intent queued, so
        // getNextStartedActivity can pass it to ScreenMain, which in turn starts
        // ScreenDataMigration.
        RoomJobs.waitFor("the next screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        assertTrue(RememberHelper.getMigrateV3());
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        Intent migrate = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenDataMigration.class.getName(), migrate.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenDataMigration.class, migrate).setup().get();
    }

    private static void confirm(Activity a) throws InterruptedException {
        RoomJobs.waitFor("the inform dialog", () -> a.getFragmentManager().findFragmentByTag(InformDialog.TAG) != null);
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag(InformDialog.TAG);
        dialog.getDialog().findViewById(R.id.positive_btn).performClick();
        // Idles the main looper so the click's posted work runs before the caller checks which
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String query(String sql) {
        Cursor c = HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication()).query(sql, null);
        try {
            // Returns the first column of the first row as text, or null when there are no rows.
            // The cursor is closed even if reading throws.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}

/*
 * Builds a rule through the whole UI, once for an installed app and once for a system event. The
 * path runs from add rule on ScreenMain through the mode choice and the app or event list to
 * ScreenEditEffect, then saves back to ScreenMain. Each test reads the saved rule from the main
 * list's adapter. It then opens the picker screen again to check that the chosen entry is struck
 * through and no longer clickable. The rooms and lights screen is never started; its result is fed
 * straight to the edit screen.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.dialogs.ColorPickerDialog;
import mobi.zenvatia.huenotification.screen_main.NotifyAdapter;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_select_application.ScreenSelectApplication;
import mobi.zenvatia.huenotification.screen_select_system_app.ScreenSelectSystemApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateRuleTest {

    @After
    public void closeDb() {
        // Destroys the database instance after each test, so saved rules do not carry into the
        // next one.
        HueNotificationDb.destroyInstance();
    }

    @Test
    public void aRuleForAnAppIsMadeFromTheMainScreenAndListedThere() throws Exception {
        // Two apps are installed, so the app list must show exactly 2 entries before Mail is
        // picked.
        installApp("com.example.chat", "Chat");
        installApp("com.example.mail", "Mail");
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        settle();
        click(main, main.getString(R.string.add_rule));
        click(main, main.getString(R.string.select_app_mode_notification));
        ScreenSelectApplication apps = next(main, ScreenSelectApplication.class);
        RecyclerView appList = apps.findViewById(R.id.recyclerView);
        // The adapter can still be null while the list loads, so it is checked before counting.
        until(() -> appList.getAdapter() != null && appList.getAdapter().getItemCount() == 2, "the launcher apps listed");
        click(apps, "Mail");

        ScreenEditEffect edit = next(apps, ScreenEditEffect.class);
        assertEquals("Mail", ((TextView) edit.findViewById(R.id.tvName)).getText().toString());
        click(edit, edit.getString(R.string.blink));
        click(edit, edit.getString(R.string.edit_effect_plus));     // 3 blinks become 4
        click(edit, "Change colour");
        // The picker is found by its tag in the edit screen's fragment manager. The third cell of
        // its grid is the one the test expects to be saved as Color.rgb(255, 0, 0).
        ColorPickerDialog picker = (ColorPickerDialog) edit.getFragmentManager().findFragmentByTag(ColorPickerDialog.TAG);
        ((ViewGroup) picker.getView().findViewById(R.id.color_picker_grid)).getChildAt(2).performClick();  // red
        ((SeekBar) edit.findViewById(R.id.sbBrightness)).setProgress(60);
        pickRoomsAndLights(edit, Arrays.asList("1"), Arrays.asList("5"));
        click(edit, edit.getString(R.string.save));

        ScreenMain back = next(edit, ScreenMain.class);
        // The cast holds because an app rule was saved; a system event rule comes back as
        // EventItem instead.
        AppItem rule = (AppItem) shownRule(back);
        assertEquals("com.example.mail", rule.getPackageName());
        assertEquals("Mail", rule.getAppName());
        assertEquals("Blink", rule.getEffect().getEffectMode());
        assertEquals(4, rule.getEffect().getBlinkCount());
        assertEquals(Color.rgb(255, 0, 0), rule.getEffect().getColor());
        assertEquals(60, rule.getEffect().getBriPercent());
        assertEquals(Arrays.asList("1"), rule.getGroupIds());
        assertEquals(Arrays.asList("5"), rule.getLightsIds());

        // the app list now marks Mail as set: struck through, not to be picked again
        ScreenSelectApplication again = Robolectric.buildActivity(ScreenSelectApplication.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getChildCount() == 2, "the apps listed again");
        TextView mail = findRow(list, "Mail");
        assertTrue((mail.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(((View) mail.getParent()).isClickable());
    }

    @Test
    public void aRuleForASystemEventIsMadeFromTheMainScreenAndListedThere() throws Exception {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        settle();
        click(main, main.getString(R.string.add_rule));
        click(main, main.getString(R.string.select_app_mode_system_event));
        ScreenSelectSystemApp events = next(main, ScreenSelectSystemApp.class);
        RecyclerView eventList = events.findViewById(R.id.recyclerView);
        until(() -> eventList.getAdapter().getItemCount() == 8, "the 8 events listed");
        click(events, events.getString(R.string.low_battery));

        ScreenEditEffect edit = next(events, ScreenEditEffect.class);
        click(edit, edit.getString(R.string.effect_still));
        // An empty room list with lights 2 and 3 checks that a rule may target lights alone.
        pickRoomsAndLights(edit, new ArrayList<>(), Arrays.asList("2", "3"));
        click(edit, edit.getString(R.string.save));

        ScreenMain back = next(edit, ScreenMain.class);
        EventItem rule = (EventItem) shownRule(back);
        assertEquals(SystemEventNames.KEY_LOW_BATTERY, rule.getKey());
        assertEquals("Still", rule.getEffect().getEffectMode());
        assertEquals(Arrays.asList("2", "3"), rule.getLightsIds());

        ScreenSelectSystemApp again = Robolectric.buildActivity(ScreenSelectSystemApp.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // Waiting for more than 3 child views gives findRow, which looks only at attached
        // children, enough bound rows to scan.
        until(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 3, "the events listed again");
        TextView lowBattery = findRow(list, again.getString(R.string.low_battery));
        assertTrue((lowBattery.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(((View) lowBattery.getParent()).isClickable());
    }

    /** The rooms and lights screen answers the edit screen with the picked ids. */
    private static void pickRoomsAndLights(ScreenEditEffect edit, List<String> rooms, List<String> lights) throws Exception {
        click(edit, edit.getString(R.string.edit_effect_choose_targets));
        // The edit screen starts the picker. The test takes that intent and answers it with
        // RESULT_OK and the chosen ids under selectedGroups and selectedLights, as the real
        // picker's reply would arrive.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectedGroups", new ArrayList<>(rooms))
                .putStringArrayListExtra("selectedLights", new ArrayList<>(lights)));
        // settle() lets the edit screen apply the result before the caller saves.
        settle();
    }

    /** The one rule in the main screen's list (after the unlock row), with its name on the row. */
    private static NotifyEventItem shownRule(ScreenMain main) throws Exception {
        RecyclerView rules = main.findViewById(R.id.rvListNotifications);
        // Two items: the unlock row at 0 and the rule at 1, so getAppItemAt(1) is the new rule.
        // The row's name is checked against the app name or, for an event rule, the low_battery
        // text.
        until(() -> rules.getAdapter().getItemCount() == 2, "the rule listed");
        NotifyEventItem rule = ((NotifyAdapter) rules.getAdapter()).getAppItemAt(1);
        String name = rule instanceof AppItem ? ((AppItem) rule).getAppName() : main.getString(R.string.low_battery);
        assertEquals(name, ((TextView) rules.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        return rule;
    }

    /**
     * Scans only the attached child rows for a tvName equal to the given text. A row that is not
     * attached is not found, and the call fails with AssertionError.
     */
    private static TextView findRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvName);
            if (name.contentEquals(tv.getText())) return tv;
        }
        throw new AssertionError("no row " + name);
    }
}

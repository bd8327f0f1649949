/*
 * Robolectric test of how a rule gets its targets. It opens a rule's edit screen from ScreenMain,
 * follows its add-group request to ScreenSelectRoom, and switches on a room and a light that is in
 * no room. It then hands the result back through the rule's shadow. A second rule opened
 * afterwards must pass both choices to the picker in its extras, and the picker must show them
 * checked. openRule walks ScreenMain's add-rule dialog and the event list, building each next
 * activity from the intent the previous one started.
 */
package mobi.zenvatia.huenotification.screen_groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;
import java.util.Arrays;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import mobi.zenvatia.huenotification.screen_select_system_app.ScreenSelectSystemApp;
import standin.hue.HueBridgeStandIn;

/** Choose targets: a rule's "add group" opens the room picker; the choice comes back to the rule and to new rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooseTargetsTest {
    /**
     * A fresh bridge is started for each test, and tearDown also clears the app's connection and
     * database through RoomJobs.stop.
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
    public void roomAndLightGoBackToTheRuleAndStartTheNextRule() throws Exception {
        // The main screen from pairing is kept, so both rules are opened from the same paired
        // ScreenMain.
        ScreenMain main = RoomJobs.pairOnScreenMain().get();
        RoomJobs.deleteOnBridge(bridge, "2");      // so the bed lamp is in no room: a single light
        ScreenEditEffect rule = openRule(main, R.string.low_battery);
        rule.findViewById(R.id.screen_edit_add_group).performClick();
        // The rule starts the picker for a result, and this intent is used both to build the
        // picker and to route its result back.
        Intent pick = shadowOf(rule).getNextStartedActivityForResult().intent;
        assertEquals(ScreenSelectRoom.class.getName(), pick.getComponent().getClassName());

        ScreenSelectRoom rooms = Robolectric.buildActivity(ScreenSelectRoom.class, pick).setup().get();
        // The picker fills its list over several looper passes, so this waits for the lamp's row
        // to appear.
        RoomJobs.waitFor("the bed lamp as a single light", () -> RoomJobs.row(rooms, "Bed lamp") != null);
        // touch presses each switch around the click, so the app takes the change as the user's
        // own.
        RoomJobs.touch(RoomJobs.row(rooms, "Living room").findViewById(R.id.cell_group_switch));
        RoomJobs.touch(RoomJobs.row(rooms, "Bed lamp").findViewById(R.id.cell_light_switch));
        rooms.findViewById(R.id.fragment_room_light_save).performClick();
        ShadowActivity shadowRooms = shadowOf(rooms);
        assertEquals(Activity.RESULT_OK, shadowRooms.getResultCode());
        // receiveResult hands the picker's result code and intent to the rule as a returning
        // activity would, matched by the same request intent.
        shadowOf(rule).receiveResult(pick, shadowRooms.getResultCode(), shadowRooms.getResultIntent());
        // One room and one light make "room : 1" and "lights : 1", joined by a newline.
        assertEquals(rule.getString(R.string.room) + " : 1\n" + rule.getString(R.string.lights) + " : 1",
                ((TextView) rule.findViewById(R.id.screen_edit_effect_group_selected)).getText().toString());

        // a new rule starts from the last choice, and the picker shows it checked
        ScreenEditEffect next = openRule(main, R.string.event_bluetooth_on);
        next.findViewById(R.id.screen_edit_add_group).performClick();
        Intent pickAgain = shadowOf(next).getNextStartedActivityForResult().intent;
        // Group "1" is Living room and light "4" is the Bed lamp, so the new rule starts from the
        // previous choice.
        assertEquals(Arrays.asList("1"), pickAgain.getStringArrayListExtra(ScreenSelectRoom.EXTRA_SELECTED_GROUPS));
        assertEquals(Arrays.asList("4"), pickAgain.getStringArrayListExtra(ScreenSelectRoom.EXTRA_SELECTED_LIGHTS));
        ScreenSelectRoom roomsAgain = Robolectric.buildActivity(ScreenSelectRoom.class, pickAgain).setup().get();
        RoomJobs.idle();
        // This is checked after idling, since the rows are filled in after setup.
        assertTrue(((Checkable) RoomJobs.row(roomsAgain, "Living room").findViewById(R.id.cell_group_switch)).isChecked());
        assertTrue(((Checkable) RoomJobs.row(roomsAgain, "Bed lamp").findViewById(R.id.cell_light_switch)).isChecked());
    }

    /** ScreenMain's add row, "system app" in the mode dialog, then the event: the rule's edit screen. */
    private static ScreenEditEffect openRule(ScreenMain main, int eventName) throws Exception {
        // The add-rule text is searched for across the whole decor view and clicked through its
        // clickable parent.
        RoomJobs.click(main.getWindow().getDecorView(), main.getString(R.string.add_rule));
        RoomJobs.idle();
        // The mode dialog's system app row leads ScreenMain to start the event list.
        ShadowDialog.getLatestDialog().findViewById(R.id.system_app_root).performClick();
        // The event list is built from the intent ScreenMain started, since Robolectric records
        // started activities and does not launch them.
        Activity events = Robolectric.buildActivity(ScreenSelectSystemApp.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RoomJobs.idle();
        // The event is found by its displayed string, and clicking it starts the rule's edit
        // screen.
        RoomJobs.click(events.getWindow().getDecorView(), events.getString(eventName));
        ScreenEditEffect rule = Robolectric.buildActivity(ScreenEditEffect.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        RoomJobs.idle();
        return rule;
    }
}

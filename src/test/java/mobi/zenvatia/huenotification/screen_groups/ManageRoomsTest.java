/*
 * Robolectric tests of room management in ScreenSelectRoom against a fresh bridge with rooms "1"
 * (Living room) and "2" (Bedroom). One test creates a room, including the empty-name message. The
 * other renames a room, with a taken-name check, and then deletes it. setUp pairs through
 * ScreenMain first, so the picker opened with a plain intent finds a connected bridge, and the
 * shared rooms field holds that picker for both tests. Each change is confirmed twice, in the
 * bridge's group data and in the shown list, through RoomJobs.waitFor.
 */
package mobi.zenvatia.huenotification.screen_groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.hue.HueBridgeStandIn;

/** Manage rooms: the room picker creates, edits and deletes rooms on the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ManageRoomsTest {
    private HueBridgeStandIn bridge;
    /**
     * The picker built in setUp, opened with no groups or lights selected.
     */
    private ScreenSelectRoom rooms;

    @Before
    public void setUp() throws Exception {
        bridge = RoomJobs.startBridge();
        RoomJobs.pairOnScreenMain();
        // the intent ScreenEditEffect's "add group" builds for a rule with no targets
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ScreenSelectRoom.class);
        rooms = Robolectric.buildActivity(ScreenSelectRoom.class, pick).setup().get();
        RoomJobs.idle();
    }

    @After
    public void tearDown() {
        RoomJobs.stop(bridge);
    }

    @Test
    public void newRoomTakesItsLightOutOfTheOtherRoom() throws Exception {
        // The group action opens the new-room editor with its name still empty.
        rooms.findViewById(R.id.fragment_light_group_action).performClick();
        RoomJobs.idle();
        rooms.findViewById(R.id.fragment_edit_group_save).performClick();
        RoomJobs.idle();
        // Saving with no name must show the empty-name message, and no group is created at this
        // point.
        assertEquals(rooms.getString(R.string.fragment_edit_room_name_empty), dialogText());

        // The dialog is dismissed so that later lookups of the latest dialog do not find it again.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) rooms.findViewById(R.id.fragment_edit_room_ed)).setText("Den");
        rooms.findViewById(R.id.fragment_edit_light_class_root).performClick();
        RoomJobs.idle();
        // Kitchen is picked by its displayed text from the class list, and the bridge stores it as
        // "Kitchen".
        RoomJobs.click(rooms.getWindow().getDecorView(), rooms.getString(R.string.hue_room_kitchen));
        RoomJobs.idle();
        // The TV strip, light "2", belongs to Living room in the bridge data.
        RoomJobs.touch(RoomJobs.row(rooms, "TV strip").findViewById(R.id.cell_light_cb));
        rooms.findViewById(R.id.fragment_edit_group_save).performClick();
        RoomJobs.waitFor("the new room on the bridge", () -> bridge.getGroupIds().size() == 3);

        JSONObject den = bridge.getGroup("3");
        assertEquals("Den", den.getString("name"));
        assertEquals("Kitchen", den.getString("class"));
        assertEquals("[\"2\"]", den.getJSONArray("lights").toString());
        // Moving light "2" into the new room takes it out of group "1", which keeps lights "1" and
        // "3".
        assertEquals("[\"1\",\"3\"]", bridge.getGroup("1").getJSONArray("lights").toString());
        RoomJobs.waitFor("the new room in the list", () -> RoomJobs.row(rooms, "Den") != null);
    }

    @Test
    public void roomIsRenamedUnlessTheNameIsTakenAndThenDeleted() throws Exception {
        // Bedroom is group "2", whose name is checked on the bridge below.
        RoomJobs.row(rooms, "Bedroom").performClick();
        RoomJobs.idle();
        EditText name = rooms.findViewById(R.id.fragment_edit_room_ed);
        // Another room already uses this name, so the caption must show and saving must be
        // disabled until the name changes.
        name.setText("Living room");
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.fragment_edit_name_caption).getVisibility());
        assertFalse(rooms.findViewById(R.id.fragment_edit_group_save).isEnabled());
        name.setText("Guest room");
        rooms.findViewById(R.id.fragment_edit_group_save).performClick();
        RoomJobs.waitFor("the new name on the bridge", () -> "Guest room".equals(bridge.getGroup("2").optString("name")));
        RoomJobs.waitFor("the new name in the list", () -> RoomJobs.row(rooms, "Guest room") != null);
        RoomJobs.row(rooms, "Guest room").performClick();
        RoomJobs.idle();
        rooms.findViewById(R.id.fragment_edit_name_delete).performClick();
        RoomJobs.idle();
        // The delete is confirmed by clicking the dialog's OK text.
        RoomJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rooms.getString(R.string.ok));
        // Only group "1" may remain on the bridge after the delete.
        RoomJobs.waitFor("the room gone from the bridge", () -> bridge.getGroupIds().equals(Arrays.asList("1")));
        RoomJobs.waitFor("the room gone from the list", () -> RoomJobs.row(rooms, "Guest room") == null);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString();
    }
}

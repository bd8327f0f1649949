package mobi.zenvatia.huenotification.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.hue.HueBridgeStandIn;

/** The room rules the jobs rest on; the stand-in bridge has Living room (1) = lights 1,2,3 and Bedroom (2) = light 4. */
@RunWith(RobolectricTestRunner.class)
public class HueManagerTest {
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
    public void conflictResolutionTakesTheChosenLightsOutOfTheOtherRooms() throws Exception {
        RoomJobs.pairOnScreenMain();
        // The bridge from pairing, which holds the rooms and lights listed in the class comment.
        Bridge paired = BridgeSingleton.getInstance();

        // a new room with lights 2 and 4: both rooms give them up
        Map<String, List<String>> resolved = lightsById(HueManager.getResolveConflictGroup(null, Arrays.asList("2", "4"), paired));
        // The Living room gives up light 2 and keeps 1 and 3, and the Bedroom gives up its only
        // light 4.
        assertEquals(Arrays.asList("1", "3"), resolved.get("1"));
        assertEquals(Collections.emptyList(), resolved.get("2"));

        // the edited Living room takes light 4: only the bedroom gives it up, the Living room is left as it is
        resolved = lightsById(HueManager.getResolveConflictGroup("1", Arrays.asList("1", "4"), paired));
        // The Bedroom is emptied, and the room being edited is left as it is.
        assertEquals(Collections.emptyList(), resolved.get("2"));
        assertEquals(Arrays.asList("1", "2", "3"), resolved.get("1"));

        // lights in no room: nothing to resolve
        assertEquals(Collections.emptyList(), HueManager.getResolveConflictGroup(null, Collections.singletonList("9"), paired));
        assertNull(HueManager.getResolveConflictGroup(null, Collections.emptyList(), paired));
        // the bridge itself is not changed here
        assertEquals("[\"1\",\"2\",\"3\"]", bridge.getGroup("1").getJSONArray("lights").toString());
    }

    @Test
    public void lightsOfARuleAreItsRoomsLightsAndItsSingleLightsOnce() throws Exception {
        RoomJobs.pairOnScreenMain();
        Bridge paired = BridgeSingleton.getInstance();

        // Rooms 1 and 9 (9 is not on the bridge and is skipped) give lights 1, 2 and 3, and the
        // single lights 2 and 4 add 4. The lists are compared as sets, so order is not checked.
        assertEquals(new TreeSet<>(Arrays.asList("1", "2", "3", "4")), new TreeSet<>(
                HueManager.getLightIdsFrom(Arrays.asList("1", "9"), new ArrayList<>(Arrays.asList("2", "4")), paired)));
        // Room 2 expands to light 4 when there are no single lights.
        assertEquals(new TreeSet<>(Collections.singletonList("4")),
                new TreeSet<>(HueManager.getLightIdsFrom(Collections.singletonList("2"), null, paired)));
        // With no rooms, the single lights come back as they are.
        assertEquals(Collections.singletonList("3"), HueManager.getLightIdsFrom(null, Collections.singletonList("3"), paired));
        // Without a bridge, rooms cannot be expanded and the result is empty.
        assertTrue(HueManager.getLightIdsFrom(Collections.singletonList("1"), null, null).isEmpty());
    }

    @Test
    public void missingRoomIdsAreDroppedFromARule() {
        Map<String, Group> rooms = new HashMap<>();
        rooms.put("1", new Group());
        rooms.put("3", new Group());
        List<String> ruleRooms = new ArrayList<>(Arrays.asList("1", "2", "3", "7"));
        // The list is pruned in place and the same instance is returned; rooms 2 and 7 are not in
        // the map and are removed.
        assertSame(ruleRooms, HueManager.removeNotExistsGroupId(ruleRooms, rooms));
        assertEquals(Arrays.asList("1", "3"), ruleRooms);

        // no room list from the bridge: the rule keeps its rooms
        List<String> kept = new ArrayList<>(Arrays.asList("1", "2"));
        // A null room map leaves the rule unchanged, while an empty map removes every room.
        assertEquals(Arrays.asList("1", "2"), HueManager.removeNotExistsGroupId(kept, null));
        assertEquals(Collections.emptyList(), HueManager.removeNotExistsGroupId(new ArrayList<>(Arrays.asList("5")), new HashMap<>()));
    }

    /**
     * Keys each room's light ids by its identifier; if two rooms shared an id, the later one would
     * overwrite the earlier.
     */
    private static Map<String, List<String>> lightsById(List<Group> groups) {
        Map<String, List<String>> byId = new HashMap<>();
        for (Group g : groups) byId.put(g.getIdentifier(), g.getLightIds());
        return byId;
    }
}

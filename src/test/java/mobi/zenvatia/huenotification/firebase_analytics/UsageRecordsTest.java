package mobi.zenvatia.huenotification.firebase_analytics;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import java.util.Map;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import standin.hue.HueBridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class UsageRecordsTest {
    private HueBridgeStandIn bridge;

    @Before
    public void startBridge() throws Exception {
        bridge = RoomJobs.startBridge();
    }

    @After
    public void tearDown() {
        // Stops the bridge before reset so no bridge work posts into the next test.
        RoomJobs.stop(bridge);
        reset();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device() {
        Object[] read = new Object[1];
        FirebaseDbConstance.getDeviceDb(RememberHelper.getDeviceId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (Map<String, Object>) read[0];
    }

    @Test
    public void theStartAndTheBridgeAndTheListenerAreRecordedInTheDatabase() throws Exception {
        RoomJobs.pairOnScreenMain();
        // Calls onListenerConnected directly, as the system would once access is granted.
        Robolectric.buildService(BaseAppNotificationHandlerService.class).create().get().onListenerConnected();

        Map<String, Object> device = device();
        assertNotNull("the device's address", device.get("ip"));
        assertTrue(((Map<?, ?>) device.get("installedApps")).containsValue("mobi.zenvatia.huenotification"));
        Map<?, ?> bridges = (Map<?, ?>) device.get("bridges");
        assertEquals(1, bridges.size());
        // The selected bridge's id must equal the key of the only recorded bridge.
        assertEquals(bridges.keySet().iterator().next(), ((Map<?, ?>) device.get("selectedBridge")).get("id"));
        assertFalse(((Map<?, ?>) device.get("lights")).isEmpty());
        Map<?, ?> events = (Map<?, ?>) device.get("notificationEvents");
        // The counters compare as Long because the Firebase client reads whole numbers back as
        // Long.
        assertEquals(1L, events.get("onCreate"));
        assertEquals(1L, events.get("onListenerConnected"));
    }
}

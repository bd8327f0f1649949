package mobi.zenvatia.huenotification.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInitializerTest {

    @After
    public void closeDb() {
        HueNotificationDb.destroyInstance();
    }

    @Test
    public void savesAnAppRuleAndAnEventRuleAndReadsThemBackWithTheirTargets() throws Exception {
        HueNotificationDb db = HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication());
        int[] saved = {0};
        DatabaseInitializer.OnInsertItemListener done = new DatabaseInitializer.OnInsertItemListener() {
            @Override public void onInsertComplete() { saved[0]++; }
            @Override public void onItemNotAvailable() { fail("insert failed"); }
        };
        DatabaseInitializer.saveNotifyItem(db, new AppItem("com.example.chat", "Chat",
                new AppEffect(0xFFFF0000, 80, "Blink", 3), 100L, Arrays.asList("1"), Arrays.asList("2", "3")), done);
        DatabaseInitializer.saveNotifyItem(db, new EventItem("Low battery",
                new AppEffect(0xFF00FF00, 50, "Still", 0), 200L, Arrays.asList("4"), Arrays.asList("2")), done);
        for (int i = 0; i < 100 && saved[0] < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(2, saved[0]);

        List<NotifyEventItem> all = new java.util.ArrayList<>();
        DatabaseInitializer.getNotifyItem(db, items -> all.addAll(Arrays.asList(items)));
        for (int i = 0; i < 100 && all.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(2, all.size());
        AppItem app = (AppItem) all.get(0);
        assertEquals("com.example.chat", app.getPackageName());
        assertEquals("Blink", app.getEffect().getEffectMode());
        assertEquals(3, app.getEffect().getBlinkCount());
        assertEquals(Arrays.asList("1"), app.getGroupIds());
        assertEquals(Arrays.asList("2", "3"), app.getLightsIds());
        EventItem event = (EventItem) all.get(1);
        assertEquals("Low battery", event.getKey());
        assertEquals(Arrays.asList("4"), event.getGroupIds());  // the app passes rooms first, as for an AppItem
    }
}

/*
 * Checks that the launcher screen ScreenDbVerify deletes stored phone-call event rules and shows
 * an apology fragment instead of moving on. It continues to ScreenMain only when continue is
 * tapped. The database instance is destroyed before and after the test, so the rows inserted here
 * neither come from nor leak into other tests.
 */
package mobi.zenvatia.huenotification.screen_db_verify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import java.time.Duration;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallCleanupTest {

    @Before
    public void setUp() {
        HueNotificationDb.destroyInstance();
    }

    @After
    public void tearDown() {
        HueNotificationDb.destroyInstance();
    }

    @Test
    public void launcherDeletesPhoneCallRulesApologisesAndContinuesToTheMainScreen() throws Exception {
        HueNotificationDb db = HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication());
        // Two phone-call keys and one other key. Only Low Battery may survive, which shows the
        // cleanup matches both phone-call keys and nothing else.
        for (String key : new String[]{"Phone Call", "Phone Call missed", "Low Battery"})
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO EventItem (lastModify, `key`, mode) VALUES (?, ?, ?)", new Object[]{1L, key, "Blink"});

        FragmentActivity verify = Robolectric.buildActivity(ScreenDbVerify.class).setup().get();
        String tag = FragmentDeletePhoneCallApologize.class.getSimpleName();
        // Polls up to 50 times, each round advancing the main looper by 100 ms and sleeping 20 ms.
        // That is about 1 s of real time, during which work outside the main looper can finish
        // before the apology fragment is added.
        for (int i = 0; i < 50 && verify.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Fragment apology = verify.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no apology shown", apology);
        assertNull(shadowOf(verify).getNextStartedActivity());
        Cursor left = db.query("SELECT `key` FROM EventItem", null);
        assertTrue(left.moveToFirst());
        assertEquals("Low Battery", left.getString(0));
        assertEquals(1, left.getCount());
        left.close();

        apology.getView().findViewById(R.id.continueBtn).performClick();
        assertEquals(ScreenMain.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }
}

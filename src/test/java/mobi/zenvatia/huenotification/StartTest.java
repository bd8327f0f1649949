/*
 * Follows a start from the launcher. The launch intent reaches ScreenDbVerify, which starts
 * ScreenMain once its background work is done and then finishes itself. ScreenMain is then built
 * from that very intent and checked with no rules saved and no bridge connected.
 */
package mobi.zenvatia.huenotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import java.time.Duration;
import mobi.zenvatia.huenotification.screen_db_verify.ScreenDbVerify;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsRuleListAndBridgeStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ScreenDbVerify.class.getName(), launch.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(ScreenDbVerify.class, launch).setup().get();
        Intent next = null;
        // Polls at most 50 times; each round advances the main looper by 100 ms and sleeps 20 ms
        // of real time so the background thread can progress.
        for (int i = 0; i < 50 && next == null; i++) {      // the cleanup runs on a background thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(verify).getNextStartedActivity();
        }
        assertNotNull("ScreenDbVerify opened nothing", next);
        assertEquals(ScreenMain.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());

        ScreenMain main = Robolectric.buildActivity(ScreenMain.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rules = main.findViewById(R.id.rvListNotifications);
        // With no saved rules, the adapter holds only the row that adds one, hence a count of one.
        assertEquals("the add row alone", 1, rules.getAdapter().getItemCount());
        // The status panel shows the no-bridge message because the test connects no bridge.
        TextView message = main.findViewById(R.id.main_status_root).findViewById(R.id.message_tv);
        assertEquals(main.getString(R.string.connect_no_bridge), message.getText().toString());
    }
}

/*
 * Checks that HueNotifyService is started again after a boot broadcast and when ScreenDbVerify is
 * created, but only while RememberHelper records the service as running. The main looper is idled
 * after each broadcast so the receiver has run before the queue of started services is read.
 */
package mobi.zenvatia.huenotification.receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import mobi.zenvatia.huenotification.screen_db_verify.ScreenDbVerify;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RebootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootAndEveryScreenStartTheServiceAgainOnlyWhenItWasOn() {
        RememberHelper.setServiceRunning(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextNotifyService();
        assertNotNull("started after boot", started);
        assertEquals("START", started.getStringExtra("ACTION"));
        Robolectric.buildActivity(ScreenDbVerify.class).create();
        assertNotNull("started by the screen", nextNotifyService());

        RememberHelper.setServiceRunning(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(ScreenDbVerify.class).create();
        assertNull(nextNotifyService());
    }

    private Intent nextNotifyService() {
        // Drains the started-service queue, skipping intents for other services, and returns the
        // first one aimed at HueNotifyService. Each call consumes what it reads, so a later call
        // sees only starts made after it.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent() != null && HueNotifyService.class.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }
}

package mobi.zenvatia.huenotification.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DNDManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The last intent the manager sent the service, or null; the others are dropped. */
    private Intent lastServiceIntent() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(HueNotifyService.class.getName())) last = i;
        }
        return last;
    }

    @Test
    public void aModeReplacesAnotherAndPickingTheActiveOneTurnsItOff() {
        DNDManager.onDisturbModeStateChange(app, DoNotDisturbMode.DO_NOT_DISTURB_1H);
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_1H, RememberHelper.getMode());
        assertEquals(WidgetManager.ONE_HOUR, lastServiceIntent().getLongExtra("time", -1));
        assertEquals(WidgetManager.ONE_HOUR, RememberHelper.getDNDTime());

        DNDManager.onDisturbModeStateChange(app, DoNotDisturbMode.DO_NOT_DISTURB_3H);
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
        assertEquals(WidgetManager.THREE_HOUR, lastServiceIntent().getLongExtra("time", -1));

        DNDManager.onDisturbModeStateChange(app, DoNotDisturbMode.DO_NOT_DISTURB);
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB, RememberHelper.getMode());
        assertTrue("the 3-hour countdown is stopped", lastServiceIntent().getBooleanExtra("stopCountDown", false));

        DNDManager.onDisturbModeStateChange(app, DoNotDisturbMode.DO_NOT_DISTURB);
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
    }

    @Test
    public void nothingChangesWhileTheServiceIsOff() {
        RememberHelper.setServiceRunning(false);
        DNDManager.onDisturbModeStateChange(app, DoNotDisturbMode.DO_NOT_DISTURB_1H);
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
        assertNull(lastServiceIntent());
    }
}

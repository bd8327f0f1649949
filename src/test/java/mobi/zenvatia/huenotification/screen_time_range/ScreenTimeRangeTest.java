/*
 * Checks ScreenTimeRange. The first test picks an overnight range and checks that it is stored,
 * shown on the screen, written to the home-screen widget, and passed to the running
 * HueNotifyService, whose notification status starts with the range. It then switches Monday off
 * and shows that a newly opened screen reads back the stored values. The second test checks that
 * the picker refuses ranges shorter than five minutes, with the length measured across midnight.
 * pick opens the time dialog for a view, sets the time, confirms it and drains the looper;
 * tearDown clears the enabled flag and the stored range.
 */
package mobi.zenvatia.huenotification.screen_time_range;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.WidgetProvider;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenTimeRangeTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife re-enables clicks (a static flag) here
        // Clears the stored range so the next test starts without one.
        RememberHelper.setTimeRangeEnabled(false);
        RememberHelper.setTimeRangeValue(null);
    }

    /**
     * Drives the picker the way a user would: open it from the view, set the time, press the
     * positive button.
     */
    private static void pick(ScreenTimeRange screen, int timeView, int hour, int minute) {
        screen.findViewById(timeView).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the confirm handler's posted work, such as storing the range
        // and updating the views, has run before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overnightRangePickedOnTheScreenIsKeptShownAndSentToTheRunningService() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // A widget for WidgetProvider is created first, so the screen's update has a view to write
        // the range into.
        int widget = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.appwidget_layout);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HueNotifyService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceController<HueNotifyService> service = Robolectric.buildService(HueNotifyService.class).create();

        ScreenTimeRange screen = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        screen.findViewById(R.id.switchTimeRange).performClick();
        // The end is picked before the start, giving 22:00 to 06:00, which runs past midnight.
        pick(screen, R.id.tvTimeTo, 6, 0);
        pick(screen, R.id.tvTimeFrom, 22, 0);
        // Times are shown as two-digit hours and minutes, so 6:00 appears as "06:00".
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.tvTimeFrom)).getText().toString());
        assertEquals("06:00", ((TextView) screen.findViewById(R.id.tvTimeTo)).getText().toString());

        assertTrue(RememberHelper.isTimeRangeEnabled());
        TimeRange kept = RememberHelper.getTimeRangeValue();
        assertEquals(Arrays.asList(22, 0, 6, 0), Arrays.asList(kept.getFromH(), kept.getFromM(), kept.getToH(), kept.getToM()));
        // Enabling the range turns all seven days on.
        assertEquals(7, kept.getDays().size());
        assertEquals("From 22:00 to 06:00",
                ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.tvTimeRange)).getText().toString());
        Intent update = null;
        // Keeps the last UPDATE intent among all the queued service starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if ("UPDATE".equals(i.getStringExtra("ACTION"))) update = i;
        assertNotNull("no UPDATE sent to the service", update);
        service.withIntent(update).startCommand(0, 1);
        TextView status = shadowOf(service.get()).getLastForegroundNotification().contentView
                .apply(screen, new FrameLayout(screen)).findViewById(R.id.tvStatus);
        // The status text is passed as the failure message, so a mismatch shows what was actually
        // there.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Time range 22:00 - 06:00."));

        // Monday off, and the screen opened again shows the kept choice
        screen.findViewById(R.id.tvM).performClick();
        // A new screen reads the stored range rather than any state left in the first screen.
        ScreenTimeRange again = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        assertEquals("22:00", ((TextView) again.findViewById(R.id.tvTimeFrom)).getText().toString());
        // Tapping the Monday view removed Calendar.MONDAY from the stored days.
        assertFalse(RememberHelper.getTimeRangeValue().getDays().contains(Calendar.MONDAY));
        assertEquals(android.view.View.GONE, again.findViewById(R.id.flContainer).getVisibility());
    }

    @Test
    public void pickerRejectsRangesUnderFiveMinutesAlsoAcrossMidnight() {
        ScreenTimeRange screen = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        screen.findViewById(R.id.switchTimeRange).performClick();
        pick(screen, R.id.tvTimeTo, 0, 4);
        // 00:04 is refused with a toast naming the 5-minute minimum, and the stored end hour keeps
        // its earlier value of 23.
        assertEquals(screen.getString(R.string.time_range_not_valid, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(23, RememberHelper.getTimeRangeValue().getToH());
        pick(screen, R.id.tvTimeTo, 0, 5);
        pick(screen, R.id.tvTimeFrom, 23, 58);     // 23:58 to 00:05 is 7 minutes
        pick(screen, R.id.tvTimeFrom, 0, 1);       // 4 minutes
        TimeRange kept = RememberHelper.getTimeRangeValue();
        // The 00:01 start was refused, so the stored range is still 23:58 to 00:05.
        assertEquals(Arrays.asList(23, 58, 0, 5), Arrays.asList(kept.getFromH(), kept.getFromM(), kept.getToH(), kept.getToM()));
        // The refused pick does not change the shown start either.
        assertEquals("23:58", ((TextView) screen.findViewById(R.id.tvTimeFrom)).getText().toString());
    }
}

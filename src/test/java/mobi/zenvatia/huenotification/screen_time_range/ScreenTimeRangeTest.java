package mobi.zenvatia.huenotification.screen_time_range;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenTimeRangeTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife re-enables clicks (a static flag) here
        TimeZone.setDefault(zone);
        RememberHelper.setTimeRangeEnabled(false);
        RememberHelper.setTimeRangeValue(null);
    }

    /** Moves the local clock (through the default time zone) to hh:mm and returns that day of week. */
    private static int setLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = Math.floorMod(hour * 60 + minute - now, 24 * 60);
        if (offset > 12 * 60) offset -= 24 * 60;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60_000, "test"));
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    private static void pick(ScreenTimeRange screen, int timeView, int hour, int minute) {
        screen.findViewById(timeView).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overnightRangePickedOnTheScreenIsKeptShownAndLetsEffectsPlayOnlyInsideIt() throws Exception {
        int today = setLocalTime(23, 30);

        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.appwidget_layout);
        HueNotifyService service = Robolectric.buildService(HueNotifyService.class).create().get();

        ScreenTimeRange screen = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        screen.findViewById(R.id.switchTimeRange).performClick();
        pick(screen, R.id.tvTimeTo, 6, 0);
        pick(screen, R.id.tvTimeFrom, 22, 0);
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.tvTimeFrom)).getText().toString());
        assertEquals("06:00", ((TextView) screen.findViewById(R.id.tvTimeTo)).getText().toString());

        assertTrue(RememberHelper.isTimeRangeEnabled());
        TimeRange kept = RememberHelper.getTimeRangeValue();
        assertEquals(Arrays.asList(22, 0, 6, 0), Arrays.asList(kept.getFromH(), kept.getFromM(), kept.getToH(), kept.getToM()));
        assertEquals(7, kept.getDays().size());
        assertEquals("From 22:00 to 06:00",
                ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.tvTimeRange)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the notification's refresh
        Notification shown = shadowOf(service).getLastForegroundNotification();
        TextView status = shown.contentView.apply(screen, new FrameLayout(screen)).findViewById(R.id.tvStatus);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Time range 22:00 - 06:00."));

        Method timeGate = HueNotifyService.class.getDeclaredMethod("scheduleForegroundRefresh");
        timeGate.setAccessible(true);
        assertTrue((boolean) timeGate.invoke(service));

        // today off: tonight is outside the range, and the screen opened again shows the kept choice
        int[] dayViews = {R.id.tvS, R.id.tvM, R.id.tvT, R.id.tvW, R.id.tvTh, R.id.tvF, R.id.tvSa};
        screen.findViewById(dayViews[today - 1]).performClick();
        assertFalse((boolean) timeGate.invoke(service));
        ScreenTimeRange again = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        assertEquals("22:00", ((TextView) again.findViewById(R.id.tvTimeFrom)).getText().toString());
        assertFalse(RememberHelper.getTimeRangeValue().getDays().contains(today));
        assertEquals(android.view.View.GONE, again.findViewById(R.id.flContainer).getVisibility());
    }

    @Test
    public void pickerRejectsRangesUnderFiveMinutesAlsoAcrossMidnight() {
        ScreenTimeRange screen = Robolectric.buildActivity(ScreenTimeRange.class).setup().get();
        screen.findViewById(R.id.switchTimeRange).performClick();
        pick(screen, R.id.tvTimeTo, 0, 4);
        assertEquals(screen.getString(R.string.time_range_not_valid, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(23, RememberHelper.getTimeRangeValue().getToH());
        pick(screen, R.id.tvTimeTo, 0, 5);
        pick(screen, R.id.tvTimeFrom, 23, 58);     // 23:58 to 00:05 is 7 minutes
        pick(screen, R.id.tvTimeFrom, 0, 1);       // 4 minutes
        TimeRange kept = RememberHelper.getTimeRangeValue();
        assertEquals(Arrays.asList(23, 58, 0, 5), Arrays.asList(kept.getFromH(), kept.getFromM(), kept.getToH(), kept.getToM()));
        assertEquals("23:58", ((TextView) screen.findViewById(R.id.tvTimeFrom)).getText().toString());
    }
}

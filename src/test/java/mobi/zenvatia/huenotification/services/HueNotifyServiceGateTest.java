package mobi.zenvatia.huenotification.services;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time-range gate that HueNotifyService checks before it plays an effect. */
@RunWith(RobolectricTestRunner.class)
public class HueNotifyServiceGateTest {
    private final TimeZone zone = TimeZone.getDefault();
    private HueNotifyService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(HueNotifyService.class).create().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        RememberHelper.setTimeRangeEnabled(false);
        RememberHelper.setTimeRangeValue(null);
    }

    /** Moves the local clock (through the default time zone) to hh:mm and returns that day of week. */
    public static int setLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = Math.floorMod(hour * 60 + minute - now, 24 * 60);
        if (offset > 12 * 60) offset -= 24 * 60;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60_000, "test"));
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int dayBefore(int day) {
        return day == Calendar.SUNDAY ? Calendar.SATURDAY : day - 1;
    }

    private boolean timeGate(int fromH, int fromM, int toH, int toM, Integer... days) throws Exception {
        RememberHelper.setTimeRangeEnabled(true);
        RememberHelper.setTimeRangeValue(new TimeRange(fromH, fromM, toH, toM, new ArrayList<>(Arrays.asList(days))));
        return gate("scheduleForegroundRefresh");
    }

    private boolean gate(String name) throws Exception {
        Method m = HueNotifyService.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return (boolean) m.invoke(service);
    }

    @Test
    public void sameDayRangePassesOnlyOnASelectedDayBetweenItsTimes() throws Exception {
        int today = setLocalTime(12, 0);
        assertTrue(timeGate(9, 0, 17, 0, today));
        assertFalse(timeGate(9, 0, 17, 0, dayBefore(today)));
        assertFalse(timeGate(13, 0, 17, 0, today));
        assertFalse(timeGate(9, 0, 11, 59, today));
        assertFalse("no day selected", timeGate(0, 0, 23, 59));
        RememberHelper.setTimeRangeEnabled(false);
        assertTrue("switched off", gate("scheduleForegroundRefresh"));
    }

    @Test
    public void overnightRangeRunsPastMidnightIntoTheNextDay() throws Exception {
        int today = setLocalTime(23, 30);
        assertTrue(timeGate(22, 0, 6, 0, today));
        assertFalse("started on an unselected day", timeGate(22, 0, 6, 0, dayBefore(today)));

        today = setLocalTime(5, 30);
        assertTrue("tail of yesterday's range", timeGate(22, 0, 6, 0, dayBefore(today)));
        assertFalse("neither day selected", timeGate(22, 0, 6, 0, dayBefore(dayBefore(today))));

        today = setLocalTime(12, 0);
        assertFalse(timeGate(22, 0, 6, 0, today, dayBefore(today)));
        assertFalse(timeGate(22, 0, 6, 0, dayBefore(today)));
    }
}

/*
 * Formats a millisecond duration as "N seconds" below one minute, otherwise as hours and minutes
 * with a separator that alternates each second.
 */
package mobi.zenvatia.huenotification.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * convert milisecond to String
     *
     * @return "N seconds" below one minute, else H{:OR space}mm
     */
    public static String convertTimeToString(long time) {

        long seconds = TimeUnit.MILLISECONDS.toSeconds(time);

        long sec = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        long min = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long hour = TimeUnit.MILLISECONDS.toHours(time) % 24;

        // Hours wrap at 24, so whole days are dropped. For example, 3,725,000 ms is 3725 seconds,
        // which is odd, giving "1 02"; one second later the result is "1:02".
        if (time < TimeUnit.MINUTES.toMillis(1)) {
            return String.format(Locale.US, "%d seconds", sec);
        } else {
            // ":" or " " separator
            return String.format(Locale.US, "%d%s%02d", hour, (seconds % 2 == 0) ? ":" : " ", min);
        }
    }
}

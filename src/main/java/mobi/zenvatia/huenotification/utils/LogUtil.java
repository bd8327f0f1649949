package mobi.zenvatia.huenotification.utils;

import timber.log.Timber;

/**
 * Logs through Timber, so the message reaches every tree the application planted.
 * FileLoggingTree keeps only INFO messages in the log files, so these debug and error lines
 * don't end up there.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }
}

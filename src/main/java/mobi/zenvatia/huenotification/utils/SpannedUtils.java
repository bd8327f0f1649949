/*
 * Parses an HTML string into styled text, using the legacy-mode call on Android N and later and
 * the older single-argument call before it.
 */
package mobi.zenvatia.huenotification.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class SpannedUtils {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String data){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(data);
        }
    }
}

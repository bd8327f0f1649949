package mobi.zenvatia.huenotification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class WebUtils {

    /**
     * Opens url in an app that views it, usually the browser.
     * <p>
     * Throws ActivityNotFoundException when no app handles it: the callers catch that and either
     * show R.string.no_browser or open the page in ScreenWebSite instead.
     */
    public static void openWebsite(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

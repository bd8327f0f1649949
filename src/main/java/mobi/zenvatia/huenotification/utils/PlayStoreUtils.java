package mobi.zenvatia.huenotification.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import mobi.zenvatia.huenotification.R;

public class PlayStoreUtils {

    private static final String HUE_SEARCH_QUERY = "philips hue";

    /**
     * Opens the store page of packageName in the store app, or on the store website when no store
     * app is installed.
     */
    public static void openPlayStore(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        String query = "details?id=" + Uri.encode(packageName);
        open(context, "market://" + query, "https://play.google.com/store/apps/" + query);
    }

    /**
     * Opens the store's search results for apps that work with Hue lights.
     */
    public static void openAppsForHue(Context context) {
        if (context == null) {
            return;
        }
        String query = "search?q=" + Uri.encode(HUE_SEARCH_QUERY) + "&c=apps";
        open(context, "market://" + query, "https://play.google.com/store/" + query);
    }

    private static void open(Context context, String storeUri, String webUrl) {
        try {
            startView(context, storeUri);
        } catch (ActivityNotFoundException e) {
            try {
                startView(context, webUrl);
            } catch (ActivityNotFoundException noBrowser) {
                Toast.makeText(context, R.string.no_browser, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Some callers pass the application context or a receiver's context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

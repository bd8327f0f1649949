/*
 * Builds a Firebase Dynamic Links URI around the app's link with an `invitedby` query parameter.
 * The target link, link domain and social preview title and description all come from string
 * resources. The Android parameters name this app's own package.
 */
package mobi.zenvatia.huenotification.providers;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.Locale;

import mobi.zenvatia.huenotification.R;

public class FirebaseProvider {
    public static Uri getDynamicLink(String inviterId, Context context) {
        // Without a Context the resources can't be read, so null is returned instead of a link.
        if (context == null) {
            return null;
        }
        // Example: inviterId "42" gives "<hue_notification_link>/?invitedby=42". The id is
        // inserted as given, with no URL encoding.
        String link = String.format(Locale.ENGLISH, "%s/?%s=%s", context.getString(R.string.hue_notification_link), "invitedby", inviterId);
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        DynamicLink dynamicLink = dynamicLinks.createDynamicLink()
                .setLink(Uri.parse(link))

                .setDomainUriPrefix(context.getString(R.string.dynamics_link_domain))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(context.getPackageName())
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(context.getString(R.string.social_title))
                                .setDescription(context.getString(R.string.social_message))

                                .build())
                .buildDynamicLink();

        // buildDynamicLink assembles the long-form link from the parameters above, and that URI is
        // returned without shortening.
        return dynamicLink.getUri();
    }
}

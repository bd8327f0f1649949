package mobi.zenvatia.huenotification.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {

    /**
     * Label of an installed app as the launcher shows it.
     *
     * @return the label, or packageName itself when the app is not installed or has no label
     */
    public static String getAppName(String packageName, Context context) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return packageName;
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(appInfo);
            return TextUtils.isEmpty(label) ? packageName : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}

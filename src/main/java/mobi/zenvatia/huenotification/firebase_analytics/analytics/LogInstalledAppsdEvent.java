package mobi.zenvatia.huenotification.firebase_analytics.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.utils.RememberHelper;

/**
 * Records which apps the user has installed, so that rules can be offered for popular ones.
 */
public class LogInstalledAppsdEvent {

    /**
     * Stores the package names of the installed apps that are not system apps at
     * users/&lt;deviceId&gt;/installedApps (key: the name with '.' replaced, value: the name).
     * The set last sent is kept with RememberHelper.setInstalledApps, and nothing is written
     * while it has not changed. The packages are read on a background thread.
     */
    public void logInstalledPackageNames(Context context, final String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> logPackages(pm, deviceId));
    }

    private void logPackages(PackageManager pm, String deviceId) {
        DatabaseReference device = FirebaseDbConstance.getDeviceDb(deviceId);
        if (device == null) {
            return;
        }
        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
        if (applications == null) {
            return;
        }

        HashMap<String, Boolean> installed = new HashMap<>();
        Map<String, Object> values = new HashMap<>();
        for (ApplicationInfo info : applications) {
            if (info == null || TextUtils.isEmpty(info.packageName)
                    || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            installed.put(info.packageName, true);
            values.put(FirebaseDbConstance.toKey(info.packageName), info.packageName);
        }
        if (installed.isEmpty() || installed.equals(RememberHelper.getInstalledApps())) {
            return;
        }

        device.child(FirebaseDbConstance.KEY_INSTALLED_APPS).setValue(values);
        RememberHelper.setInstalledApps(installed);
    }
}

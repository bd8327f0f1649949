/*
 * Sets up Firebase Remote Config with in-app XML defaults when the activity is created. On each
 * resume it logs the device IP address to Firebase at most once per two hours, using a timestamp
 * kept in RememberHelper.
 */
package mobi.zenvatia.huenotification.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.utils.NetworkUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public abstract class BaseFirebaseRemoteConfig extends BaseNotificationActivity {
    private FirebaseRemoteConfig remoteConfig;
    protected boolean mImmediateFetch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRemoteConfig();
    }

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        // Settings come from an empty builder, so the library's default fetch settings apply.
        remoteConfig.setConfigSettings(settings.build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    @NonNull
    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        if (remoteConfig == null) {
            initRemoteConfig();
        }

        return remoteConfig;
    }

    protected boolean isDeveloperMode() {
        // Returns false when the info or its settings are missing, so callers never need a null
        // check.
        FirebaseRemoteConfigInfo info = getFirebaseRemoteConfig().getInfo();
        if (info != null) {
            FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = info.getConfigSettings();
            if (firebaseRemoteConfigSettings != null) {
                return firebaseRemoteConfigSettings.isDeveloperModeEnabled();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // logging ip address
        long lastTimeIpAddress = RememberHelper.getLastTimeIpAddress();
        if (isIpAddressStale(lastTimeIpAddress)) {
            // The timestamp is saved before logging, so the next two-hour window starts whatever
            // the logging call does.
            RememberHelper.setLastTimeIpAddress(System.currentTimeMillis());
            FirebaseDbConstance.logDeviceIpAddress(NetworkUtils.getIPAddress(true),
                    RememberHelper.getDeviceId());
        }
    }

    private boolean isIpAddressStale(long lastVisitTimeInMillis) {
        // -1 marks "never logged". The limit is 2*60*60*1000 = 7,200,000 ms; a last log at T and a
        // resume at T+3h gives 10,800,000 > 7,200,000, so it logs again.
        return lastVisitTimeInMillis == -1 ||
                (System.currentTimeMillis() - lastVisitTimeInMillis) > (2 * 60 * 60 * 1000);// 2 hours
    }
}

package mobi.zenvatia.huenotification.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Value that a number of Android 2.2 devices return for every unit, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * Id of this device, used as the user's key in the database and in referral links.
     * <p>
     * It is Settings.Secure.ANDROID_ID. When that is missing (or is the value shared by many
     * devices), the id saved by RememberHelper.saveDeviceId is used; when none is saved either, a
     * random UUID is made and saved there, so later calls return the same id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueId(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }

        String savedId = RememberHelper.getDeviceId();
        if (!TextUtils.isEmpty(savedId)) {
            return savedId;
        }

        String generatedId = UUID.randomUUID().toString();
        RememberHelper.saveDeviceId(generatedId);
        return generatedId;
    }
}

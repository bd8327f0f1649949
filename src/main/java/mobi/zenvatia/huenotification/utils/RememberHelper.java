/*
 * Wraps the Remember key-value store with typed getters and setters for app settings, counters and
 * selections. Each getter and setter pair uses one string key, and the getter falls back to a
 * fixed default until something is written. Lists are stored either as Gson JSON (log file
 * directories, installed apps) or as comma-joined strings (Wi-Fi names, light and room ids). The
 * time range is stored as its TimeRange string form. Every method reads or writes the store
 * directly, with no caching in between.
 */
package mobi.zenvatia.huenotification.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;

public class RememberHelper {

    private static final String TAG = RememberHelper.class.getSimpleName();

    public static final int KEY_PREMIUM_SHOW = 1;
    public static final int KEY_PREMIUM_NO_SHOW = 2;

    /**
     * set list of location directory of log file
     */
    public static void setLogFileDirs(ArrayList<String> dirs) {
        // Passing null stores the text "null", which getLogFileDirs then parses back to null
        // rather than to an empty list.
        Remember.putString("KEY_LOG_FILES", new Gson().toJson(dirs, new TypeToken<ArrayList<String>>() {
        }.getType()));
    }

    /**
     * @return list of location of log file
     */
    public static ArrayList<String> getLogFileDirs() {

        // Starts as an empty list, so an unset key yields an empty, non-null result.
        ArrayList<String> result = new ArrayList<>();
        String list = Remember.getString("KEY_LOG_FILES", "");
        if (!TextUtils.isEmpty(list)) {
            result = new Gson().fromJson(list, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return result;
    }

    /**
     * save version of app
     */
    public static void setAppVersion(int version) {
        Remember.putInt("appVersionCode", version);
    }

    /**
     * fetch the last saved version of app.
     *
     * @return 0 if not yet setAppVersion
     */
    public static int getAppVersion() {
        return Remember.getInt("appVersionCode", 0);
    }

    public static void setRemoteAppVersion(long version) {
        Remember.putLong("KEY_REMOTE_APP_VERSION", version);
    }

    public static long getRemoteAppVersion() {
        return Remember.getLong("KEY_REMOTE_APP_VERSION", 537L);
    }

    public static void setInstalledApps(HashMap<String, Boolean> map) {

        // A null or empty map is ignored, which leaves any earlier stored map in place, so this
        // cannot be used to clear it.
        if (map == null || map.isEmpty())
            return;

        Remember.putString("KEY_INSTALLED_APP", new Gson().toJson(map));
    }

    public static HashMap<String, Boolean> getInstalledApps() {

        String result = Remember.getString("KEY_INSTALLED_APP", null);
        // Returns null, not an empty map, when nothing has been stored; callers must check for it.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // Parsed with the raw HashMap class, so Gson picks value types from the JSON itself; the
        // JSON booleans written by setInstalledApps come back as Boolean.
        return new Gson().fromJson(result, HashMap.class);
    }

    public static void setNotificationShortCut(boolean flag) {
        Remember.putBoolean("enableNotificationShortcut", flag);
    }

    public static boolean isNotificationShortcutEnabled() {
        // Defaults to true, so shortcuts count as enabled until explicitly turned off.
        return Remember.getBoolean("enableNotificationShortcut", true);
    }

    public static int getInvitedUserNumber() {
        return Remember.getInt("invitedUserNumber", 0);
    }

    public static void setInvitedUserNumber(int invitedUserNumber) {
        Remember.putInt("invitedUserNumber", invitedUserNumber);
    }

    public static boolean unlockPremuimByReward() {
        return Remember.getBoolean("unlockByReward", false);
    }

    public static void setUnlockByReward(boolean unlocked) {
        Remember.putBoolean("unlockByReward", unlocked);
    }


    public static boolean isMainScreenOpenFirstTime() {
        // Defaults to true until setMainScreenOpenFirstTime writes a value.
        return Remember.getBoolean("ScreenMainOpendFirstTime", true);
    }

    public static void setMainScreenOpenFirstTime(boolean openFirstTime) {
        Remember.putBoolean("ScreenMainOpendFirstTime", openFirstTime);
    }

    public static void setShowWifiFencingDialog(boolean showed) {
        Remember.putBoolean("WifiFencingDialog", showed);
    }

    public static boolean isWifiFencingDialogShown() {
        return Remember.getBoolean("WifiFencingDialog", false);
    }

    public static void setShowTimeRangeDialog(boolean showed) {
        Remember.putBoolean("TimeRangeDialog", showed);
    }

    public static boolean isTimeRangeDialogShown() {
        return Remember.getBoolean("TimeRangeDialog", false);
    }

    public static final int getNotificationUnlockNumber() {
        return Remember.getInt("notificationUnlockNumber", 0);
    }

    public static final void setNotificationUnlock(int value) {
        Remember.putInt("notificationUnlockNumber", value);
    }

    public static void setNewAppInstalled(boolean enable) {
        Remember.putBoolean("NEW_APP_INSTALLED", enable);
    }

    public static boolean isNewAppInstalledEnabled() {
        // Defaults to true, so this counts as enabled until set otherwise.
        return Remember.getBoolean("NEW_APP_INSTALLED", true);
    }

    public static void setFirstNotificationCreated(int number) {
        // Shares its key with getPremiumStatus, so whatever number is written here, such as
        // KEY_PREMIUM_SHOW, is what getPremiumStatus returns.
        Remember.putInt("first notification created", number);
    }

    public static int getPremiumStatus() {
        // Falls back to KEY_PREMIUM_NO_SHOW (2) until setFirstNotificationCreated has written a
        // value.
        return Remember.getInt("first notification created", KEY_PREMIUM_NO_SHOW);
    }

    public static boolean isWifiFencingEnabled() {
        return Remember.getBoolean("wifi fencing", false);
    }

    public static void setWifiFencing(boolean enable) {
        Remember.putBoolean("wifi fencing", enable);
    }

    public static boolean isOnBoarding() {
        // Defaults to true, so onboarding counts as pending until setOnBoarding(false) is called.
        return Remember.getBoolean("onBoarding", true);
    }

    public static void setOnBoarding(boolean value) {
        Remember.putBoolean("onBoarding", value);
    }

    /**
     * return list wifi fencing, example "abcd,zyz,kkk".
     *
     * @return list wifi fencing , return null if it is null
     */
    public static ArrayList<String> getWifiFencingList() {


        String value = Remember.getString("wifi fencing list", null);

        // An unset key and the empty string that setWifiFencingList stores for an empty list both
        // return null, never an empty list.
        if (TextUtils.isEmpty(value)) return null;

        // Only the whole string is trimmed, not each entry. Splitting on commas means a name
        // containing a comma reads back as separate entries; for "abcd,zyz" the result is [abcd,
        // zyz].
        String[] results = value.trim().split(",");

        if (results == null)
            return null;

        // Copied into a new ArrayList because Arrays.asList gives a fixed-size view that would
        // reject add and remove.
        return new ArrayList<String>(Arrays.asList(results));
    }


    /**
     * format name list wifi fencing to string and save
     * example "abcd,zyz,kkk"
     */

    public static void setWifiFencingList(List<String> list) {

        // Null and empty lists both store the empty string rather than removing the key.
        if (list == null || list.isEmpty()) {
            Remember.putString("wifi fencing list", "");
            return;
        }

        StringBuilder sb = new StringBuilder("");
        for (String s : list) {
            sb.append(s).append(",");
        }

        // Every entry gets a comma after it, so [abcd, zyz] builds "abcd,zyz," and this drops the
        // final comma to give "abcd,zyz".
        if (sb.lastIndexOf(",") == sb.length() - 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // trim only touches the ends of the joined string; spaces inside entries are kept.
        Remember.putString("wifi fencing list", sb.toString().trim());
    }

    /**
     * @return true if enable else otherwise
     */
    public static boolean isTimeRangeEnabled() {
        return Remember.getBoolean("time range", false);
    }

    /**
     * enable or disable time range
     */
    public static void setTimeRangeEnabled(boolean enable) {
        Remember.putBoolean("time range", enable);
    }

    /**
     * return range of time, saved as the string form of a TimeRange entity.
     * Defaults to the whole day, every day of the week.
     *
     * @return time range
     */
    public static TimeRange getTimeRangeValue() {
        String value = Remember.getString("time range value", null);
        if (TextUtils.isEmpty(value)) {
            List<Integer> selectedDay = Arrays.asList(Calendar.MONDAY,
                    Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                    Calendar.SATURDAY, Calendar.SUNDAY);
            return new TimeRange(0, 0, 23, 59, selectedDay);
        }
        // The stored text comes from TimeRange.toString in setTimeRangeValue, so parseString must
        // accept that exact format; changing either side breaks reading ranges already saved.
        return TimeRange.parseString(value);
    }

    /**
     * save range of time.
     *
     * @param range time range
     */
    public static void setTimeRangeValue(TimeRange range) {
        // default value
        if (range == null) {
            List<Integer> selectedDay = Arrays.asList(Calendar.MONDAY,
                    Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                    Calendar.SATURDAY, Calendar.SUNDAY);
            // Matches the fallback in getTimeRangeValue, so saving null and never saving read back
            // the same range.
            range = new TimeRange(0, 0, 23, 59, selectedDay);
        }
        Remember.putString("time range value", range.toString());
    }

    public static void setIsPaid(boolean isPaid) {
        Remember.putBoolean("isPaid", isPaid);
    }

    public static boolean isPaid() {
        return Remember.getBoolean("isPaid", false);
    }

    public static boolean isServiceRunning() {
        // Defaults to true until setServiceRunning writes a value; generateInfoMessage in
        // WearableUtils reports this flag.
        return Remember.getBoolean("serviceRunning", true);
    }


    public static void setServiceRunning(boolean enable) {
        Remember.putBoolean("serviceRunning", enable);
    }

    public static long getLastTimeIpAddress() {
        // Returns -1 until a time has been written.
        return Remember.getLong("last-time-update-ipaddress", -1);
    }

    public static void setLastTimeIpAddress(long time) {
        Remember.putLong("last-time-update-ipaddress", time);
    }

    public static int getRateMeSessionCount() {
        return Remember.getInt("count rate me", 0);
    }

    public static void setRateMeSessionCount(int ascending) {
        Remember.putInt("count rate me", ascending);
    }

    public static int getRateMeNotificationCreatedCount() {
        return Remember.getInt("notificationCreatedRateMeCount", 0);
    }

    public static void setRateMeNotificationCreatedCount(int ascending) {
        Remember.putInt("notificationCreatedRateMeCount", ascending);
    }

    public static boolean isSortAscending() {
        return Remember.getBoolean("sort_ascending", true);
    }

    public static void setSortAscending(boolean ascending) {
        Remember.putBoolean("sort_ascending", ascending);
    }

    public static DoNotDisturbMode getMode() {
        // mode ON default value
        String mode = Remember.getString("doNotDisturb", DoNotDisturbMode.ON.getModeName());
        return DoNotDisturbMode.Companion.find(mode);
    }

    /**
     * Stores the raw string without checking it. getMode resolves it by name through
     * DoNotDisturbMode.Companion.find, so pass a DoNotDisturbMode's getModeName() value.
     */
    public static void setMode(String mode) {
        Remember.putString("doNotDisturb", mode);
    }

    public static void setPushNotification(boolean enable) {
        Remember.putBoolean("pushNotification", enable);
    }


    public static boolean isPushNotificationEnable() {
        // Defaults to true, so push notifications count as enabled until turned off.
        return Remember.getBoolean("pushNotification", true);
    }

    /**
     * return time for DND mode when it is 1h or 3h (in milisecond)
     */
    public static long getDNDTime() {
        // -1 by default
        return Remember.getLong("dnd remaining time", -1);
    }

    /**
     * set time(in milisecond) for DND mode.
     */
    public static void setDNDTime(long time) {
        Remember.putLong("dnd remaining time", time);
    }

    public static String getDeviceId() {
        // Returns the empty string, not null, until saveDeviceId stores an id.
        return Remember.getString("deviceUUID", "");
    }

    public static void saveDeviceId(String deviceID) {
        Remember.putString("deviceUUID", deviceID);
    }

    public static List<String> getSelectedLightIdentify() {
        String ids = Remember.getString("lightSelected", "");

        List<String> selectedIds = new ArrayList<>();
        // Returns null when nothing is stored, unlike loadIdList, which returns an empty list for
        // the same case; clearSelectedLightIds leads here too.
        if (TextUtils.isEmpty(ids)) {
            return null;
        }

        String[] all = ids.split(",");

        // Empty tokens from doubled or trailing commas are dropped, so "a,,b," gives [a, b].
        for (String id : all) {
            if (!TextUtils.isEmpty(id))
                selectedIds.add(id);
        }
        return selectedIds;
    }

    /**
     * clear set select ids
     */
    public static void clearSelectedLightIds() {
        // Storing the empty string makes getSelectedLightIdentify return null afterwards.
        Remember.putString("lightSelected", "");
    }

    public static boolean getMigrateV3() {
        return Remember.getBoolean("migrateV3", false);
    }

    public static void setMigrateV3(boolean status) {
        Remember.putBoolean("migrateV3", status);
    }

    /**
     * @return number time to create notification on system for service
     */
    public static int getTimeCreateNotificationService() {
        return Remember.getInt("onServiceCreate", 0);
    }

    /**
     * set time to create notification on system for service
     */
    public static void setTimeCreateNotificationService(int time) {
        Remember.putInt("onServiceCreate", time);
    }

    /**
     * @return number time to start NotificationService
     */
    public static int getTimeStartNotificationService() {
        return Remember.getInt("onServiceStartCommand", 0);
    }

    /**
     * set time to  Start Notification Service
     */
    public static void setTimeStartNotificationService(int time) {
        Remember.putInt("onServiceStartCommand", time);
    }

    /**
     * @return number time when onListenerConnected happened
     */
    public static int getTimeConnectedNotificationService() {
        return Remember.getInt("onListenerConnected", 0);
    }

    /**
     * set time to  when onListenerConnected happened
     */
    public static void setTimeConnectedNotificationService(int time) {
        Remember.putInt("onListenerConnected", time);
    }

    /**
     * @return number time when onListenerDisconnected happened
     */
    public static int getTimeDisconnectedNotificationService() {
        return Remember.getInt("onListenerDisconnected", 0);
    }

    /**
     * set number time when onListenerDisconnected happened
     */
    public static void setTimeDisconnectedNotificationService(int time) {
        Remember.putInt("onListenerDisconnected", time);
    }

    public static void setLastSelectRoomIds(List<String> ids) {
        // Joined with commas by joinIds and read back by getLastSelectedRoomIds through
        // loadIdList.
        Remember.putString("lastRoomSelected", joinIds(ids));
    }

    public static List<String> getLastSelectedRoomIds() {
        return loadIdList("lastRoomSelected");
    }

    public static List<String> getLastSelectLightIds() {
        // Uses the same comma-joined format as the room ids, under its own key.
        return loadIdList("lastLightSelected");
    }

    public static void setLastSelectLightIds(List<String> ids) {
        Remember.putString("lastLightSelected", joinIds(ids));
    }


    public static void setBetaHighLight(boolean enable) {
        Remember.putBoolean("hueSightHighLight", enable);
    }

    public static boolean isBetaHighLight() {
        // Defaults to true until setBetaHighLight writes a value.
        return Remember.getBoolean("hueSightHighLight", true);
    }

    /**
     * set remove or not remove phone call event
     *
     * @param enable true is remove otherwise
     */
    public static void setRemovePhoneCall(boolean enable) {
        Remember.putBoolean("removePhoneCallEvent", enable);
    }

    /**
     * @return true -> remove phone call event
     */
    public static boolean isRemovedPhoneCallEvent() {
        return Remember.getBoolean("removePhoneCallEvent", false);
    }

    /*
     HELPER
     */
    private static List<String> loadIdList(String key) {
        String list = Remember.getString(key, "");
        // An unset or empty value gives an empty, modifiable list, never null.
        if (TextUtils.isEmpty(list)) return new ArrayList<>();

        List<String> ids = new ArrayList<>();
        String[] datas = list.split(",");
        for (int i = 0; i < datas.length; i++) {
            String data = datas[i];
            // Empty tokens are skipped, which also absorbs the trailing comma joinIds can leave;
            // "a,b," reads back as [a, b].
            if (!TextUtils.isEmpty(data))
                ids.add(data);
        }

        return ids;
    }

    private static String joinIds(List<String> ids) {
        // Null and empty input store the empty string, which loadIdList reads back as an empty
        // list.
        if (ids == null || ids.isEmpty()) return "";

        int size = ids.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String id = ids.get(i);
            // Null and empty ids are skipped, but the separator test uses the index, so a skipped
            // last id leaves a trailing comma. For example, [a, "", b] gives "a,b", while [a, b,
            // ""] gives "a,b,".
            if (!TextUtils.isEmpty(id)) {
                sb.append(id);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
}

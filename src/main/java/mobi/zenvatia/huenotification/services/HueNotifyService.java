/*
 * Plays light effects on Hue lamps in reply to device events and app notifications, on top of the
 * receiver base class. Callers start it with an event key or a package name as an extra, and
 * onStartCommand runs either the event path or the app path; any other intent goes to the parent.
 * Both paths require mode ON, a bridge, a matching Wi-Fi network when fencing is enabled and a
 * current time inside the saved time range. They then look up the saved item in the database and
 * hand its effect events and light IDs to the shared effect visualizer.
 */
package mobi.zenvatia.huenotification.services;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.constance.HueEffectLib;
import mobi.zenvatia.huenotification.data.BaseHueEvent;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.managers.HueEffectVisualize;
import mobi.zenvatia.huenotification.managers.HueEffectVisualizeSingleton;
import mobi.zenvatia.huenotification.screen_time_range.TimeRange;
import mobi.zenvatia.huenotification.utils.LogUtil;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

import timber.log.Timber;

public class HueNotifyService extends BroadcastReceiverService {

    public static final String EXTRA_KEY = "eventKey";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String TAG = "HueNotifyService";


    /**
     * Toggles the service. The ACTION extra is the opposite of the remembered running state: STOP
     * when it is running and START otherwise.
     */
    public static void onServiceStateChange(Context context) {

        boolean active = RememberHelper.isServiceRunning();

        Intent serviceIntent = new Intent(context, HueNotifyService.class);
        serviceIntent.putExtra("ACTION", active ? "STOP" : "START");

        ServiceUtils.startForegroundService(serviceIntent, context);

    }

    /**
     * key is used as the extra name, so callers pass EXTRA_KEY or EXTRA_PACKAGE_NAME to choose the
     * path in onStartCommand. A null context or empty strings do nothing, and a RuntimeException
     * while starting is printed and swallowed.
     */
    public static void startService(Context context, String key, String eventKey) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(eventKey)) {
            return;
        }

        try {
            Intent serviceIntent = new Intent(context, HueNotifyService.class);
            serviceIntent.putExtra(key, eventKey);

            ServiceUtils.startForegroundService(serviceIntent, context);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("%s is Running", TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            String eventKey = intent.getStringExtra(HueNotifyService.EXTRA_KEY);
            String packageName = intent.getStringExtra(HueNotifyService.EXTRA_PACKAGE_NAME);

            // An event key wins when both extras are present; the package name is read only when
            // the key is empty.
            if (!TextUtils.isEmpty(eventKey)) {
                notifyStateChanged(eventKey);
                return START_STICKY;
            } else if (!TextUtils.isEmpty(packageName)) {
                buildNotification(packageName);
                return START_STICKY;
            }
        }

        // Covers null intents and intents with neither extra, such as one carrying the receiver
        // update flag that the parent handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("%s is destroyed", TAG);
    }


    /**
     * App-notification path. It is private, so it is separate from the parent's private method of
     * the same name. Each gate returns early, so no database query runs unless the time range,
     * mode, Wi-Fi and bridge checks all pass.
     */
    private void buildNotification(String packageName) {
        Log.d(TAG, "onReceiveAppNotificationEvent " + packageName);

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!scheduleForegroundRefresh()) {
            return;
        }

        if (RememberHelper.getMode() != DoNotDisturbMode.ON) {
            return;
        }

        if (!notifyStateChanged()) {
            return;
        }

        if (BridgeSingleton.getInstance() == null) {
            return;
        }

        // The lookup is asynchronous, so the effect starts in the callback. A package with no
        // saved item does nothing.
        DatabaseInitializer.getAppItem(HueNotificationDb.getAppDatabase(getApplicationContext()), packageName, item -> {

            if (item == null) {
                return;
            }

            AppEffect effect = item.getEffect();


            // Brightness is saved as a percentage and converted by HueHelper before the events are
            // built. A null list means no effect is played.
            List<BaseHueEvent> events = HueEffectLib.getEffectEvent(
                    effect.getEffectMode(),
                    effect.getColor(),
                    HueHelper.getBrightnessValue(effect.getBriPercent()),
                    effect.getBlinkCount()
            );

            if (events != null) {

                // The visualizer is a singleton, so the light IDs and events are set right before
                // startEffect, which then runs with this item's settings.
                HueEffectVisualize hueEffectVisualize = HueEffectVisualizeSingleton.getInstance();

                hueEffectVisualize.setLightIds(HueManager.getLightIdsFrom(
                        item.getGroupIds(), item.getLightsIds(), BridgeSingleton.getInstance()
                ));

                hueEffectVisualize.setEvents(events);

                hueEffectVisualize.startEffect();
            }

        });
    }

    /**
     * Wi-Fi fencing gate. It is private and separate from the parent's no-argument method of the
     * same name, which still runs the receiver sync. It returns true when fencing is off and false
     * when fencing is on with no saved names. It also returns true when the connection or its name
     * cannot be read, so only a readable, unlisted network blocks effects.
     */
    private boolean notifyStateChanged() {

        if (!RememberHelper.isWifiFencingEnabled()) {
            return true;
        }

        List<String> wifiNames = RememberHelper.getWifiFencingList();

        if (wifiNames == null || wifiNames.isEmpty()) {
            return false;
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return true;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo == null) {
            return true;
        }

        // getSSID wraps the name in double quotes, which are stripped before comparing with the
        // saved names. For example, "Home" becomes Home.
        String wifiName = wifiInfo.getSSID().replace("\"", "");

        // An empty name or this literal value is treated as unknown and lets the effect through.
        if (TextUtils.isEmpty(wifiName) || "0x".equals(wifiName)) {
            return true;
        }

        return wifiNames.contains(wifiName);
    }

    /**
     * Time-range gate. It returns true when the feature is off or the days are null, and false
     * when no day is selected. A start before the end, such as 09:00 to 17:30, is a same-day
     * range. A start equal to or after the end, such as 22:00 to 06:00, is an overnight range.
     */
    private boolean scheduleForegroundRefresh() {

        if (!RememberHelper.isTimeRangeEnabled()) {
            return true;
        }

        TimeRange timeRange = RememberHelper.getTimeRangeValue();

        List<Integer> days = timeRange.getDays();
        if (days == null) {
            return true;
        }

        if (days.isEmpty()) {
            return false;
        }

        final int fromH = timeRange.getFromH();
        final int fromM = timeRange.getFromM();
        final int toH = timeRange.getToH();
        final int toM = timeRange.getToM();

        if (fromH < toH || (fromH == toH && fromM < toM)) {
            return isInDayRange(timeRange);
        } else {
            return isInOvernightRange(timeRange);
        }

    }

    /**
     * Overnight range. When today is a selected day, the check passes outside the gap between end
     * and start, so both evenings and early mornings count. When only yesterday is selected, it
     * passes from midnight to the end time.
     */
    private boolean isInOvernightRange(TimeRange timeRange) {
        if (timeRange == null) {
            return false;
        }

        if (isTodayInDays(timeRange.getDays())) {

            final int fromH = timeRange.getFromH();
            final int fromM = timeRange.getFromM();
            final int toH = timeRange.getToH();
            final int toM = timeRange.getToM();

            if (fromH < toH || (fromH == toH && fromM < toM)) {
                return false;
            } else {

                // The bounds are shifted by one minute because isNowBetween is inclusive. For
                // 22:00 to 06:00 the gap becomes 06:01 to 21:59, so 06:00 and 22:00 themselves
                // still count and 23:00 passes. Only the hour and minute of the Calendar are read,
                // so the date it lands on does not matter.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, toH);
                calendar.set(Calendar.MINUTE, toM);
                calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(1));

                int iToH = calendar.get(Calendar.HOUR_OF_DAY);
                int iToM = calendar.get(Calendar.MINUTE);

                calendar.set(Calendar.HOUR_OF_DAY, fromH);
                calendar.set(Calendar.MINUTE, fromM);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(1));


                int iFromH = calendar.get(Calendar.HOUR_OF_DAY);
                int iFromM = calendar.get(Calendar.MINUTE);

                // When the start equals the end, for example 08:00 to 08:00, the shifted bounds
                // are 08:01 and 07:59. No time lies between them, so the whole day passes.
                return !isNowBetween(iToH, iToM, iFromH, iFromM);

            }


        } else if (isPreviousDayInDays(timeRange.getDays())) {

            // Early-morning tail of a range that began on the previous selected day.
            return isNowBetween(0, 0, timeRange.getToH(), timeRange.getToM());

        } else {
            return false;
        }

    }

    private boolean isInDayRange(TimeRange timeRange) {

        if (timeRange == null) {
            return false;
        }

        if (isTodayInDays(timeRange.getDays())) {

            final int fromH = timeRange.getFromH();
            final int fromM = timeRange.getFromM();
            final int toH = timeRange.getToH();
            final int toM = timeRange.getToM();

            // Same-day range: it passes only on a selected day with the current time inside start
            // and end, both inclusive.
            return isNowBetween(fromH, fromM, toH, toM);

        } else {
            return false;
        }
    }

    /**
     * Compares minutes since midnight with both ends inclusive; for example, 9:30 is 570. If the
     * start is later than the end, nothing matches.
     */
    private boolean isNowBetween(int fromH, int fromM, int toH, int toM) {

        Calendar calendar = Calendar.getInstance();

        int cHour = calendar.get(Calendar.HOUR_OF_DAY);
        int cMinute = calendar.get(Calendar.MINUTE);

        long currentTime = TimeUnit.HOURS.toMinutes(cHour) + cMinute;

        long leftTime = TimeUnit.HOURS.toMinutes(fromH) + fromM;

        long rightTime = TimeUnit.HOURS.toMinutes(toH) + toM;

        return currentTime >= leftTime && currentTime <= rightTime;
    }

    /**
     * Days are compared as Calendar DAY_OF_WEEK values, from Sunday as 1 to Saturday as 7.
     */
    private boolean isTodayInDays(List<Integer> days) {

        if (days == null) {
            return false;
        }

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        return days.contains(currentDay);

    }

    private boolean isPreviousDayInDays(List<Integer> days) {

        if (days == null) {
            return false;
        }

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Sunday is 1, so subtracting gives 0, which wraps to Saturday, 7.
        currentDay -= 1;

        if (currentDay == 0) {
            currentDay = Calendar.SATURDAY;
        }

        return days.contains(currentDay);
    }

    /**
     * Device-event path. It runs the same gates as the app path in a different order, then looks
     * up the saved event by its key instead of by package.
     */
    private void notifyStateChanged(String eventKey) {

        if (TextUtils.isEmpty(eventKey)) {
            return;
        }

        if (RememberHelper.getMode() != DoNotDisturbMode.ON) {
            return;
        }

        if (BridgeSingleton.getInstance() == null) {
            return;
        }

        if (!notifyStateChanged()) {
            return;
        }

        if (!scheduleForegroundRefresh()) {
            return;
        }

        DatabaseInitializer.getEventItem(HueNotificationDb.getAppDatabase(this), eventKey, item -> {

            LogUtil.d(TAG, "query done" + (item == null ? "not save" : "get item"));

            if (item == null) {
                return;
            }

            AppEffect effect = item.getEffect();


            List<BaseHueEvent> events = HueEffectLib.getEffectEvent(
                    effect.getEffectMode(),
                    effect.getColor(),
                    HueHelper.getBrightnessValue(effect.getBriPercent()),
                    effect.getBlinkCount()
            );

            if (events != null) {

                LogUtil.d(TAG, "start effect");

                HueEffectVisualize hueEffectVisualize = HueEffectVisualizeSingleton.getInstance();

                hueEffectVisualize.setLightIds(HueManager.getLightIdsFrom(
                        item.getGroupIds(), item.getLightsIds(), BridgeSingleton.getInstance()
                ));

                hueEffectVisualize.setEvents(events);

                hueEffectVisualize.startEffect();
            }

        });
    }
}

package mobi.zenvatia.huenotification.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;

/**
 * Offers to create a rule for an app the user has just installed from the Play Store.
 * Not to be confused with helpers.NotificationHelper, which owns the notification channel that
 * this class posts to.
 */
public class NotificationHelper {

    /**
     * An app installed longer ago than this is not taken as the one the Play Store has just
     * reported.
     */
    private static final long RECENT_INSTALL_WINDOW = TimeUnit.MINUTES.toMillis(10);

    /**
     * Size used for icons that have no intrinsic size (e.g. plain color drawables).
     */
    private static final int DEFAULT_ICON_SIZE = 96;

    /**
     * The user-installed app (not a system app, not this app) with the latest first install time,
     * if that install happened within the last few minutes.
     *
     * @return its package name, or null when there is none
     */
    @Nullable
    public static String getLastInstalledPackageName(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            return null;
        }
        PackageInfo latest = null;
        for (PackageInfo info : packages) {
            if (info == null || isSystemApp(info.applicationInfo)
                    || context.getPackageName().equals(info.packageName)) {
                continue;
            }
            if (latest == null || info.firstInstallTime > latest.firstInstallTime) {
                latest = info;
            }
        }
        if (latest == null || System.currentTimeMillis() - latest.firstInstallTime > RECENT_INSTALL_WINDOW) {
            return null;
        }
        return latest.packageName;
    }

    /**
     * Package of the installed app whose label equals appName (ignoring case); when several
     * match, the most recently installed one.
     *
     * @return its package name, or null when no app has that label
     */
    @Nullable
    public static String getPackNameByAppName(Context context, String appName) {
        if (context == null || TextUtils.isEmpty(appName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            return null;
        }
        String target = appName.trim();
        PackageInfo match = null;
        for (PackageInfo info : packages) {
            if (info == null || info.applicationInfo == null) {
                continue;
            }
            CharSequence label = pm.getApplicationLabel(info.applicationInfo);
            if (label != null && target.equalsIgnoreCase(label.toString().trim())
                    && (match == null || info.firstInstallTime > match.firstInstallTime)) {
                match = info;
            }
        }
        return match == null ? null : match.packageName;
    }

    /**
     * The app's launcher icon as a bitmap, for the notification's large icon.
     *
     * @return the icon, or null when the app is not installed
     */
    @Nullable
    public static Bitmap getAppIcon(Context context, String packName) {
        if (context == null || TextUtils.isEmpty(packName)) {
            return null;
        }
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(packName);
            return toBitmap(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Posts a notification saying that appName was installed. Tapping it opens the main screen
     * with the effect editor for packName on top, where the user can save a rule for the app.
     * One notification is kept per package, so a second one for the same app replaces the first.
     *
     * @param icon large icon, may be null
     */
    public static void createNotification(Context context, String appName, String packName,
                                          @Nullable Bitmap icon) {
        if (context == null || TextUtils.isEmpty(packName)) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        Intent mainIntent = new Intent(appContext, ScreenMain.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent editIntent = new Intent(appContext, ScreenEditEffect.class);
        editIntent.putExtra(ScreenEditEffect.KEY_PACKAGE_NAME, packName);
        // The request code keeps the PendingIntents of different packages apart.
        PendingIntent pendingIntent = PendingIntent.getActivities(appContext, packName.hashCode(),
                new Intent[]{mainIntent, editIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        String name = TextUtils.isEmpty(appName) ? packName : appName;
        mobi.zenvatia.huenotification.helpers.NotificationHelper channelHelper =
                new mobi.zenvatia.huenotification.helpers.NotificationHelper(appContext);
        Notification.Builder builder = channelHelper.getAndroidChannelNotification(
                appContext.getString(R.string.new_app_installed_title, name),
                appContext.getString(R.string.new_app_installed_message),
                pendingIntent);
        // The builder of older Android versions is returned without the content intent.
        builder.setContentIntent(pendingIntent);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        NotificationManager manager = channelHelper.getManager();
        if (manager != null) {
            manager.notify(packName, mobi.zenvatia.huenotification.helpers.NotificationHelper.NOTIFICATION_ID,
                    builder.build());
        }
    }

    private static boolean isSystemApp(ApplicationInfo info) {
        return info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_ICON_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_ICON_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

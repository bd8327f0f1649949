package mobi.zenvatia.huenotification.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.BuildConfig;
import mobi.zenvatia.huenotification.R;

/**
 * Opens the user's mail app through a chooser. The subject always carries the app name, its
 * version and the device id, so that a mail can be matched with the user's records.
 */
public class MailUtils {

    public static final String LOG_FILES_AUTHORITY = BuildConfig.APPLICATION_ID + ".logs";

    /**
     * Mail to support with device details in the body and the log files written by
     * FileLoggingTree attached.
     */
    public static void openSupportMailWithAttachment(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        String body = context.getString(R.string.mail_body_support) + "\n\n\n" + getDeviceInfo(context, deviceId);
        sendMail(context, context.getString(R.string.support_email_address),
                getSubject(context, R.string.mail_topic_support, deviceId), body, getLogFileUris(context));
    }

    /**
     * Mail to support asking for a new feature.
     */
    public static void openRequestFeatureMail(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        String body = context.getString(R.string.mail_body_request_feature) + "\n\n\n" + getDeviceInfo(context, deviceId);
        sendMail(context, context.getString(R.string.support_email_address),
                getSubject(context, R.string.mail_topic_request_feature, deviceId), body, null);
    }

    /**
     * Mail with the given text and no recipient, for the user to send to a friend.
     */
    public static void sendMessage(Context context, String deviceId, String text) {
        if (context == null) {
            return;
        }
        sendMail(context, null, getSubject(context, R.string.share_with_friend, deviceId), text, null);
    }

    private static void sendMail(Context context, String recipient, String subject, String body,
                                 ArrayList<Uri> attachments) {
        boolean hasAttachments = attachments != null && !attachments.isEmpty();
        Intent intent = new Intent(hasAttachments ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // Offers mail apps rather than every app that takes text.
        intent.setType("message/rfc822");
        if (recipient != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);
        if (hasAttachments) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Intent chooser = Intent.createChooser(intent, context.getString(R.string.send_mail_with));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_LONG).show();
        }
    }

    private static String getSubject(Context context, @StringRes int topic, String deviceId) {
        return context.getString(R.string.mail_subject, context.getString(R.string.app_name),
                getVersionName(context), context.getString(topic), deviceId == null ? "" : deviceId);
    }

    private static String getDeviceInfo(Context context, String deviceId) {
        return context.getString(R.string.mail_device_info, context.getString(R.string.app_name),
                getVersionName(context), deviceId == null ? "" : deviceId, Build.MANUFACTURER,
                Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Uris of the log files that still exist, oldest first. From Android 7 (API 24) on, file Uris
     * can't be handed to another app (FileUriExposedException), so they go through the app's
     * FileProvider (authority LOG_FILES_AUTHORITY, folder in res/xml/log_file_paths).
     */
    private static ArrayList<Uri> getLogFileUris(Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        List<String> logFiles = RememberHelper.getLogFileDirs();
        if (logFiles != null) {
            for (String path : logFiles) {
                File file = new File(path);
                if (file.isFile()) {
                    uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, LOG_FILES_AUTHORITY, file)
                            : Uri.fromFile(file));
                }
            }
        }
        return uris;
    }
}

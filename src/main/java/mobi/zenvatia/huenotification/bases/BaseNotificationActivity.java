/*
 * Asks for notification listener access. On each resume, if the subclass allows it, a dialog is
 * shown whose OK button opens the notification listener settings with request code 111. On return
 * from that screen, it asks again while access is still missing. Access counts as granted when the
 * secure setting listing enabled listeners contains this package name.
 */
package mobi.zenvatia.huenotification.bases;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;

public abstract class BaseNotificationActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whether to ask, including whether access is already granted, is left to the subclass.
        if (ableRequestNotificationPermission()) {
            requestNotificationAccessPermission();
        }
    }

    protected boolean isGrantedNotificationAccessPermission() {
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        // A substring test on the listener list, which holds component names, so an entry naming
        // any component of this package counts. A null or empty setting means not granted.
        return !TextUtils.isEmpty(enabledNotificationListeners) && enabledNotificationListeners
                .contains(getPackageName());
    }

    protected void requestNotificationAccessPermission() {
        // Any InformDialog already attached under the same tag is removed first, so repeated
        // resumes don't stack dialogs.
        removeInformDialog();
        InformDialog.newInstance(
                getString(R.string.require_notification_permission),
                getString(R.string.notification_permission, getString(R.string.app_name)),
                getString(R.string.ok), view -> {
                    Intent intent = new Intent("android.settings" +
                            ".ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(intent, 111);
                }, null, null)
                .show(getFragmentManager(), InformDialog.TAG);
    }

    private void removeInformDialog() {
        FragmentManager fm = getFragmentManager();
        Fragment errorDialog = findInformDialog();

        if (errorDialog != null && fm != null) {
            fm.beginTransaction()
                    .remove(errorDialog)
                    .commit();
        }
    }

    private Fragment findInformDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            return fm.findFragmentByTag(InformDialog.TAG);
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request started above is handled. Returning without granting access
        // reopens the dialog, so the user keeps being asked until access is given.
        if (requestCode == 111 && !isGrantedNotificationAccessPermission()) {
            requestNotificationAccessPermission();
        }
    }

    protected abstract boolean ableRequestNotificationPermission();
}

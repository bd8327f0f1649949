/*
 * Runs a home-screen shortcut action and then closes right away. If the service is not running, it
 * only shows a reminder. Otherwise it maps the intent action to a do-not-disturb mode, passes it
 * to DNDManager and shows a toast.
 */
package mobi.zenvatia.huenotification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class ScreenShortcut extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!RememberHelper.isServiceRunning()) {
            Toast.makeText(this, R.string.turn_on_remind, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = getIntent();
            String action = intent.getAction();
            // The mode is read before the change, so the toast can tell whether the shortcut
            // turned the mode off or on.
            DoNotDisturbMode oldMode = RememberHelper.getMode();

            if (action != null) {
                switch (action) {
                    // If the mode already active equals the requested one, the toast reports DND
                    // off. For example, tapping "dnd_1" while DO_NOT_DISTURB_1H is active shows
                    // dnd_off.
                    case "dnd":
                        DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB);
                        showToast(getString(oldMode == DoNotDisturbMode.DO_NOT_DISTURB ? R.string.dnd_off : R.string.dnd_on));
                        break;
                    case "dnd_1":
                        DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB_1H);
                        showToast(getString(oldMode == DoNotDisturbMode.DO_NOT_DISTURB_1H ? R.string.dnd_off : R.string.dnd_1h_on));
                        break;
                    case "dnd_3":
                        DNDManager.onDisturbModeStateChange(this, DoNotDisturbMode.DO_NOT_DISTURB_3H);
                        showToast(getString(oldMode == DoNotDisturbMode.DO_NOT_DISTURB_3H ? R.string.dnd_off : R.string.dnd_3h_on));
                        break;
                }
            }
        }

        // finish runs on every path, including an unknown or null action, so the activity never
        // stays on screen.
        finish();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

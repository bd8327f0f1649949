package mobi.zenvatia.huenotification.services.tile_service;

import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.Constance;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.helpers.AnalyticsHelper;
import mobi.zenvatia.huenotification.managers.DNDManager;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.WearableUtils;

/**
 * Tile for one do-not-disturb mode. A click does what the widget's button for that mode does:
 * it switches the mode on, or back to ON when it is already set, and only reminds the user to
 * start the service while the service is off.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public abstract class BaseDndTileService extends BaseTileService {

    protected abstract DoNotDisturbMode getMode();

    /**
     * Analytics category that tells which of the modes was switched.
     */
    protected abstract String getAnalyticsCategory();

    @Override
    protected void onTileClicked() {
        if (!RememberHelper.isServiceRunning()) {
            DNDManager.remindTurnOnService(this);
            return;
        }

        DNDManager.onDisturbModeStateChange(this, getMode());
        // Refreshes the notification bar, the widget and the other tiles, since at most one mode
        // can be on.
        DNDManager.sendUpdateAction(this);
        WearableUtils.sendInfoMessage(this);
        AnalyticsHelper.sendEventAction(this, getAnalyticsCategory(), Constance.QUICK_TILE);
        ShortcutManager.updateShortcuts(this, false);
    }

    @Override
    protected boolean isActive() {
        return RememberHelper.isServiceRunning() && RememberHelper.getMode() == getMode();
    }

    @Override
    protected int getIcon() {
        return isActive() ? R.drawable.ic_do_not_disturb_on : R.drawable.ic_do_not_disturb_off;
    }
}

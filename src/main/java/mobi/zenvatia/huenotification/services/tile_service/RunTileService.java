package mobi.zenvatia.huenotification.services.tile_service;

import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;

/**
 * Starts or stops the service, like the widget's run button. The label names what a click does
 * (stop while running, start while stopped), as on the widget.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class RunTileService extends BaseTileService {

    @Override
    protected void onTileClicked() {
        // The service stores the new state itself and then asks the tiles to redraw.
        HueNotifyService.onServiceStateChange(this);
        BaseAppNotificationHandlerService.startNotificationHandler(this);
        ShortcutManager.updateShortcuts(this, false);
    }

    @Override
    protected boolean isActive() {
        return RememberHelper.isServiceRunning();
    }

    @Override
    protected String getLabel() {
        return getString(isActive() ? R.string.stop : R.string.start);
    }

    @Override
    protected int getIcon() {
        return isActive() ? R.drawable.icn_stop : R.drawable.icn_start;
    }
}

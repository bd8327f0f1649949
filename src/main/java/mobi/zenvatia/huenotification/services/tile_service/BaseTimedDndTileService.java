package mobi.zenvatia.huenotification.services.tile_service;

import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.TimeUtils;

/**
 * Tile for a do-not-disturb mode that ends by itself. While it is on, the label shows the time
 * left as stored by the countdown when the tile was last drawn, like the app's shortcuts do.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public abstract class BaseTimedDndTileService extends BaseDndTileService {

    protected abstract String getOffLabel();

    @Override
    protected String getLabel() {
        long timeLeft = RememberHelper.getDNDTime();
        if (isActive() && timeLeft > 0) {
            return TimeUtils.convertTimeToString(timeLeft);
        }
        return getOffLabel();
    }
}

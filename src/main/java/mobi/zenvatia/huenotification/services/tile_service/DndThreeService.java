/*
 * Supplies the three-hour mode, its analytics category and its off label; clicks, state, icon and
 * the time-left label come from the timed base class.
 */
package mobi.zenvatia.huenotification.services.tile_service;

import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.Constance;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;

/**
 * Do not disturb for three hours.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class DndThreeService extends BaseTimedDndTileService {

    /**
     * A click sets this mode, and refreshes the other tiles, so the one-hour tile is shown off.
     */
    @Override
    protected DoNotDisturbMode getMode() {
        return DoNotDisturbMode.DO_NOT_DISTURB_3H;
    }

    @Override
    protected String getAnalyticsCategory() {
        return Constance.WHICH_WAY_TO_ON_OFF_DND_3H;
    }

    @Override
    protected String getOffLabel() {
        return getString(R.string.dnd_3h_);
    }
}

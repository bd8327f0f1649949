/*
 * Supplies the untimed mode to the do-not-disturb base class, which handles clicks, state and
 * icon. The tile label is fixed because it extends that base directly.
 */
package mobi.zenvatia.huenotification.services.tile_service;

import android.os.Build;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.Constance;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;

/**
 * Do not disturb until switched off again.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class DoNotDisturbTileService extends BaseDndTileService {

    @Override
    protected DoNotDisturbMode getMode() {
        return DoNotDisturbMode.DO_NOT_DISTURB;
    }

    @Override
    protected String getAnalyticsCategory() {
        return Constance.WHICH_WAY_TO_ON_OFF_DND;
    }

    @Override
    protected String getLabel() {
        // The label stays the same whether the mode is on or off; the tile state and icon show
        // which.
        return getString(R.string.dnd);
    }
}

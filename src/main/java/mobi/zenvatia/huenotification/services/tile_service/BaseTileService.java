package mobi.zenvatia.huenotification.services.tile_service;

import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;

/**
 * Quick Settings tile that shows one of the app's switches. The tile is redrawn from the stored
 * state each time it starts listening (QuickTileManager.requestTileUpdate asks for that after
 * every change) and right after a click.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public abstract class BaseTileService extends TileService {

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        onTileClicked();
        updateTile();
    }

    /**
     * Switches the state this tile stands for.
     */
    protected abstract void onTileClicked();

    protected abstract boolean isActive();

    protected abstract String getLabel();

    @DrawableRes
    protected abstract int getIcon();

    protected void updateTile() {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        tile.setState(isActive() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setLabel(getLabel());
        tile.setIcon(Icon.createWithResource(this, getIcon()));
        tile.updateTile();
    }
}

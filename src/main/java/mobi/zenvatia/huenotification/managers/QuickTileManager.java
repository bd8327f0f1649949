/*
 * Asks the system to put each of the four quick settings tile services listed here into listening
 * state, so each can update its tile. TileService needs API 24, hence the RequiresApi annotation,
 * and a null context requests nothing.
 */
package mobi.zenvatia.huenotification.managers;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.support.annotation.RequiresApi;

import mobi.zenvatia.huenotification.services.tile_service.DndOneTileService;
import mobi.zenvatia.huenotification.services.tile_service.DndThreeService;
import mobi.zenvatia.huenotification.services.tile_service.DoNotDisturbTileService;
import mobi.zenvatia.huenotification.services.tile_service.RunTileService;

@RequiresApi(api = Build.VERSION_CODES.N)
public class QuickTileManager {


  public static void requestTileUpdate(Context context) {
    if(context == null) {
      return;
    }
    // Each call names one tile service class by ComponentName; a tile that should be refreshed
    // along with the others has to be added here.
    TileService.requestListeningState(context, new ComponentName(context, RunTileService.class));
    TileService.requestListeningState(context, new ComponentName(context, DoNotDisturbTileService.class));
    TileService.requestListeningState(context, new ComponentName(context, DndOneTileService.class));
    TileService.requestListeningState(context, new ComponentName(context, DndThreeService.class));
  }
}

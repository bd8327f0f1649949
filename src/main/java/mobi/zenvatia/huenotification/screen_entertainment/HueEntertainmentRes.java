package mobi.zenvatia.huenotification.screen_entertainment;

import android.graphics.Color;

/**
 * Fixed resources of the entertainment (light sync) screens.
 */
public class HueEntertainmentRes {

    /**
     * Colours the synchronization preview picks from at random, one per cycle. They are saturated
     * and far apart so that each new cycle is easy to tell from the last one on the lights.
     */
    public static final int[] synchronizeColorArray = {
            Color.rgb(255, 0, 0),     // red
            Color.rgb(255, 128, 0),   // orange
            Color.rgb(255, 255, 0),   // yellow
            Color.rgb(0, 255, 0),     // green
            Color.rgb(0, 255, 255),   // cyan
            Color.rgb(0, 0, 255),     // blue
            Color.rgb(160, 0, 255),   // purple
            Color.rgb(255, 0, 160),   // pink
    };

    private HueEntertainmentRes() {
    }
}

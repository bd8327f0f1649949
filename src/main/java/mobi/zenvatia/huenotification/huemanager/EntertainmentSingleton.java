/*
 * Holds one process-wide Entertainment reference in a static field: setInstance publishes it for
 * later getInstance calls, which return null until something has been set.
 */
package mobi.zenvatia.huenotification.huemanager;

import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment;

public class EntertainmentSingleton {

    private static Entertainment entertainment;

    public static Entertainment getInstance() {
        return entertainment;
    }

    public static void setInstance(Entertainment entertainment) {
        EntertainmentSingleton.entertainment = entertainment;
    }
}

/*
 * Process-wide static holder for the current bridge, set on authentication and read when restoring
 * connections.
 */
package mobi.zenvatia.huenotification.huesdk;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public class BridgeSingleton {

    private static Bridge instance;

    public static Bridge getInstance() {
        return instance;
    }

    public static void setInstance(Bridge instance) {
        BridgeSingleton.instance = instance;
    }
}

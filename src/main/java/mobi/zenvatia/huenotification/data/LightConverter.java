/*
 * Builds a LightObj from a Hue SDK LightPoint by copying its name, identifier and product name,
 * plus brightness, on and reachable when a light state is present. A null light yields null.
 */
package mobi.zenvatia.huenotification.data;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;

public class LightConverter {
    public static LightObj convertLightToObj(LightPoint lightPoint) {
        if (lightPoint != null) {
            LightObj lightObj = new LightObj();
            lightObj.setName(lightPoint.getName());
            lightObj.setIdentify(lightPoint.getIdentifier());

            LightState lightState = lightPoint.getLightState();
            // Without a state, on and reachable stay false and brightness stays 0.
            if (lightState != null) {
                Integer brightness = lightState.getBrightness();
                // A missing brightness becomes 255 instead of the field's default of 0.
                if (brightness == null) {
                    lightObj.setBrightness(255);
                } else {
                    lightObj.setBrightness(brightness);
                }
                lightObj.setOn(lightState.isOn());
                lightObj.setReachable(lightState.isReachable());
            }
            String productName = lightPoint.getInfo().getProductName();
            lightObj.setProductName(productName);
            return lightObj;
        }
        return null;
    }
}

/*
 * A color event whose color is given as an HSL float array, with brightness, transition time, on
 * state and start time handled by the base class.
 */
package mobi.zenvatia.huenotification;

import mobi.zenvatia.huenotification.data.BaseHueColorEvent;

public class HueHSLEvent extends BaseHueColorEvent {
    private float hslColor[];//color in HSL(float[]) format

    public float[] getHslColor() {
        return hslColor;
    }

    public void setHslColor(float[] hslColor) {
        this.hslColor = hslColor;
    }

    public HueHSLEvent(int startTime, Integer brightness, int transitionTime, Boolean isOn, float[] hslColor) {
        super(startTime, brightness, transitionTime, isOn);
        // The array is stored as given, so later changes to the caller's array show up here.
        this.hslColor = hslColor;
    }
}

/*
 * Adds an int RGB color to a color event; start time, brightness, transition and on flag go
 * through the BaseHueColorEvent constructor.
 */
package mobi.zenvatia.huenotification.data;

public class HueRgbEvent extends BaseHueColorEvent {

    private int rgbColor;

    public int getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(int rgbColor) {
        this.rgbColor = rgbColor;
    }

    public HueRgbEvent(int startTime, Integer brightness, int transitionTime, Boolean isOn, int rgbColor) {
        super(startTime, brightness, transitionTime, isOn);
        this.rgbColor = rgbColor;
    }
}

/*
 * Holds one timed light change: a start time inherited from BaseHueEvent, an optional brightness
 * and on flag (null when unset), and a transition time that is read back only through
 * getTransition, scaled down by 100.
 */
package mobi.zenvatia.huenotification.data;

public class BaseHueColorEvent extends BaseHueEvent {
    private Integer brightness;
    private int transitionTime;
    private Boolean isOn;

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    public void setIsOn(Boolean on) {
        isOn = on;
    }

    public Boolean getIsOn() {
        return isOn;
    }

    public BaseHueColorEvent(int startTime, Integer brightness, int transitionTime, Boolean isOn) {
        // The int startTime is widened into the inherited long field.
        this.startTime = startTime;
        this.brightness = brightness;
        this.transitionTime = transitionTime;
        this.isOn = isOn;
    }

    public int getTransition() {
        // Integer division truncates, so 250 gives 2 and anything under 100 gives 0.
        return transitionTime / 100;
    }
}

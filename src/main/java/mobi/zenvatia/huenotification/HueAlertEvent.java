/*
 * Describes an alert to play on lights, pairing an alert value with an optional color and a start
 * time held in the inherited startTime field.
 */
package mobi.zenvatia.huenotification;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;

import mobi.zenvatia.huenotification.data.BaseHueEvent;

public class HueAlertEvent extends BaseHueEvent {
    private Alert alert;
    private Integer color;

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Alert getAlert() {
        return alert;
    }

    public Integer getColor() {
        return color;
    }

    /**
     * The time parameter goes to the inherited startTime; color may be null.
     */
    public HueAlertEvent(Alert alert, Integer color, int time) {
        this.alert = alert;
        this.startTime = time;
        this.color = color;
    }
}

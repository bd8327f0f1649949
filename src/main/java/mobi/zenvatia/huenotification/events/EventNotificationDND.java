package mobi.zenvatia.huenotification.events;

/**
 * EventBus event asking the notification bar to redraw its do-not-disturb row. The time is the
 * remaining do-not-disturb time already formatted for display, or "" when there is none to show.
 */
public class EventNotificationDND {
    private final String time;

    public EventNotificationDND(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}

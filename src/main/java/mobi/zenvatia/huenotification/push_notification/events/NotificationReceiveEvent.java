/*
 * Carries the parsed notification payload through the EventBus to subscribed activities.
 */
package mobi.zenvatia.huenotification.push_notification.events;

import mobi.zenvatia.huenotification.push_notification.objs.NotificationData;

public class NotificationReceiveEvent {
    private NotificationData data;

    public NotificationReceiveEvent(NotificationData data) {
        this.data = data;
    }

    public NotificationData getData() {
        return data;
    }
}

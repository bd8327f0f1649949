/*
 * Turns the static name and description maps in SystemEventNames into SystemEvent objects. It
 * either builds one event per entry of mEventNames or builds a single event looked up by key.
 */
package mobi.zenvatia.huenotification.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.data.objs.SystemEvent;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;

public class SystemEventManager {

    /**
     * Events follow the iteration order of mEventNames, and each event's description is looked up
     * in mEventDescription under the same key.
     */
    public static final List<SystemEvent> getAllEvents() {
        List<SystemEvent> events = new ArrayList<>();
        for (Map.Entry<String, Integer> map : SystemEventNames.mEventNames.entrySet()) {
            SystemEvent event = new SystemEvent();
            String key = map.getKey();
            event.setKey(key);
            event.setName(map.getValue());
            event.setDescription(SystemEventNames.mEventDescription.get(key));
            events.add(event);
        }
        return events;
    }

    /**
     * Only the name and description are set here. A key missing from either map yields -1 for that
     * field.
     */
    public static final SystemEvent getEvent(final String key) {
        SystemEvent event = new SystemEvent();

        Integer value = SystemEventNames.mEventNames.get(key);
        event.setName(value != null ? value.intValue() : -1);

        value = SystemEventNames.mEventDescription.get(key);
        event.setDescription(value != null ? value.intValue() : -1);

        return event;
    }

}

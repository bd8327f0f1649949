/*
 * Room entity for one event, keyed by a non-null string and inheriting its effect, timestamp and
 * two id lists from NotifyEventItem.
 */
package mobi.zenvatia.huenotification.data.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;

@Entity
public class EventItem extends NotifyEventItem {
    @PrimaryKey
    @NonNull
    private String key = "";

    public void setKey(@NonNull String key) {
        // Enforces the non-null key at runtime, since Room uses it as the primary key.
        if (key == null) {
            throw new NullPointerException("key");
        }
        this.key = key;
    }

    public EventItem() {
        // Passes no effect, a timestamp of -1 and two new empty ArrayLists to the parent.
        super(null, -1L, new ArrayList<String>(), new ArrayList<String>());
    }


    public EventItem(@NonNull String key, AppEffect effect, long lastModifyInMillis, List<String> lightIds, List<String> groupIds) {
        super(effect, lastModifyInMillis, lightIds, groupIds);
        this.key = key;
    }

    @NonNull
    public String getKey() {
        return key;
    }
}

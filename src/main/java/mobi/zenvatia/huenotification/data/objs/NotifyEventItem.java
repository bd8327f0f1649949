/*
 * Base for stored notification entries, holding an AppEffect, a last-modified time in milliseconds
 * and lists of group and light ids, with Room annotations that decide how these are stored as
 * columns. Getters and setters pass references straight through, so a list handed in stays shared
 * with the caller.
 */
package mobi.zenvatia.huenotification.data.objs;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.TypeConverters;

import java.util.List;

import mobi.zenvatia.huenotification.data.GroupIdsConverters;
import mobi.zenvatia.huenotification.data.models.AppEffect;

public abstract class NotifyEventItem {
    @Embedded
    protected AppEffect effect;
    @ColumnInfo(name = "lastModify")
    protected long lastModifyInMillis;
    /**
     * Each list goes through GroupIdsConverters to fit one column; the column names lastModify and
     * lightIds differ from the field names, and queries must use the column names.
     */
    @ColumnInfo(name = "groupIds")
    @TypeConverters({GroupIdsConverters.class})
    protected List<String> groupIds;
    @ColumnInfo(name = "lightIds")
    @TypeConverters({GroupIdsConverters.class})
    protected List<String> lightsIds;

    public void setEffect(AppEffect effect) {
        this.effect = effect;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setLastModifyInMillis(long lastModifyInMillis) {
        this.lastModifyInMillis = lastModifyInMillis;
    }

    public void setLightsIds(List<String> lightsIds) {
        this.lightsIds = lightsIds;
    }

    public AppEffect getEffect() {
        return effect;
    }

    public long getLastModifyInMillis() {
        return lastModifyInMillis;
    }

    public List<String> getLightsIds() {
        return lightsIds;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    /**
     * No copying or checks: any argument may be null, as AddNewItem and UnlockMoreItem pass.
     */
    public NotifyEventItem(AppEffect effect, long lastModifyInMillis, List<String> groupIds, List<String> lightsIds) {
        this.effect = effect;
        this.lastModifyInMillis = lastModifyInMillis;
        this.groupIds = groupIds;
        this.lightsIds = lightsIds;
    }
}

/*
 * Room entity for the appitem table that ties one app's package and display name to the settings
 * kept by NotifyEventItem: an effect, a limit, and lists of group and light identifiers.
 */
package mobi.zenvatia.huenotification.data.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;

@Entity
public class AppItem extends NotifyEventItem {
    /**
     * With autoGenerate, an id of 0 counts as unset and Room assigns a new row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "package_name")
    private String packageName;

    @ColumnInfo(name = "app_name")
    private String appName;


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Starts with a null effect, a limit of -1 and two empty mutable lists.
     */
    public AppItem() {
        super(null,-1, new ArrayList<>(), new ArrayList<>());
    }


    /**
     * Carries an existing id, as needed when the row is later updated or deleted, since Room
     * matches those calls by primary key.
     */
    public AppItem(long id, String packageName, String appName, AppEffect appEffect, long internalLimit, List<String> internalGroupsIdentifies, List<String> lightsIdentifies) {
        super(appEffect,internalLimit, internalGroupsIdentifies, lightsIdentifies);
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * Leaves id at 0 so that inserting this item gets a generated key.
     */
    public AppItem(String packageName, String appName, AppEffect appEffect, long internalLimit, List<String> internalGroupsIdentifies, List<String> lightsIdentifies) {
        super(appEffect,internalLimit, internalGroupsIdentifies, lightsIdentifies);
        this.packageName = packageName;
        this.appName = appName;
    }
}

/*
 * Gives a single Room database over app and event items, built on first request with migrations
 * from schema version 1 up to 4. Callers get DAOs from the instance, and destroyInstance closes it
 * so the next request builds a fresh one.
 */
package mobi.zenvatia.huenotification;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.AppItemDao;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.models.EventItemDao;
import mobi.zenvatia.huenotification.migrations.MigrationV2;
import mobi.zenvatia.huenotification.migrations.MigrationV3;
import mobi.zenvatia.huenotification.migrations.MigrationV4;

@Database(entities = {AppItem.class, EventItem.class}, version = 4)
public abstract class HueNotificationDb extends RoomDatabase {

    // Shared by all callers until destroyInstance clears it.
    private static HueNotificationDb INSTANCE;

    public interface UpgradeCallback {
        void onUpgrade();
    }


    // The callback is only used when the instance is first built; later calls return the existing
    // database and ignore it.
    public static HueNotificationDb getAppDatabase(Context context, UpgradeCallback callback) {
        if (INSTANCE == null) {
            // The application context is used so that the database does not hold on to an
            // activity.
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(), HueNotificationDb.class, "hue-notification-database")
                            .addMigrations(new MigrationV2(1,2)) // Version 1 -> 2
                            .addMigrations(new MigrationV3(2,3, callback)) // Version 2 -> 3
                            .addMigrations(new MigrationV4(3,4)) // Version 3 -> 4
                            .build();
        }
        return INSTANCE;
    }

    public static HueNotificationDb getAppDatabase(Context context) {
        return getAppDatabase(context, null);
    }

    // Closes the database before dropping the reference, so the next getAppDatabase call opens a
    // new one.
    public static void destroyInstance() {
        if(INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;
    }

    public abstract AppItemDao getAppItemDao();
    public abstract EventItemDao getEventItemDao();
}

/*
 * Room migration that adds nullable `groupIds` and `lightIds` text columns to both `eventitem` and
 * `appitem`. It then records in RememberHelper that this step ran and notifies an optional
 * callback.
 */
package mobi.zenvatia.huenotification.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class MigrationV3 extends Migration {
    private HueNotificationDb.UpgradeCallback callback;

    public MigrationV3(int startVersion, int endVersion, HueNotificationDb.UpgradeCallback callback) {
        super(startVersion, endVersion);
        this.callback = callback;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `eventitem` ADD COLUMN groupIds TEXT");
        database.execSQL("ALTER TABLE `appitem` ADD COLUMN groupIds TEXT");
        database.execSQL("ALTER TABLE `eventitem` ADD COLUMN lightIds TEXT");
        database.execSQL("ALTER TABLE `appitem` ADD COLUMN lightIds TEXT");
        // Set only after all four ALTER statements succeed, so if one throws, neither the flag nor
        // the callback runs.
        RememberHelper.setMigrateV3(true);
        // A null callback is allowed; the migration then only changes the schema and sets the
        // flag.
        if (callback != null) {
            callback.onUpgrade();
        }
    }
}

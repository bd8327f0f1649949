/*
 * Room migration that creates the `eventitem` table, keyed by the non-null text column `key`, with
 * a non-null `lastModify` integer and nullable brightness, color and mode columns.
 */
package mobi.zenvatia.huenotification.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

public class MigrationV2 extends Migration {
    public MigrationV2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE `eventitem` (`lastModify` INTEGER NOT NULL, `key` TEXT NOT NULL, `brightness_percent` INTEGER, `color` INTEGER, `mode` TEXT, PRIMARY KEY(`key`))");
    }
}

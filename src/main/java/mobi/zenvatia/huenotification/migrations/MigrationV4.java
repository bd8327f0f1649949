/*
 * Room migration that adds a `blink_count` column to `eventitem` and `appitem` and replaces
 * compound mode names with a base mode plus that count. Both tables get the same rewrite. The
 * columns must be added first, since every UPDATE writes to them.
 */
package mobi.zenvatia.huenotification.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

public class MigrationV4 extends Migration {
    public MigrationV4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // SQLite gives existing rows the DEFAULT, so a row whose mode matches none of the updates
        // below, or is NULL, ends with blink_count 3.
        database.execSQL("ALTER TABLE `eventitem` ADD COLUMN blink_count INTEGER DEFAULT 3");
        database.execSQL("ALTER TABLE `appitem` ADD COLUMN blink_count INTEGER DEFAULT 3");
        // Example: a row with mode 'Blink_5' becomes mode 'Blink' with blink_count 5. 'Alert_star'
        // and 'Rise_star' keep a count of 3 and lose the suffix.
        database.execSQL("UPDATE `eventitem` SET " +
                "  mode = 'Blink',blink_count=3 WHERE mode = 'Blink_3'");
        database.execSQL("UPDATE `eventitem` SET " +
                "  mode = 'Blink',blink_count=5 WHERE mode = 'Blink_5'");
        database.execSQL("UPDATE `eventitem` SET " +
                "  mode = 'Blink',blink_count=7 WHERE mode = 'Blink_7'");
        database.execSQL("UPDATE `eventitem` SET " +
                "  mode = 'Alert',blink_count=3 WHERE mode = 'Alert_star'");
        database.execSQL("UPDATE `eventitem` SET " +
                "  mode = 'Rise',blink_count=3 WHERE mode = 'Rise_star'");

        // The same five mappings, applied to `appitem`.
        database.execSQL("UPDATE `appitem` SET " +
                "  mode = 'Blink',blink_count=3 WHERE mode = 'Blink_3'");
        database.execSQL("UPDATE `appitem` SET " +
                "  mode = 'Blink',blink_count=5 WHERE mode = 'Blink_5'");
        database.execSQL("UPDATE `appitem` SET " +
                "  mode = 'Blink',blink_count=7 WHERE mode = 'Blink_7'");
        database.execSQL("UPDATE `appitem` SET " +
                "  mode = 'Alert',blink_count=3 WHERE mode = 'Alert_star'");
        database.execSQL("UPDATE `appitem` SET " +
                "  mode = 'Rise',blink_count=3 WHERE mode = 'Rise_star'");
    }
}

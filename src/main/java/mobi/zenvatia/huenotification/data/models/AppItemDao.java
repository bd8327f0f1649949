/*
 * Room access to the appitem table: load every row, either wrapped in an RxJava Maybe or
 * synchronously, look one up by package name, count rows, and insert, update or delete.
 */
package mobi.zenvatia.huenotification.data.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Maybe;

@Dao
public interface AppItemDao {

    @Query("SELECT * FROM appitem")
    Maybe<AppItem[]> loadAllApp();

    @Query("SELECT * FROM appitem")
    AppItem[] loadAllAppObservable();

    @Query("DELETE FROM appitem")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM appitem")
    int getNumberOfRows();

    /**
     * SQL IS also matches NULL, so a null argument finds rows with no package name; the Maybe
     * completes empty when no row matches.
     */
    @Query("SELECT * FROM appitem WHERE package_name is :packageName")
    Maybe<AppItem> loadAppPackageName(String packageName);

    /**
     * On a primary key clash the old row is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAppItem(AppItem... appItem);

    @Update
    void updateAppItem(AppItem appItem);

    @Delete
    void deleteApp(AppItem appItem);
}

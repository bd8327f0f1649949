/*
 * Declares Room access to the eventitem table: inserts replace a row with the same key, while
 * lookups and deletes match the key by LIKE pattern or by IS.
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
public interface EventItemDao {

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insertEventItem(EventItem... items);

    /**
     * LIKE treats % and _ in keyValue as wildcards and in SQLite ignores ASCII case, so one call
     * can return several events.
     */
    @Query("SELECT *  FROM eventitem WHERE `key` LIKE :keyValue")
    EventItem [] queryKeyEvent(final String keyValue);

    @Query("SELECT * FROM eventitem")
    Maybe<EventItem [] > loadAllEvents();
    @Query("SELECT * FROM eventitem")
    EventItem [] loadAllEventsAsync();
    @Delete
    void deleteApp(EventItem appItem);

    /**
     * Returns how many rows were removed, 0 when nothing matched.
     */
    @Query("DELETE FROM eventitem WHERE `key` LIKE :keyValue")
    int deleteEventKey(String keyValue);

    @Query("DELETE FROM eventitem")
    void deleteAll();


    @Update
    void updateAppItem(EventItem appItem);

    /**
     * An empty Maybe means no row has this key.
     */
    @Query("SELECT * FROM eventitem WHERE `key` is :keyValue")
    Maybe<EventItem> loadEvent(final String keyValue);

    @Query("SELECT COUNT(*) FROM eventitem")
    int getNumberOfRows();

}

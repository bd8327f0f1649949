/*
 * Stores EventItem objects in the SQLite table EventItem through a RoomDatabase and reads them
 * back. Each write uses an adapter or shared statement that the constructor builds once, and runs
 * in its own transaction that commits only if the statement completes. The light and group id
 * lists are stored as strings through GroupIdsConverters. The optional AppEffect is spread over
 * four columns (color, brightness_percent, mode, blink_count), all NULL when there is no effect.
 * Reads turn each cursor row back into an EventItem; two of them return RxJava Maybe sources that
 * query on subscription, and the rest query at once on the calling thread.
 */
package mobi.zenvatia.huenotification.data.models;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

import mobi.zenvatia.huenotification.data.GroupIdsConverters;

@SuppressWarnings("unchecked")
public class EventItemDao_Impl implements EventItemDao {
  /**
   * Database that every adapter, shared statement and query here runs against; it also supplies
   * the transactions that the write methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertEventItem; its INSERT OR REPLACE statement replaces any row that clashes with
   * the new one on a unique constraint instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEventItem;

  /**
   * Matches rows on key alone, so every other field of the passed item is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventItem;

  /**
   * Used by updateAppItem; it rewrites every column of the row that has the item's key.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEventItem;

  /**
   * Shared statements are acquired for each call and released afterwards, so the compiled SQL can
   * be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKey;

  public EventItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventItem = new EntityInsertionAdapter<EventItem>(__db) {
      @Override
      public String createQuery() {
        // The eight placeholders follow the column order, and the bind indices below must keep
        // that same order.
        return "INSERT OR REPLACE INTO `EventItem`(`lastModify`,`lightIds`,`groupIds`,`key`,`color`,`brightness_percent`,`mode`,`blink_count`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventItem value) {
        // The timestamp is bound as a primitive long, so this column is never NULL for an inserted
        // row.
        stmt.bindLong(1, value.getLastModifyInMillis());
        // The id list is turned into a single string; if the converter returns null, the column is
        // set to NULL.
        final String _tmp = GroupIdsConverters.fromArrayString(value.getLightsIds());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = GroupIdsConverters.fromArrayString(value.getGroupIds());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        // A missing effect is stored as four NULL columns, and the read methods use that pattern
        // to restore a null effect.
        final AppEffect _tmpEffect = value.getEffect();
        if (_tmpEffect != null) {
          // Color, brightness and blink count are primitives bound as longs, so a stored effect
          // never looks like "no effect", even when its mode is null.
          stmt.bindLong(5, _tmpEffect.getColor());
          stmt.bindLong(6, _tmpEffect.getBriPercent());
          if (_tmpEffect.getEffectMode() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpEffect.getEffectMode());
          }
          stmt.bindLong(8, _tmpEffect.getBlinkCount());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    this.__deletionAdapterOfEventItem = new EntityDeletionOrUpdateAdapter<EventItem>(__db) {
      @Override
      public String createQuery() {
        // The item's key fills the single placeholder; with a null key, `= NULL` is never true, so
        // no row is deleted.
        return "DELETE FROM `EventItem` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventItem value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfEventItem = new EntityDeletionOrUpdateAdapter<EventItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, which then rolls
        // back the surrounding transaction. The key placeholder appears both in SET (index 4) and
        // in WHERE (index 9).
        return "UPDATE OR ABORT `EventItem` SET `lastModify` = ?,`lightIds` = ?,`groupIds` = ?,`key` = ?,`color` = ?,`brightness_percent` = ?,`mode` = ?,`blink_count` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventItem value) {
        // Indices 1 to 8 are bound exactly as in the insertion adapter, so both write paths store
        // a given item the same way.
        stmt.bindLong(1, value.getLastModifyInMillis());
        final String _tmp = GroupIdsConverters.fromArrayString(value.getLightsIds());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = GroupIdsConverters.fromArrayString(value.getGroupIds());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        final AppEffect _tmpEffect = value.getEffect();
        if (_tmpEffect != null) {
          stmt.bindLong(5, _tmpEffect.getColor());
          stmt.bindLong(6, _tmpEffect.getBriPercent());
          if (_tmpEffect.getEffectMode() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpEffect.getEffectMode());
          }
          stmt.bindLong(8, _tmpEffect.getBlinkCount());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // Index 9 repeats the key used at index 4, so the update finds the row by the item's
        // current key and can never rename it. A null key matches no row.
        if (value.getKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so eventitem is the same table as `EventItem`
        // above.
        final String _query = "DELETE FROM eventitem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ in the bound key as wildcards, and SQLite's default LIKE ignores
        // ASCII case, so one key can delete several rows.
        final String _query = "DELETE FROM eventitem WHERE `key` LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEventItem(EventItem... model) {
    // All the items are inserted in one transaction; if any bind or insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so none of them is
    // stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventItem.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApp(EventItem model) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is dropped here; a model whose key
      // matches no row is not treated as an error.
      __deletionAdapterOfEventItem.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAppItem(EventItem model) {
    __db.beginTransaction();
    try {
      // An item whose key matches no row updates nothing and raises no error, because the affected
      // count is ignored.
      __updateAdapterOfEventItem.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose key matches the argument as a LIKE pattern and returns how many were
   * removed. For example, "a%" deletes both "alpha" and "Apple". A null key binds NULL, LIKE NULL
   * is never true, and the result is 0.
   */
  @Override
  public int deleteEventKey(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The success flag is already set, so the finally block commits the delete before the count
      // reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteKey.release(_stmt);
    }
  }

  /**
   * Nothing is read until the Maybe is subscribed; only the query object is acquired now. The
   * callable always returns an array, possibly empty, so the Maybe emits a value rather than
   * completing empty.
   */
  @Override
  public Maybe<EventItem[]> loadAllEvents() {
    final String _sql = "SELECT * FROM eventitem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<EventItem[]>() {
      @Override
      public EventItem[] call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
          final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
          final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
          final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
          // The array is sized to the row count and filled in cursor order, so _index ends equal
          // to getCount().
          final EventItem[] _result = new EventItem[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final EventItem _item;
            final AppEffect _tmpEffect;
            // This is the reverse of the binding rule: an effect is rebuilt unless all four effect
            // columns are NULL.
            final boolean _tmp = _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount);
            if (_tmp) {
              _tmpEffect = null;
            } else {
              _tmpEffect = new AppEffect();
              _tmpEffect.setColor(_cursor.getInt(_cursorIndexOfColor));
              _tmpEffect.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
              _tmpEffect.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
              _tmpEffect.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
            }
            _item = new EventItem();
            final long _tmpLastModifyInMillis;
            _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
            _item.setLastModifyInMillis(_tmpLastModifyInMillis);
            final java.util.List<String> _tmpLightsIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightsIds);
            // The stored string is turned back into a list; a NULL column passes null into the
            // converter.
            _tmpLightsIds = GroupIdsConverters.fromString(_tmp_1);
            _item.setLightsIds(_tmpLightsIds);
            final java.util.List<String> _tmpGroupIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
            _tmpGroupIds = GroupIdsConverters.fromString(_tmp_2);
            _item.setGroupIds(_tmpGroupIds);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            _item.setEffect(_tmpEffect);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released after its single run inside the callable.
          _statement.release();
        }
      }
    });
  }

  /**
   * Runs the same query and row mapping as loadAllEvents, but synchronously on the calling thread,
   * and returns the array directly instead of wrapping it.
   */
  @Override
  public EventItem[] loadAllEventsAsync() {
    final String _sql = "SELECT * FROM eventitem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
      final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
      final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
      final EventItem[] _result = new EventItem[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventItem _item;
        final AppEffect _tmpEffect;
        final boolean _tmp = _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount);
        if (_tmp) {
          _tmpEffect = null;
        } else {
          _tmpEffect = new AppEffect();
          _tmpEffect.setColor(_cursor.getInt(_cursorIndexOfColor));
          _tmpEffect.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
          _tmpEffect.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
          _tmpEffect.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
        }
        _item = new EventItem();
        final long _tmpLastModifyInMillis;
        _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
        _item.setLastModifyInMillis(_tmpLastModifyInMillis);
        final java.util.List<String> _tmpLightsIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLightsIds);
        _tmpLightsIds = GroupIdsConverters.fromString(_tmp_1);
        _item.setLightsIds(_tmpLightsIds);
        final java.util.List<String> _tmpGroupIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
        _tmpGroupIds = GroupIdsConverters.fromString(_tmp_2);
        _item.setGroupIds(_tmpGroupIds);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _item.setEffect(_tmpEffect);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses `is` rather than `=`, so a null key matches rows whose key is NULL, while a non-null key
   * needs an exact, case-sensitive match. The key is bound now, and the query runs on
   * subscription.
   */
  @Override
  public Maybe<EventItem> loadEvent(String key) {
    final String _sql = "SELECT * FROM eventitem WHERE `key` is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return Maybe.fromCallable(new Callable<EventItem>() {
      @Override
      public EventItem call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
          final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
          final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
          final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
          final EventItem _result;
          // Only the first matching row is used. With no row the callable returns null, which
          // makes RxJava's fromCallable Maybe complete empty instead of failing.
          if(_cursor.moveToFirst()) {
            final AppEffect _tmpEffect;
            final boolean _tmp = _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount);
            if (_tmp) {
              _tmpEffect = null;
            } else {
              _tmpEffect = new AppEffect();
              _tmpEffect.setColor(_cursor.getInt(_cursorIndexOfColor));
              _tmpEffect.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
              _tmpEffect.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
              _tmpEffect.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
            }
            _result = new EventItem();
            final long _tmpLastModifyInMillis;
            _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
            _result.setLastModifyInMillis(_tmpLastModifyInMillis);
            final java.util.List<String> _tmpLightsIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightsIds);
            _tmpLightsIds = GroupIdsConverters.fromString(_tmp_1);
            _result.setLightsIds(_tmpLightsIds);
            final java.util.List<String> _tmpGroupIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
            _tmpGroupIds = GroupIdsConverters.fromString(_tmp_2);
            _result.setGroupIds(_tmpGroupIds);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            _result.setEffect(_tmpEffect);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  /**
   * Counts the rows synchronously on the calling thread.
   */
  @Override
  public int getNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM eventitem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // COUNT(*) returns one row even for an empty table, giving 0 through getInt; this branch
        // covers a cursor that has no row at all.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, synchronously, every row whose key matches the argument as a LIKE pattern. For
   * example, "key%" returns both "key1" and "KEY2". A null argument binds NULL and yields an empty
   * array.
   */
  @Override
  public EventItem[] queryKeyEvent(String key) {
    final String _sql = "SELECT * " + " FROM eventitem WHERE `key` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
      final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
      final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
      // The rows are mapped exactly as in loadAllEvents, with one array slot per matching row.
      final EventItem[] _result = new EventItem[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventItem _item;
        final AppEffect _tmpEffect;
        final boolean _tmp = _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount);
        if (_tmp) {
          _tmpEffect = null;
        } else {
          _tmpEffect = new AppEffect();
          _tmpEffect.setColor(_cursor.getInt(_cursorIndexOfColor));
          _tmpEffect.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
          _tmpEffect.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
          _tmpEffect.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
        }
        _item = new EventItem();
        final long _tmpLastModifyInMillis;
        _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
        _item.setLastModifyInMillis(_tmpLastModifyInMillis);
        final java.util.List<String> _tmpLightsIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLightsIds);
        _tmpLightsIds = GroupIdsConverters.fromString(_tmp_1);
        _item.setLightsIds(_tmpLightsIds);
        final java.util.List<String> _tmpGroupIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
        _tmpGroupIds = GroupIdsConverters.fromString(_tmp_2);
        _item.setGroupIds(_tmpGroupIds);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _item.setEffect(_tmpEffect);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

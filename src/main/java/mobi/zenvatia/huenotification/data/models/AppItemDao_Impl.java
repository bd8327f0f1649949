/*
 * Persists AppItem rows through Room and reads them back, flattening each item's nested AppEffect
 * into four columns and its two id lists into strings via GroupIdsConverters. The constructor
 * builds three reusable statement adapters plus a shared delete-all statement over one
 * RoomDatabase, and each write method runs one of them inside its own transaction. Every read
 * method maps cursor rows back through the same column layout, treating four NULL effect columns
 * as a missing effect. loadAllApp and loadAppPackageName defer the query until the returned Maybe
 * is subscribed, while loadAllAppObservable and getNumberOfRows query on the calling thread.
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

import java.util.List;
import java.util.concurrent.Callable;

import mobi.zenvatia.huenotification.data.GroupIdsConverters;

@SuppressWarnings("unchecked")
public class AppItemDao_Impl implements AppItemDao {
  /**
   * Database that owns every statement and transaction used here; all adapters below are bound to
   * it.
   */
  private final RoomDatabase __db;
  /**
   * Builds and binds the insert statement used by insertAppItem.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppItem;
  /**
   * Binds only the id; used by deleteApp.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppItem;
  /**
   * Binds every column plus the id again for the WHERE clause; used by updateAppItem.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppItem;
  /**
   * Single reusable statement for deleteAll, acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppItem = new EntityInsertionAdapter<AppItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites an existing row whose key clashes instead of failing.
        // nullif turns an id of 0 into NULL, so an item whose id is still 0 is written with a NULL
        // id rather than 0, while any other id is written as given.
        return "INSERT OR REPLACE INTO `AppItem`(`lastModify`,`lightIds`,`groupIds`,`id`,`package_name`,`app_name`,`color`,`brightness_percent`,`mode`,`blink_count`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppItem value) {
        // Parameter positions follow the column list above: 1 lastModify, 2 lightIds, 3 groupIds,
        // 4 id, 5 package_name, 6 app_name, 7 to 10 the effect columns.
        stmt.bindLong(1, value.getLastModifyInMillis());
        // Each id list is stored as one string; when the converter yields null the column is
        // written as NULL.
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
        stmt.bindLong(4, value.getId());
        if (value.getPackageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppName());
        }

        // A null effect stores NULL in all four effect columns, and the readers rebuild a null
        // effect only when all four are NULL, so this case round-trips. With an effect present,
        // color, brightness and blink count are always bound as numbers, so the effect is rebuilt
        // on read even when its mode is null.
        AppEffect ef = value.getEffect();
        if (ef != null) {
            stmt.bindLong(7, ef.getColor());
            stmt.bindLong(8, ef.getBriPercent());
            if (ef.getEffectMode() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, ef.getEffectMode());
            }
            stmt.bindLong(10, ef.getBlinkCount());
        }    else{
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfAppItem = new EntityDeletionOrUpdateAdapter<AppItem>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the other fields of the passed item are ignored, and an id with no
        // matching row deletes nothing.
        return "DELETE FROM `AppItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppItem = new EntityDeletionOrUpdateAdapter<AppItem>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: position 4 rewrites it in SET and position 11 selects the row in
        // WHERE, both from the same value, so the key itself stays unchanged. OR ABORT makes a
        // constraint conflict abort this statement with an error.
        return "UPDATE OR ABORT `AppItem` SET `lastModify` = ?,`lightIds` = ?,`groupIds` = ?,`id` = ?,`package_name` = ?,`app_name` = ?,`color` = ?,`brightness_percent` = ?,`mode` = ?,`blink_count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppItem value) {
        // Positions 1 to 10 are bound exactly as in the insert adapter; keep the two in step when
        // columns change.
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
        stmt.bindLong(4, value.getId());
        if (value.getPackageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppName());
        }
        AppEffect ef = value.getEffect();
        if (ef != null) {
            stmt.bindLong(7, ef.getColor());
            stmt.bindLong(8, ef.getBriPercent());
            if (ef.getEffectMode() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, ef.getEffectMode());
            }
            stmt.bindLong(10, ef.getBlinkCount());
        }    else{
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
        }

        // Fills the WHERE clause; when no row has this id the update changes nothing.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so appitem names the same table as `AppItem` in
        // the statements above.
        final String _query = "DELETE FROM appitem";
        return _query;
      }
    };
  }

  @Override
  public void insertAppItem(final AppItem... items) {
    // Begin, mark successful, then end in finally: if the adapter throws, endTransaction runs
    // without the success mark and the whole batch is rolled back, so either all items are written
    // or none.
    __db.beginTransaction();
    try {
      // Each item in the varargs array is bound and executed in turn on the same statement.
      __insertionAdapterOfAppItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApp(final AppItem item) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertAppItem, for one item.
      __deletionAdapterOfAppItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAppItem(final AppItem item) {
    __db.beginTransaction();
    try {
      // Same transaction pattern; the row to change is found by the item's id.
      __updateAdapterOfAppItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it is handed back for reuse on both the success and the failure path.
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

  @Override
  public Maybe<AppItem[]> loadAllApp() {
    final String _sql = "SELECT * FROM appitem";
    // The query object is created now, but the cursor is opened only when the Maybe is subscribed,
    // on whichever thread runs the subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable always returns an array, possibly of length zero, so this Maybe emits a value
    // rather than completing empty.
    return Maybe.fromCallable(new Callable<AppItem[]>() {
      @Override
      public AppItem[] call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws when a column is absent from the result, so a table
          // lacking any of these columns fails here before any row is read.
          final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
          final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
          final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
          final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
          // The array is sized from the row count up front and filled in cursor order, with _index
          // advancing once per row; three rows fill indices 0, 1 and 2.
          final AppItem[] _result = new AppItem[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final AppEffect _item_1;
            // An effect is rebuilt when at least one of the four effect columns has a value; all
            // four NULL yield a null effect, matching how the writers store a missing effect.
            if (_cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount)) {
                _item_1 = null;
            } else {
                _item_1 = new AppEffect();
                _item_1.setColor(_cursor.getInt(_cursorIndexOfColor));
                _item_1.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
                _item_1.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
                _item_1.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
            }
            final AppItem _item = new AppItem();
            final long _tmpLastModifyInMillis;
            _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
            _item.setLastModifyInMillis(_tmpLastModifyInMillis);
            final List<String> _tmpLightsIds;
            // The stored string is turned back into a list by the same converter class used when
            // writing.
            _tmpLightsIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfLightsIds));
            _item.setLightsIds(_tmpLightsIds);
            final List<String> _tmpGroupIds;
            _tmpGroupIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfGroupIds));
            _item.setGroupIds(_tmpGroupIds);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item.setAppName(_tmpAppName);
            _item.setEffect(_item_1);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally frees both even when mapping a
          // row throws.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public AppItem[] loadAllAppObservable() {
    // Same mapping as loadAllApp, but the query runs at once on the calling thread and the array
    // is returned directly rather than through a Maybe.
    final String _sql = "SELECT * FROM appitem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
      final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
      final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
      final AppItem[] _result = new AppItem[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final AppEffect _item_1;
        if (_cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount)) {
            _item_1 = null;
        } else {
            _item_1 = new AppEffect();
            _item_1.setColor(_cursor.getInt(_cursorIndexOfColor));
            _item_1.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
            _item_1.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
            _item_1.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
        }
        final AppItem _item = new AppItem();
        final long _tmpLastModifyInMillis;
        _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
        _item.setLastModifyInMillis(_tmpLastModifyInMillis);
        final List<String> _tmpLightsIds;
        _tmpLightsIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfLightsIds));
        _item.setLightsIds(_tmpLightsIds);
        final List<String> _tmpGroupIds;
        _tmpGroupIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfGroupIds));
        _item.setGroupIds(_tmpGroupIds);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        _item.setEffect(_item_1);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<AppItem> loadAppPackageName(final String keyValue) {
    // IS rather than = lets a null keyValue match rows whose package_name is NULL, since = never
    // matches NULL.
    final String _sql = "SELECT * FROM appitem WHERE package_name is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key is bound as SQL NULL instead of a string.
    if (keyValue == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, keyValue);
    }
    return Maybe.fromCallable(new Callable<AppItem>() {
      @Override
      public AppItem call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLastModifyInMillis = _cursor.getColumnIndexOrThrow("lastModify");
          final int _cursorIndexOfLightsIds = _cursor.getColumnIndexOrThrow("lightIds");
          final int _cursorIndexOfGroupIds = _cursor.getColumnIndexOrThrow("groupIds");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfBriPercent = _cursor.getColumnIndexOrThrow("brightness_percent");
          final int _cursorIndexOfEffectMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfBlinkCount = _cursor.getColumnIndexOrThrow("blink_count");
          final AppItem _result;
          // Only the first matching row is mapped; if several rows share the package name, the
          // rest are ignored.
          if(_cursor.moveToFirst()) {
            final AppEffect _item_1;
            if (_cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfBriPercent) && _cursor.isNull(_cursorIndexOfEffectMode) && _cursor.isNull(_cursorIndexOfBlinkCount)) {
                _item_1 = null;
            } else {
                _item_1 = new AppEffect();
                _item_1.setColor(_cursor.getInt(_cursorIndexOfColor));
                _item_1.setBriPercent(_cursor.getInt(_cursorIndexOfBriPercent));
                _item_1.setEffectMode(_cursor.getString(_cursorIndexOfEffectMode));
                _item_1.setBlinkCount(_cursor.getInt(_cursorIndexOfBlinkCount));
            }
            _result = new AppItem();
            final long _tmpLastModifyInMillis;
            _tmpLastModifyInMillis = _cursor.getLong(_cursorIndexOfLastModifyInMillis);
            _result.setLastModifyInMillis(_tmpLastModifyInMillis);
            final List<String> _tmpLightsIds;
            _tmpLightsIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfLightsIds));
            _result.setLightsIds(_tmpLightsIds);
            final List<String> _tmpGroupIds;
            _tmpGroupIds = GroupIdsConverters.fromString(_cursor.getString(_cursorIndexOfGroupIds));
            _result.setGroupIds(_tmpGroupIds);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.setPackageName(_tmpPackageName);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _result.setAppName(_tmpAppName);
            _result.setEffect(_item_1);
          } else {
            // Returning null from the callable makes the Maybe complete without a value, so an
            // unknown package shows up as an empty Maybe rather than an error.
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

  @Override
  public int getNumberOfRows() {
    // COUNT(*) yields exactly one row, so an empty table gives 0 from that row itself and the
    // fallback below only guards against a missing row.
    final String _sql = "SELECT COUNT(*) FROM appitem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

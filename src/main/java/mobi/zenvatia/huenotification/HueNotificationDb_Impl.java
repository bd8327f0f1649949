/*
 * Declares the Room database for two tables, AppItem and EventItem, at schema version 4.
 * createOpenHelper hands Room a delegate that creates and drops the tables, runs registered
 * callbacks on create and open, and checks the on-disk schema after a migration against the
 * expected columns. The DAO getters build one AppItemDao_Impl and one EventItemDao_Impl on first
 * use and share them across threads. clearAllTables empties both tables in one transaction, and
 * the invalidation tracker watches the same two tables so observers hear about writes to either.
 */
package mobi.zenvatia.huenotification;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import mobi.zenvatia.huenotification.data.models.AppItemDao;
import mobi.zenvatia.huenotification.data.models.AppItemDao_Impl;
import mobi.zenvatia.huenotification.data.models.EventItemDao;
import mobi.zenvatia.huenotification.data.models.EventItemDao_Impl;

@SuppressWarnings("unchecked")
public class HueNotificationDb_Impl extends HueNotificationDb {
  /**
   * Volatile so that the unlocked read in getAppItemDao sees a fully built instance that another
   * thread published inside the lock.
   */
  private volatile AppItemDao _appItemDao;

  private volatile EventItemDao _eventItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version. RoomOpenHelper compares the identity string
    // stored in room_master_table with the first of the two hash strings passed after this
    // delegate to decide whether the on-disk schema is the one this code expects.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AppItem gets an autoincrementing integer id, while EventItem is keyed by its non-null
        // text key. In both tables lastModify is the only other NOT NULL column, so every other
        // column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppItem` (`lastModify` INTEGER NOT NULL, `lightIds` TEXT, `groupIds` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `app_name` TEXT, `color` INTEGER, `brightness_percent` INTEGER, `mode` TEXT, `blink_count` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventItem` (`lastModify` INTEGER NOT NULL, `lightIds` TEXT, `groupIds` TEXT, `key` TEXT NOT NULL, `color` INTEGER, `brightness_percent` INTEGER, `mode` TEXT, `blink_count` INTEGER, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the string passed to RoomOpenHelper. Any schema change has to
        // update both together, or opening the database will fail the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eed05d23acdaede2120f324e4defb664\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped, so room_master_table survives until
        // createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `AppItem`");
        _db.execSQL("DROP TABLE IF EXISTS `EventItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the user callbacks run, so both can
        // already use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, notNull and primary-key position, and these must mirror
        // the CREATE TABLE above exactly. For example, id is INTEGER, not null and at key position
        // 1, while every other column has position 0. Any edit to one side without the other makes
        // this check throw after a migration.
        final HashMap<String, TableInfo.Column> _columnsAppItem = new HashMap<String, TableInfo.Column>(10);
        _columnsAppItem.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsAppItem.put("lightIds", new TableInfo.Column("lightIds", "TEXT", false, 0));
        _columnsAppItem.put("groupIds", new TableInfo.Column("groupIds", "TEXT", false, 0));
        _columnsAppItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppItem.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
        _columnsAppItem.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0));
        _columnsAppItem.put("color", new TableInfo.Column("color", "INTEGER", false, 0));
        _columnsAppItem.put("brightness_percent", new TableInfo.Column("brightness_percent", "INTEGER", false, 0));
        _columnsAppItem.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsAppItem.put("blink_count", new TableInfo.Column("blink_count", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppItem = new TableInfo("AppItem", _columnsAppItem, _foreignKeysAppItem, _indicesAppItem);
        // TableInfo.read reads the live schema from SQLite. The equals check compares columns,
        // foreign keys and indices, so an extra index or a changed nullability also fails.
        final TableInfo _existingAppItem = TableInfo.read(_db, "AppItem");
        if (! _infoAppItem.equals(_existingAppItem)) {
          throw new IllegalStateException("Migration didn't properly handle AppItem(mobi.zenvatia.huenotification.data.models.AppItem).\n"
                  + " Expected:\n" + _infoAppItem + "\n"
                  + " Found:\n" + _existingAppItem);
        }
        // Same check for EventItem, where the text key is at primary-key position 1 and eight
        // columns are expected.
        final HashMap<String, TableInfo.Column> _columnsEventItem = new HashMap<String, TableInfo.Column>(8);
        _columnsEventItem.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsEventItem.put("lightIds", new TableInfo.Column("lightIds", "TEXT", false, 0));
        _columnsEventItem.put("groupIds", new TableInfo.Column("groupIds", "TEXT", false, 0));
        _columnsEventItem.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsEventItem.put("color", new TableInfo.Column("color", "INTEGER", false, 0));
        _columnsEventItem.put("brightness_percent", new TableInfo.Column("brightness_percent", "INTEGER", false, 0));
        _columnsEventItem.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsEventItem.put("blink_count", new TableInfo.Column("blink_count", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventItem = new TableInfo("EventItem", _columnsEventItem, _foreignKeysEventItem, _indicesEventItem);
        final TableInfo _existingEventItem = TableInfo.read(_db, "EventItem");
        if (! _infoEventItem.equals(_existingEventItem)) {
          throw new IllegalStateException("Migration didn't properly handle EventItem(mobi.zenvatia.huenotification.data.models.EventItem).\n"
                  + " Expected:\n" + _infoEventItem + "\n"
                  + " Found:\n" + _existingEventItem);
        }
      }
    }, "eed05d23acdaede2120f324e4defb664", "2abde8fde9b56e1298c36fde7128f002");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration decides which SQLite implementation backs the
    // helper. This method only supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back, so the two tables are never left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppItem`");
      _db.execSQL("DELETE FROM `EventItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table that a DAO query can observe must be named here, or writes to it will not notify
    // observers.
    return new InvalidationTracker(this, "AppItem","EventItem");
  }

  @Override
  public AppItemDao getAppItemDao() {
    // The fast path returns without locking. Inside the lock the field is checked again, so two
    // threads racing here still end up sharing a single AppItemDao_Impl.
    if (_appItemDao != null) {
      return _appItemDao;
    } else {
      synchronized(this) {
        if(_appItemDao == null) {
          _appItemDao = new AppItemDao_Impl(this);
        }
        return _appItemDao;
      }
    }
  }

  @Override
  public EventItemDao getEventItemDao() {
    // Same double-checked creation as getAppItemDao, guarded by the same monitor (this).
    if (_eventItemDao != null) {
      return _eventItemDao;
    } else {
      synchronized(this) {
        if(_eventItemDao == null) {
          _eventItemDao = new EventItemDao_Impl(this);
        }
        return _eventItemDao;
      }
    }
  }
}

/*
 * Room database implementation backing two tables, `infowall` and `users`, with schema version 4.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks those tables,
 * then hands the callback to the configured SQLite open helper factory. The delegate's onOpen
 * stores the open database and starts the invalidation tracker, whose table list comes from
 * createInvalidationTracker. Each DAO is built lazily on first request and then reused, sharing
 * this database instance. clearAllTables empties both tables in one transaction and then compacts
 * the file.
 */
package com.pelvara.connect.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.pelvara.connect.data.local.dao.InfowallDao;
import com.pelvara.connect.data.local.dao.InfowallDao_Impl;
import com.pelvara.connect.data.local.dao.UserDao;
import com.pelvara.connect.data.local.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The table names here must match across createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables; a table added to one but not the others is either
 * never created, never checked, never observed or never cleared.
 */
public class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so that a DAO published by one thread inside the synchronized block in getInfowallDao
   * is seen fully built by other threads taking the unsynchronized fast path.
   */
  private volatile InfowallDao _infowallDao;

  private volatile UserDao _userDao;

  /**
   * Called by the Room base class when the database is set up; the returned helper opens the file
   * lazily, so none of the delegate methods below run until a readable or writable database is
   * first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version; RoomOpenHelper compares it with the file's version to decide
    // between creating, migrating or just opening, and the two hash strings after the delegate are
    // what it checks against the stored row in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The only primary key is `tableId`, an autoincrementing integer, so rows are not unique
        // by `id` or `infowallId`; every other column except `templateType` accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `infowall` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `jobType` TEXT, `deviceId` TEXT, `year` TEXT, `month` TEXT, `day` TEXT, `hour` TEXT, `minute` TEXT, `second` TEXT, `timezone` TEXT, `status` TEXT, `accountId` TEXT, `templateType` INTEGER NOT NULL, `infowallId` TEXT, `job_Type` TEXT, `model` TEXT, `typeId` TEXT, `subTypeId` TEXT, `duration` TEXT, `extraData` TEXT, `infowallDisplay` TEXT, `imageName` TEXT, `startdate` TEXT, `starttime` TEXT, `enddate` TEXT, `endtime` TEXT, `dayOfWeek` TEXT, `always` TEXT, `infowallName` TEXT, `accuEnable` TEXT, `accuweatherLocationKey` TEXT, `accuweatherLocalizedName` TEXT, `accuweatherCountryLocalizedName` TEXT, `spotifyEnableX` TEXT, `spotifyTokenX` TEXT, `spotifyRefreshToken` TEXT, `spotifyPlaylistName` TEXT, `spotifyPlaylistUri` TEXT, `fmaEnable` TEXT, `fmaTitle` TEXT, `flickrEnable` TEXT, `flickrTag` TEXT, `googleCalendarEnable` TEXT, `googleCalendarDisplayname` TEXT, `googleAccessTokenX` TEXT, `googleRefreshTokenX` TEXT, `microsoftCalendarEnable` TEXT, `microsoftCalendarDisplayname` TEXT, `microsoftAccessToken` TEXT, `microsoftRefreshToken` TEXT, `youtubeEnable` TEXT, `youtubeChannelName` TEXT, `youtubeUrls` TEXT, `infowallNameNew` TEXT, `infowallNameNewX` TEXT, `weatherType` TEXT, `weatherLocationKey` TEXT, `weatherLocalizedName` TEXT, `weatherCountryLocalizedName` TEXT, `musicType` TEXT, `musicAccessToken` TEXT, `musicRefreshToken` TEXT, `musicPlaylistName` TEXT, `musicPlaylistUri` TEXT, `taskType` TEXT, `taskDisplayName` TEXT, `taskAccessToken` TEXT, `taskRefreshToken` TEXT, `taskID` TEXT, `youtubeEnableNew` TEXT, `youtubeChannelNameNew` TEXT, `youtubeUrlsNew` TEXT, `youtubeEnableNewX` TEXT, `youtubeChannelNameNewX` TEXT, `youtubeUrlsNewX` TEXT, `photoType` TEXT, `photoTag` TEXT, `photoAccessToken` TEXT, `photoRefreshToken` TEXT, `photoFileUploadDomain` TEXT, `uid` TEXT, `photoFileUploadDeviceId` TEXT, `photoFileUploadPath` TEXT, `photoFileUrl` TEXT, `calendarType` TEXT, `calendarDisplayname` TEXT, `calendarAccessToken` TEXT, `calendarRefreshToken` TEXT, `version` TEXT)");
        // Unlike `infowall`, this table is keyed by the text `id`, which must be non-null, so
        // inserting a row with an existing id conflicts with the one already stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table; the single row with id 42 holds the schema identity hash that
        // is compared on each later open to detect schema changes without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the table at one row even if createAllTables runs again on an
        // existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ca9babbd14847f832f6de92b6fefcb6d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays and its hash row is
        // rewritten by createAllTables when Room recreates the schema.
        _db.execSQL("DROP TABLE IF EXISTS `infowall`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list comes from the Room base class and may be null when no callbacks were
        // registered, hence the guard; the same pattern repeats in onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class before anything else, so callbacks and DAO
        // calls made from here on use this connection.
        mDatabase = _db;
        // The invalidation tracker must be attached to the opened database before user callbacks
        // run, so that writes made in those callbacks are already tracked for observers of
        // `infowall` and `users`.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations; it rebuilds the expected shape of each table and compares it with
      // what SQLite reports, throwing if any column's name, type, nullability or primary-key
      // position differs.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 90 matches the 90 columns put below, one map entry per column keyed by column
        // name.
        final HashMap<String, TableInfo.Column> _columnsInfowall = new HashMap<String, TableInfo.Column>(90);
        // Arguments are name, SQL type, not-null flag and primary-key position; 1 marks `tableId`
        // as the first and only key column, while 0 means the column is not part of the key.
        _columnsInfowall.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 1));
        _columnsInfowall.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsInfowall.put("jobType", new TableInfo.Column("jobType", "TEXT", false, 0));
        _columnsInfowall.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsInfowall.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsInfowall.put("month", new TableInfo.Column("month", "TEXT", false, 0));
        _columnsInfowall.put("day", new TableInfo.Column("day", "TEXT", false, 0));
        _columnsInfowall.put("hour", new TableInfo.Column("hour", "TEXT", false, 0));
        _columnsInfowall.put("minute", new TableInfo.Column("minute", "TEXT", false, 0));
        _columnsInfowall.put("second", new TableInfo.Column("second", "TEXT", false, 0));
        _columnsInfowall.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
        _columnsInfowall.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsInfowall.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0));
        // The only non-key NOT NULL column, matching the `INTEGER NOT NULL` in the CREATE
        // statement; a migration that adds it as nullable fails this check.
        _columnsInfowall.put("templateType", new TableInfo.Column("templateType", "INTEGER", true, 0));
        _columnsInfowall.put("infowallId", new TableInfo.Column("infowallId", "TEXT", false, 0));
        _columnsInfowall.put("job_Type", new TableInfo.Column("job_Type", "TEXT", false, 0));
        _columnsInfowall.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsInfowall.put("typeId", new TableInfo.Column("typeId", "TEXT", false, 0));
        _columnsInfowall.put("subTypeId", new TableInfo.Column("subTypeId", "TEXT", false, 0));
        _columnsInfowall.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsInfowall.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0));
        _columnsInfowall.put("infowallDisplay", new TableInfo.Column("infowallDisplay", "TEXT", false, 0));
        _columnsInfowall.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0));
        _columnsInfowall.put("startdate", new TableInfo.Column("startdate", "TEXT", false, 0));
        _columnsInfowall.put("starttime", new TableInfo.Column("starttime", "TEXT", false, 0));
        _columnsInfowall.put("enddate", new TableInfo.Column("enddate", "TEXT", false, 0));
        _columnsInfowall.put("endtime", new TableInfo.Column("endtime", "TEXT", false, 0));
        _columnsInfowall.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "TEXT", false, 0));
        _columnsInfowall.put("always", new TableInfo.Column("always", "TEXT", false, 0));
        _columnsInfowall.put("infowallName", new TableInfo.Column("infowallName", "TEXT", false, 0));
        _columnsInfowall.put("accuEnable", new TableInfo.Column("accuEnable", "TEXT", false, 0));
        _columnsInfowall.put("accuweatherLocationKey", new TableInfo.Column("accuweatherLocationKey", "TEXT", false, 0));
        _columnsInfowall.put("accuweatherLocalizedName", new TableInfo.Column("accuweatherLocalizedName", "TEXT", false, 0));
        _columnsInfowall.put("accuweatherCountryLocalizedName", new TableInfo.Column("accuweatherCountryLocalizedName", "TEXT", false, 0));
        _columnsInfowall.put("spotifyEnableX", new TableInfo.Column("spotifyEnableX", "TEXT", false, 0));
        _columnsInfowall.put("spotifyTokenX", new TableInfo.Column("spotifyTokenX", "TEXT", false, 0));
        _columnsInfowall.put("spotifyRefreshToken", new TableInfo.Column("spotifyRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("spotifyPlaylistName", new TableInfo.Column("spotifyPlaylistName", "TEXT", false, 0));
        _columnsInfowall.put("spotifyPlaylistUri", new TableInfo.Column("spotifyPlaylistUri", "TEXT", false, 0));
        _columnsInfowall.put("fmaEnable", new TableInfo.Column("fmaEnable", "TEXT", false, 0));
        _columnsInfowall.put("fmaTitle", new TableInfo.Column("fmaTitle", "TEXT", false, 0));
        _columnsInfowall.put("flickrEnable", new TableInfo.Column("flickrEnable", "TEXT", false, 0));
        _columnsInfowall.put("flickrTag", new TableInfo.Column("flickrTag", "TEXT", false, 0));
        _columnsInfowall.put("googleCalendarEnable", new TableInfo.Column("googleCalendarEnable", "TEXT", false, 0));
        _columnsInfowall.put("googleCalendarDisplayname", new TableInfo.Column("googleCalendarDisplayname", "TEXT", false, 0));
        _columnsInfowall.put("googleAccessTokenX", new TableInfo.Column("googleAccessTokenX", "TEXT", false, 0));
        _columnsInfowall.put("googleRefreshTokenX", new TableInfo.Column("googleRefreshTokenX", "TEXT", false, 0));
        _columnsInfowall.put("microsoftCalendarEnable", new TableInfo.Column("microsoftCalendarEnable", "TEXT", false, 0));
        _columnsInfowall.put("microsoftCalendarDisplayname", new TableInfo.Column("microsoftCalendarDisplayname", "TEXT", false, 0));
        _columnsInfowall.put("microsoftAccessToken", new TableInfo.Column("microsoftAccessToken", "TEXT", false, 0));
        _columnsInfowall.put("microsoftRefreshToken", new TableInfo.Column("microsoftRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("youtubeEnable", new TableInfo.Column("youtubeEnable", "TEXT", false, 0));
        _columnsInfowall.put("youtubeChannelName", new TableInfo.Column("youtubeChannelName", "TEXT", false, 0));
        _columnsInfowall.put("youtubeUrls", new TableInfo.Column("youtubeUrls", "TEXT", false, 0));
        _columnsInfowall.put("infowallNameNew", new TableInfo.Column("infowallNameNew", "TEXT", false, 0));
        _columnsInfowall.put("infowallNameNewX", new TableInfo.Column("infowallNameNewX", "TEXT", false, 0));
        _columnsInfowall.put("weatherType", new TableInfo.Column("weatherType", "TEXT", false, 0));
        _columnsInfowall.put("weatherLocationKey", new TableInfo.Column("weatherLocationKey", "TEXT", false, 0));
        _columnsInfowall.put("weatherLocalizedName", new TableInfo.Column("weatherLocalizedName", "TEXT", false, 0));
        _columnsInfowall.put("weatherCountryLocalizedName", new TableInfo.Column("weatherCountryLocalizedName", "TEXT", false, 0));
        _columnsInfowall.put("musicType", new TableInfo.Column("musicType", "TEXT", false, 0));
        _columnsInfowall.put("musicAccessToken", new TableInfo.Column("musicAccessToken", "TEXT", false, 0));
        _columnsInfowall.put("musicRefreshToken", new TableInfo.Column("musicRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("musicPlaylistName", new TableInfo.Column("musicPlaylistName", "TEXT", false, 0));
        _columnsInfowall.put("musicPlaylistUri", new TableInfo.Column("musicPlaylistUri", "TEXT", false, 0));
        _columnsInfowall.put("taskType", new TableInfo.Column("taskType", "TEXT", false, 0));
        _columnsInfowall.put("taskDisplayName", new TableInfo.Column("taskDisplayName", "TEXT", false, 0));
        _columnsInfowall.put("taskAccessToken", new TableInfo.Column("taskAccessToken", "TEXT", false, 0));
        _columnsInfowall.put("taskRefreshToken", new TableInfo.Column("taskRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("taskID", new TableInfo.Column("taskID", "TEXT", false, 0));
        _columnsInfowall.put("youtubeEnableNew", new TableInfo.Column("youtubeEnableNew", "TEXT", false, 0));
        _columnsInfowall.put("youtubeChannelNameNew", new TableInfo.Column("youtubeChannelNameNew", "TEXT", false, 0));
        _columnsInfowall.put("youtubeUrlsNew", new TableInfo.Column("youtubeUrlsNew", "TEXT", false, 0));
        _columnsInfowall.put("youtubeEnableNewX", new TableInfo.Column("youtubeEnableNewX", "TEXT", false, 0));
        _columnsInfowall.put("youtubeChannelNameNewX", new TableInfo.Column("youtubeChannelNameNewX", "TEXT", false, 0));
        _columnsInfowall.put("youtubeUrlsNewX", new TableInfo.Column("youtubeUrlsNewX", "TEXT", false, 0));
        _columnsInfowall.put("photoType", new TableInfo.Column("photoType", "TEXT", false, 0));
        _columnsInfowall.put("photoTag", new TableInfo.Column("photoTag", "TEXT", false, 0));
        _columnsInfowall.put("photoAccessToken", new TableInfo.Column("photoAccessToken", "TEXT", false, 0));
        _columnsInfowall.put("photoRefreshToken", new TableInfo.Column("photoRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("photoFileUploadDomain", new TableInfo.Column("photoFileUploadDomain", "TEXT", false, 0));
        _columnsInfowall.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsInfowall.put("photoFileUploadDeviceId", new TableInfo.Column("photoFileUploadDeviceId", "TEXT", false, 0));
        _columnsInfowall.put("photoFileUploadPath", new TableInfo.Column("photoFileUploadPath", "TEXT", false, 0));
        _columnsInfowall.put("photoFileUrl", new TableInfo.Column("photoFileUrl", "TEXT", false, 0));
        _columnsInfowall.put("calendarType", new TableInfo.Column("calendarType", "TEXT", false, 0));
        _columnsInfowall.put("calendarDisplayname", new TableInfo.Column("calendarDisplayname", "TEXT", false, 0));
        _columnsInfowall.put("calendarAccessToken", new TableInfo.Column("calendarAccessToken", "TEXT", false, 0));
        _columnsInfowall.put("calendarRefreshToken", new TableInfo.Column("calendarRefreshToken", "TEXT", false, 0));
        _columnsInfowall.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        // Both sets are empty, so the comparison also requires that the live table has no foreign
        // keys and no indices; adding an index to the file without adding it here makes validation
        // throw.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInfowall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInfowall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInfowall = new TableInfo("infowall", _columnsInfowall, _foreignKeysInfowall, _indicesInfowall);
        // Reads the actual column, foreign-key and index layout of the table from the open
        // database for comparison.
        final TableInfo _existingInfowall = TableInfo.read(_db, "infowall");
        if (! _infoInfowall.equals(_existingInfowall)) {
          // The message prints both expected and found layouts so a failed migration can be
          // diagnosed by diffing the two.
          throw new IllegalStateException("Migration didn't properly handle infowall(com.pelvara.connect.data.local.entity.InfowallEntity).\n"
                  + " Expected:\n" + _infoInfowall + "\n"
                  + " Found:\n" + _existingInfowall);
        }
        // Capacity 2 matches the two user columns, with `id` as primary key position 1 and
        // required non-null.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(2);
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // Checked only after `infowall` passes, so when both tables are wrong only the `infowall`
        // mismatch is reported.
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(com.pelvara.connect.data.local.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
      }
    }, "ca9babbd14847f832f6de92b6fefcb6d", "3a9b5c1e13fa9b460e506433311ea20d");
    // The file name comes from the Room configuration; the callback built above is the only place
    // where create, upgrade and open events are handled.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is supplied through the configuration, so the concrete SQLite helper can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table the tracker watches; queries observing a table not named here would never
    // be notified of changes.
    return new InvalidationTracker(this, "infowall", "users");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM below can
    // block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `infowall`");
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; if a DELETE threw,
      // the transaction is rolled back here and the cleanup below still runs.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file so the deleted pages
      // are actually released before compaction; the returned cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if the caller had an outer
      // transaction still open; in that case the space is not reclaimed until a later clear.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InfowallDao getInfowallDao() {
    // Fast path without locking once the DAO exists; each call after the first returns the same
    // instance.
    if (_infowallDao != null) {
      return _infowallDao;
    } else {
      // Double-checked locking: two threads may both see null above, but only the first to take
      // the lock creates the DAO and the second finds it already set.
      synchronized(this) {
        if(_infowallDao == null) {
          _infowallDao = new InfowallDao_Impl(this);
        }
        return _infowallDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Same lazy, locked creation as getInfowallDao; both getters lock on this database object, so
    // creating one DAO briefly blocks a concurrent first request for the other.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}

/*
 * Concrete Room database for the two SDK tables. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops and validates BOkUserTable and BOkPayTable at schema version 1, then
 * hands it to the configured SQLite helper factory. The invalidation tracker watches both tables,
 * and clearAllTables empties both in one transaction. The two DAO getters each build one
 * RoleDaoImpl or PayRecordDaoImpl on first use and cache it in a volatile field for the life of
 * the database instance.
 */
package com.obmetro.selnelix.in.helper.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import okxx.userstore.PayRecordDao;
import okxx.userstore.PayRecordDaoImpl;
import okxx.userstore.RoleDao;
import okxx.userstore.RoleDaoImpl;

/**
 * Room 1.x implementation of BOkDataBase, written in the form the annotation processor generates.
 */
public class BOkDataBase_Impl extends BOkDataBase {
  /**
   * Cached once per database instance; volatile so the unsynchronized first check in roleDao only
   * sees a fully published DAO.
   */
  private volatile RoleDao _roleDao;

  private volatile PayRecordDao _payRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version; RoomOpenHelper compares the two hash strings with the one
    // stored in the database file to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps creation harmless when the table is already there; with
        // AUTOINCREMENT, SQLite never reuses an id after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BOkUserTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autoLogin` INTEGER NOT NULL, `password` TEXT, `userName` TEXT, `token` TEXT, `loginType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        // No foreign key ties userId to BOkUserTable, so pay rows are kept or deleted
        // independently of account rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BOkPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the database is rebuilt destructively; both tables and all their rows are
        // lost.
        _db.execSQL("DROP TABLE IF EXISTS `BOkUserTable`");
        _db.execSQL("DROP TABLE IF EXISTS `BOkPayTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // A null list means no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the tracker initialized before user callbacks run, so
        // a callback that queries or observes tables finds the database ready.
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
        // Expected schema of BOkUserTable. Each Column is name, SQL type, not-null flag and
        // primary key position, where 1 marks id as the first key column and 0 means not part of
        // the key.
        final HashMap<String, TableInfo.Column> _columnsBOkUserTable = new HashMap<String, TableInfo.Column>(7);
        _columnsBOkUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBOkUserTable.put("autoLogin", new TableInfo.Column("autoLogin", "INTEGER", true, 0));
        _columnsBOkUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsBOkUserTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsBOkUserTable.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsBOkUserTable.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0));
        _columnsBOkUserTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final TableInfo _infoBOkUserTable = new TableInfo("BOkUserTable", _columnsBOkUserTable,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingBOkUserTable = TableInfo.read(_db, "BOkUserTable");
        // Any difference, such as a missing column or a changed not-null flag after a migration,
        // stops the database from opening and puts both schemas in the message.
        if (!_infoBOkUserTable.equals(_existingBOkUserTable)) {
          throw new IllegalStateException("Migration didn't properly handle BOkUserTable.\n"
                  + " Expected:\n" + _infoBOkUserTable + "\n"
                  + " Found:\n" + _existingBOkUserTable);
        }
        // Same check for BOkPayTable; here only id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBOkPayTable = new HashMap<String, TableInfo.Column>(5);
        _columnsBOkPayTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBOkPayTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsBOkPayTable.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0));
        _columnsBOkPayTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsBOkPayTable.put("payType", new TableInfo.Column("payType", "TEXT", false, 0));
        final TableInfo _infoBOkPayTable = new TableInfo("BOkPayTable", _columnsBOkPayTable,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingBOkPayTable = TableInfo.read(_db, "BOkPayTable");
        if (!_infoBOkPayTable.equals(_existingBOkPayTable)) {
          throw new IllegalStateException("Migration didn't properly handle BOkPayTable.\n"
                  + " Expected:\n" + _infoBOkPayTable + "\n"
                  + " Found:\n" + _existingBOkPayTable);
        }
      }
    }, "5c1b6a3e2f0d4b7e9a8c1d2e3f4a5b6c", "8e2d4c6a1b3f5e7d9c0a2b4d6f8e1a3c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the caller chooses the concrete SQLite
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two names are watched; writes to any other table notify no observer.
    return new InvalidationTracker(this, "BOkUserTable", "BOkPayTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BOkUserTable`");
      _db.execSQL("DELETE FROM `BOkPayTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even if a delete failed; the cursor is closed at once
      // because only the checkpoint's side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite can't VACUUM inside a transaction, so it is skipped when the caller still holds one
      // open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RoleDao roleDao() {
    // Fast path without locking; the synchronized block checks again, so two threads racing here
    // still create only one DAO.
    if (_roleDao != null) {
      return _roleDao;
    } else {
      synchronized(this) {
        if(_roleDao == null) {
          _roleDao = new RoleDaoImpl(this);
        }
        return _roleDao;
      }
    }
  }

  @Override
  public PayRecordDao auxDao() {
    // Same lazy, create-once pattern as roleDao, returning the PayRecordDaoImpl.
    if (_payRecordDao != null) {
      return _payRecordDao;
    } else {
      synchronized(this) {
        if(_payRecordDao == null) {
          _payRecordDao = new PayRecordDaoImpl(this);
        }
        return _payRecordDao;
      }
    }
  }
}

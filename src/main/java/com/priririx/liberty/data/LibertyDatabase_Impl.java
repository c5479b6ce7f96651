/*
 * Backs the LibertyDatabase Room database with two tables: device rows whose ip and ssid pair is
 * unique, and filter rows whose btMacAddress is unique. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates those tables and runs registered callbacks, then
 * hands it to the configured SQLite helper factory. The invalidation tracker watches the same two
 * tables. The two DAO getters lazily build one DAO each, guarded by double-checked locking on this
 * object. clearAllTables empties both tables in one transaction and then reclaims file space.
 */
package com.priririx.liberty.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.priririx.liberty.models.BLEFilter;
import com.priririx.liberty.models.BLEFilterDao_Impl;
import com.priririx.liberty.models.IPNsdDevice;
import com.priririx.liberty.models.IPNsdDeviceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class LibertyDatabase_Impl extends LibertyDatabase {
  /**
   * Volatile so the unlocked first read in iPNsdDeviceDao sees a fully constructed DAO published
   * by another thread.
   */
  private volatile IPNsdDevice.Dao _iPNsdDeviceDao;

  /**
   * Cached BLEFilter DAO, published the same way through bleFilterDao.
   */
  private volatile BLEFilter.Dao _bLEFilterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument is the schema version Room uses for migrations; the first trailing
    // string matches the hash written into room_master_table below, and RoomOpenHelper compares
    // the stored value against these on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IPNsdDevice_Table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ip` TEXT NOT NULL, `local` TEXT NOT NULL, `ssid` TEXT, `lastConnected` INTEGER NOT NULL, `connectionRetries` INTEGER NOT NULL)");
        // SQLite treats NULLs as distinct in a unique index, so two rows with the same ip and a
        // null ssid do not collide, while the same ip with the same non-null ssid does.
        _db.execSQL("CREATE UNIQUE INDEX `index_IPNsdDevice_Table_ip_ssid` ON `IPNsdDevice_Table` (`ip`, `ssid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BLEFilter_Table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `btMacAddress` TEXT NOT NULL)");
        // At most one filter row may exist per btMacAddress.
        _db.execSQL("CREATE UNIQUE INDEX `index_BLEFilter_Table_btMacAddress` ON `BLEFilter_Table` (`btMacAddress`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row under its fixed id, overwriting any earlier
        // hash when the schema is recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a9d5e7d3100e832f14a1feb474c7912e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and its row is
        // overwritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `IPNsdDevice_Table`");
        _db.execSQL("DROP TABLE IF EXISTS `BLEFilter_Table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered; otherwise each callback runs in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialized and before
        // callbacks run, so both see the open database.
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
        // Expected schema for IPNsdDevice_Table; the boolean marks NOT NULL, so ssid alone may be
        // null, and the last argument is the primary-key position, 1 for id and 0 elsewhere.
        final HashMap<String, TableInfo.Column> _columnsIPNsdDeviceTable = new HashMap<String, TableInfo.Column>(6);
        _columnsIPNsdDeviceTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIPNsdDeviceTable.put("ip", new TableInfo.Column("ip", "TEXT", true, 0));
        _columnsIPNsdDeviceTable.put("local", new TableInfo.Column("local", "TEXT", true, 0));
        _columnsIPNsdDeviceTable.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0));
        _columnsIPNsdDeviceTable.put("lastConnected", new TableInfo.Column("lastConnected", "INTEGER", true, 0));
        _columnsIPNsdDeviceTable.put("connectionRetries", new TableInfo.Column("connectionRetries", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIPNsdDeviceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIPNsdDeviceTable = new HashSet<TableInfo.Index>(1);
        _indicesIPNsdDeviceTable.add(new TableInfo.Index("index_IPNsdDevice_Table_ip_ssid", true, Arrays.asList("ip", "ssid")));
        final TableInfo _infoIPNsdDeviceTable = new TableInfo("IPNsdDevice_Table", _columnsIPNsdDeviceTable, _foreignKeysIPNsdDeviceTable, _indicesIPNsdDeviceTable);
        final TableInfo _existingIPNsdDeviceTable = TableInfo.read(_db, "IPNsdDevice_Table");
        // Any difference in columns, indices or foreign keys after a migration aborts the open,
        // with both expected and found schemas in the message.
        if (! _infoIPNsdDeviceTable.equals(_existingIPNsdDeviceTable)) {
          throw new IllegalStateException("Migration didn't properly handle IPNsdDevice_Table(com.priririx.liberty.models.IPNsdDevice).\n"
                  + " Expected:\n" + _infoIPNsdDeviceTable + "\n"
                  + " Found:\n" + _existingIPNsdDeviceTable);
        }
        // Same check for BLEFilter_Table: three non-null columns plus the unique btMacAddress
        // index.
        final HashMap<String, TableInfo.Column> _columnsBLEFilterTable = new HashMap<String, TableInfo.Column>(3);
        _columnsBLEFilterTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBLEFilterTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBLEFilterTable.put("btMacAddress", new TableInfo.Column("btMacAddress", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBLEFilterTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBLEFilterTable = new HashSet<TableInfo.Index>(1);
        _indicesBLEFilterTable.add(new TableInfo.Index("index_BLEFilter_Table_btMacAddress", true, Arrays.asList("btMacAddress")));
        final TableInfo _infoBLEFilterTable = new TableInfo("BLEFilter_Table", _columnsBLEFilterTable, _foreignKeysBLEFilterTable, _indicesBLEFilterTable);
        final TableInfo _existingBLEFilterTable = TableInfo.read(_db, "BLEFilter_Table");
        if (! _infoBLEFilterTable.equals(_existingBLEFilterTable)) {
          throw new IllegalStateException("Migration didn't properly handle BLEFilter_Table(com.priririx.liberty.models.BLEFilter).\n"
                  + " Expected:\n" + _infoBLEFilterTable + "\n"
                  + " Found:\n" + _existingBLEFilterTable);
        }
      }
    }, "a9d5e7d3100e832f14a1feb474c7912e", "33831cbbecd7fb2c55ae96a92748dade");
    // The callback is attached under the configured database name; the factory from the Room
    // configuration chooses the concrete helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets observers be notified when either table changes through this
    // database.
    return new InvalidationTracker(this, "IPNsdDevice_Table","BLEFilter_Table");
  }

  @Override
  public BLEFilter.Dao bleFilterDao() {
    // Fast path without locking; the synchronized block checks again because another thread may
    // have created the DAO between the first check and taking the lock.
    if (_bLEFilterDao != null) {
      return _bLEFilterDao;
    } else {
      synchronized(this) {
        if(_bLEFilterDao == null) {
          _bLEFilterDao = new BLEFilterDao_Impl(this);
        }
        return _bLEFilterDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM block, so calling this on the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction; if either throws before setTransactionSuccessful,
      // endTransaction rolls back and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `IPNsdDevice_Table`");
      _db.execSQL("DELETE FROM `BLEFilter_Table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged changes into the main file.
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IPNsdDevice.Dao iPNsdDeviceDao() {
    // Same lazy double-checked creation as bleFilterDao; both DAOs are built around this database
    // instance.
    if (_iPNsdDeviceDao != null) {
      return _iPNsdDeviceDao;
    } else {
      synchronized(this) {
        if(_iPNsdDeviceDao == null) {
          _iPNsdDeviceDao = new IPNsdDeviceDao_Impl(this);
        }
        return _iPNsdDeviceDao;
      }
    }
  }
}

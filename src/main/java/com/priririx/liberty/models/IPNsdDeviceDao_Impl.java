/*
 * Stores and reads IPNsdDevice rows in IPNsdDevice_Table through a RoomDatabase. The constructor
 * prepares three statement holders: insert-or-replace, delete by id, and update by id. Each write
 * method runs one of them inside its own transaction, so it commits or rolls back as a unit.
 * getAll() runs a one-off query on the calling thread and returns a plain list ordered by
 * lastConnected, with no change tracking.
 */
package com.priririx.liberty.models;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked warnings from the raw-typed adapter fields being called with typed entities.
 */
@SuppressWarnings("unchecked")
public class IPNsdDeviceDao_Impl implements IPNsdDevice.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIPNsdDevice;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIPNsdDevice;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIPNsdDevice;

  public IPNsdDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIPNsdDevice = new EntityInsertionAdapter<IPNsdDevice>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that conflicts on a unique key, such as the same id,
        // and writes this one; an id of 0 becomes NULL through nullif and gets a fresh rowid.
        return "INSERT OR REPLACE INTO `IPNsdDevice_Table`(`id`,`ip`,`local`,`ssid`,`lastConnected`,`connectionRetries`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IPNsdDevice value) {
        stmt.bindLong(1, value.getId());
        if (value.getIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIp());
        }
        if (value.getLocal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocal());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSsid());
        }
        // lastConnected and connectionRetries are primitives, so they are bound without null
        // checks.
        stmt.bindLong(5, value.getLastConnected());
        stmt.bindLong(6, value.getConnectionRetries());
      }
    };
    this.__deletionAdapterOfIPNsdDevice = new EntityDeletionOrUpdateAdapter<IPNsdDevice>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a delete matches by primary key alone and ignores the device's
        // other fields.
        return "DELETE FROM `IPNsdDevice_Table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IPNsdDevice value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfIPNsdDevice = new EntityDeletionOrUpdateAdapter<IPNsdDevice>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `IPNsdDevice_Table` SET `id` = ?,`ip` = ?,`local` = ?,`ssid` = ?,`lastConnected` = ?,`connectionRetries` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IPNsdDevice value) {
        stmt.bindLong(1, value.getId());
        if (value.getIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIp());
        }
        if (value.getLocal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocal());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSsid());
        }
        stmt.bindLong(5, value.getLastConnected());
        stmt.bindLong(6, value.getConnectionRetries());
        // The WHERE id reuses the device's own id, so every column of that row is rewritten, and
        // devices whose id has no row add nothing to the count.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long insert(IPNsdDevice device) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written, which for id 0 is the newly assigned one.
      long _result = __insertionAdapterOfIPNsdDevice.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(IPNsdDevice device) {
    __db.beginTransaction();
    try {
      // Deletes the one matching row; the affected count is dropped because delete returns void.
      __deletionAdapterOfIPNsdDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(IPNsdDevice... device) {
    __db.beginTransaction();
    try {
      // Counts are summed over all devices, and a failure under OR ABORT throws before
      // setTransactionSuccessful, so earlier updates in the batch roll back.
      int _total = __updateAdapterOfIPNsdDevice.handleMultiple(device);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IPNsdDevice> getAll() {
    // DESC lists rows from the largest lastConnected value to the smallest.
    final String _sql = "SELECT * FROM IPNsdDevice_Table ORDER BY lastConnected DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local");
      final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
      final int _cursorIndexOfLastConnected = _cursor.getColumnIndexOrThrow("lastConnected");
      final int _cursorIndexOfConnectionRetries = _cursor.getColumnIndexOrThrow("connectionRetries");
      // The result is an empty list, not null, when the table has no rows.
      final List<IPNsdDevice> _result = new ArrayList<IPNsdDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IPNsdDevice _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final long _tmpLastConnected;
        _tmpLastConnected = _cursor.getLong(_cursorIndexOfLastConnected);
        final int _tmpConnectionRetries;
        // connectionRetries is read as int and lastConnected as long, matching how each was bound.
        _tmpConnectionRetries = _cursor.getInt(_cursorIndexOfConnectionRetries);
        _item = new IPNsdDevice(_tmpId,_tmpIp,_tmpLocal,_tmpSsid,_tmpLastConnected,_tmpConnectionRetries);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released in finally after the cursor closes, so it goes back to the pool
      // even if reading a row throws.
      _statement.release();
    }
  }
}

/*
 * Stores and reads BLEFilter rows in BLEFilter_Table through a RoomDatabase. The constructor
 * builds three reusable statement holders once: insert, update by id, and delete by btMacAddress.
 * Each write method runs one of them inside its own transaction. getLiveData() returns an
 * observable list that reruns its SELECT whenever the invalidation tracker reports BLEFilter_Table
 * as changed.
 */
package com.priririx.liberty.models;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BLEFilterDao_Impl implements BLEFilter.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBLEFilter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBLEFilter;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BLEFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBLEFilter = new EntityInsertionAdapter<BLEFilter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new rowid, and OR IGNORE skips a
        // row that breaks a constraint instead of failing the insert.
        return "INSERT OR IGNORE INTO `BLEFilter_Table`(`id`,`name`,`btMacAddress`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BLEFilter value) {
        // Example: a BLEFilter with id 0, a null name and an address binds 0 (stored as a fresh
        // id), NULL, then the address string.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBtMacAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBtMacAddress());
        }
      }
    };
    this.__updateAdapterOfBLEFilter = new EntityDeletionOrUpdateAdapter<BLEFilter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful in
        // update() so the whole batch rolls back.
        return "UPDATE OR ABORT `BLEFilter_Table` SET `id` = ?,`name` = ?,`btMacAddress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BLEFilter value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBtMacAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBtMacAddress());
        }
        // The fourth placeholder is the WHERE id, so the row is matched by the same id written in
        // SET, and an id with no row updates nothing.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BLEFilter_Table WHERE btMacAddress = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(BLEFilter bleFilter) {
    // Without setTransactionSuccessful before endTransaction the insert is rolled back, so an
    // exception from the adapter leaves no row behind.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBLEFilter.insertAndReturnId(bleFilter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(BLEFilter... bleFilter) {
    __db.beginTransaction();
    try {
      // handleMultiple sums the rows matched across all given filters, giving 0 for an empty
      // array.
      int _total = __updateAdapterOfBLEFilter.handleMultiple(bleFilter);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String btMac) {
    // The shared statement is borrowed here and handed back in finally, even when execution
    // throws, so the next delete can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // In SQL, btMacAddress = NULL is never true, so delete(null) removes no rows.
      if (btMac == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, btMac);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BLEFilter>> getLiveData() {
    final String _sql = "SELECT * FROM BLEFilter_Table";
    // Zero arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<BLEFilter>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<BLEFilter> compute() {
        // The observer is created on the first compute only and registered weakly, so the tracker
        // does not keep this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BLEFilter_Table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute runs again and the new list is delivered to
              // observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBtMacAddress = _cursor.getColumnIndexOrThrow("btMacAddress");
          // Column indexes are looked up once per run, and getColumnIndexOrThrow throws if a
          // column is missing; capacity is preset to the row count.
          final List<BLEFilter> _result = new ArrayList<BLEFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BLEFilter _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBtMacAddress;
            _tmpBtMacAddress = _cursor.getString(_cursorIndexOfBtMacAddress);
            _item = new BLEFilter(_tmpId,_tmpName,_tmpBtMacAddress);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each compute, but the statement is kept for later
          // recomputes and released only in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}

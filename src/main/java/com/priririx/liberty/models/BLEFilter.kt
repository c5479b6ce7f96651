/*
 * Room entity and its DAO for stored Bluetooth filters, one row per btMacAddress, kept unique by
 * the index on that column.
 */
package com.priririx.liberty.models

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

/**
 * Model class for the BLEFilter_Table table.
 */
@Entity(tableName = BLEFilter.TABLE_NAME, indices = [Index(value = ["btMacAddress"], unique = true)])
class BLEFilter(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,

        @ColumnInfo(name = "name")
        val name : String,

        @ColumnInfo(name = "btMacAddress")
        val btMacAddress : String
    ){

    companion object {
        const val TABLE_NAME = "BLEFilter_Table"
    }

    @android.arch.persistence.room.Dao
    interface Dao {
        /**
         * With IGNORE, inserting a MAC already in the table leaves the existing row untouched and
         * returns -1 instead of a new row id; id 0 lets Room generate one.
         */
        @Insert(onConflict = OnConflictStrategy.IGNORE)
        fun insert(filter: BLEFilter): Long

        @Update
        fun update(vararg filter: BLEFilter): Int

        /**
         * The LiveData re-queries and emits the full list whenever the table changes.
         */
        @Query("SELECT * FROM $TABLE_NAME")
        fun getLiveData(): LiveData<List<BLEFilter>>

        /**
         * Deleting an unknown MAC removes nothing and does not fail.
         */
        @Query("DELETE FROM $TABLE_NAME WHERE btMacAddress = :btMacAddress")
        fun delete(btMacAddress : String)
    }

    override fun toString(): String {
        return "BLEFilter(id=$id, name='$name', btMacAddress='$btMacAddress')"
    }
}

/*
 * Stores network addresses per Wi-Fi SSID in a Room table, with a DAO that inserts, updates,
 * deletes and lists them, most recently connected first. Equality and hashing use only ip and
 * ssid, matching the unique index on those columns, so id, local, timestamp and retry count do not
 * affect identity. isReachable probes the address on the IO dispatcher, and connectionRetries is
 * compared with a fixed cap to tell when retries are used up.
 */
package com.priririx.liberty.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import java.net.Inet4Address
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SQLite treats null values as distinct in a unique index, so two rows with the same ip and a null
 * ssid can both be stored even though equals treats them as equal.
 */
@Entity(tableName = IPNsdDevice.TABLE_NAME, indices = [Index(value = ["ip", "ssid"], unique = true)])
class IPNsdDevice(
        @PrimaryKey(autoGenerate = true) var id: Long = 0,
        @ColumnInfo(name = "ip") val ip: String,
        @ColumnInfo(name = "local") val local: String,
        @ColumnInfo(name = "ssid") val ssid: String?,
        @ColumnInfo(name = "lastConnected") var lastConnected: Long = System.currentTimeMillis(),
        @ColumnInfo(name = "connectionRetries") var connectionRetries: Int = 0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IPNsdDevice) return false

        if (ip != other.ip) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ip.hashCode()
        result = 31 * result + (ssid?.hashCode() ?: 0)
        return result
    }

    /**
     * Resolves ip and probes it with the timeout in milliseconds off the caller's thread; an
     * unknown host gives false, while other IO errors propagate.
     */
    suspend fun isReachable(timeout: Int = 500): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                Inet4Address.getByName(ip).isReachable(timeout)
            } catch (e: UnknownHostException) {
                false
            }
        }
    }

    /**
     * With the cap at 10, a count of 9 gives false and 10 gives true.
     */
    fun hasReachedMaxConnectionRetries(): Boolean {
        return connectionRetries >= MAX_CONNECTION_RETRIES
    }

    override fun toString(): String {
        return "IPNsdDevice(id=$id, ip='$ip', local='$local', ssid=$ssid, lastConnected=$lastConnected, connectionRetries=$connectionRetries)"
    }

    companion object {
        const val TABLE_NAME = "IPNsdDevice_Table"
        private var MAX_CONNECTION_RETRIES = 10
    }

    @android.arch.persistence.room.Dao
    interface Dao {
        /**
         * On an ip/ssid conflict, REPLACE deletes the old row before inserting, so the stored row
         * gets a new generated id, which is returned.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(libertyIp: IPNsdDevice): Long

        /**
         * Rows are matched by primary key id; returns the number of rows changed.
         */
        @Update
        fun update(vararg libertyIps: IPNsdDevice): Int

        @Delete
        fun delete(ipNsdDevice: IPNsdDevice)

        @Query("SELECT * FROM $TABLE_NAME ORDER BY lastConnected DESC")
        fun getAll(): List<IPNsdDevice>
    }
}

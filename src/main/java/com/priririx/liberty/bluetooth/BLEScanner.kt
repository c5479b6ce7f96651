package com.priririx.liberty.bluetooth

import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid

interface BLEScanner {
    suspend fun startScan()

    suspend fun stopScan()

    object Filters {
        /**
         * Matches devices that advertise the given service.
         */
        @JvmStatic
        fun filters(serviceUuid: ParcelUuid): List<ScanFilter> =
            listOf(ScanFilter.Builder().setServiceUuid(serviceUuid).build())
    }
}

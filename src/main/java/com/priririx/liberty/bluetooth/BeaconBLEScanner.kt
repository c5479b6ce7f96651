package com.priririx.liberty.bluetooth

import android.arch.lifecycle.MutableLiveData
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.priririx.liberty.common.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Scans for iBeacons and reports the major and minor of each one seen with its signal strength.
 */
class BeaconBLEScanner @Inject constructor(private val bluetoothAdapter: BluetoothAdapter,
                                           private val libertyAdvertisements: MutableLiveData<ArrayList<LibertyAdvertisement>>,
                                           private val logger: Logger) : BLEScanner {
    interface Listener {
        suspend fun onBeaconScanned(major: Long, minor: Long, rssi: Int)
    }

    private var listener: Listener? = null

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // iBeacon payload after the company id: 0x02 0x15, 16-byte UUID, major, minor, tx power
            val data = result.scanRecord?.getManufacturerSpecificData(APPLE_COMPANY_ID) ?: return
            if (data.size < IBEACON_LENGTH || data[0] != IBEACON_TYPE || data[1] != IBEACON_DATA_LENGTH) return
            val major = ((data[18].toLong() and 0xff) shl 8) or (data[19].toLong() and 0xff)
            val minor = ((data[20].toLong() and 0xff) shl 8) or (data[21].toLong() and 0xff)
            val rssi = result.rssi
            GlobalScope.launch(Dispatchers.Default) {
                listener?.onBeaconScanned(major, minor, rssi)
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override suspend fun startScan() {
        if (!bluetoothAdapter.isEnabled) return
        logger.log(javaClass, "startScan()")
        val filter = ScanFilter.Builder()
            .setManufacturerData(APPLE_COMPANY_ID, byteArrayOf(IBEACON_TYPE, IBEACON_DATA_LENGTH), byteArrayOf(-1, -1))
            .build()
        bluetoothAdapter.bluetoothLeScanner.startScan(listOf(filter), ScanSettings.Builder().build(), callback)
    }

    override suspend fun stopScan() {
        if (!bluetoothAdapter.isEnabled) return
        logger.log(javaClass, "stopScan()")
        bluetoothAdapter.bluetoothLeScanner.stopScan(callback)
    }

    companion object {
        private const val APPLE_COMPANY_ID = 0x004C
        private const val IBEACON_TYPE: Byte = 0x02
        private const val IBEACON_DATA_LENGTH: Byte = 0x15
        private const val IBEACON_LENGTH = 23
    }
}

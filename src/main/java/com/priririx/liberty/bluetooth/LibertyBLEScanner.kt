/*
 * Runs a Bluetooth LE scan filtered by a service UUID and turns each matching result into a
 * LibertyAdvertisement. It keeps at most one entry per device address in a shared LiveData list
 * and reports each stored advertisement to a weakly held listener. startScan and stopScan pass the
 * same callback object, which is how stopScan ends the scan that startScan began. Both methods
 * return without doing anything while the adapter is disabled.
 */
package com.priririx.liberty.bluetooth

import android.arch.lifecycle.MutableLiveData
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Node
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LibertyBLEScanner @Inject constructor(private val bluetoothAdapter: BluetoothAdapter,
                                            private val libertyAdvertisements: MutableLiveData<ArrayList<LibertyAdvertisement>>,
                                            private val logger: Logger) : BLEScanner {
    interface Listener {
        fun onBLEAdvertisementScanned(libertyAdvertisement: LibertyAdvertisement)
    }

    /**
     * Held weakly so the scanner does not keep the listener alive; once it is collected,
     * notifications are silently dropped.
     */
    private var listener: WeakReference<Listener?> = WeakReference(null)

    private val callback = BLEScannerCallback()

    inner class BLEScannerCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            logger.log(javaClass, "onScanResult(callback = $callbackType, result = $result)")
            super.onScanResult(callbackType, result)
            val manufacturerSpecificData = result.scanRecord?.manufacturerSpecificData ?: return
            // manufacturer-specific data entry for manufacturer id 335
            val bt = manufacturerSpecificData[335] ?: return
            // The first payload byte selects the node type. For example, 0x03 maps to TYPE_SB1.
            // Any byte outside 0x01 to 0x05 gives null, and the result is discarded.
            val type: String? = when(bt[0]) {
                0x01.toByte() -> Node.TYPE_CONNECT
                0x02.toByte() -> Node.TYPE_ST1
                0x03.toByte() -> Node.TYPE_SB1
                0x04.toByte() -> Node.TYPE_SW1
                0x05.toByte() -> Node.TYPE_PS1
                else -> null
            }

            if (type == null) return

            // Results without a device address are dropped, since the address is the key for
            // deduplication.
            val address = result.device?.address ?: return
            val rssi = result.rssi

            // The result is handled off the callback thread; several launches can run at once, and
            // handleResult serialises their access to the shared list.
            GlobalScope.launch(Dispatchers.Default) {
                handleResult(LibertyAdvertisement(type, address, LibertyAdvertisement.isLibertyButtonPressed(result), rssi))
            }
        }
    }

    /**
     * The lock is the scanner instance, so coroutines launched for concurrent results update the
     * list one at a time.
     */
    @Synchronized
    private fun handleResult(libertyAdvertisement: LibertyAdvertisement) {
        // When the LiveData holds no list, nothing is stored and the listener is not called.
        libertyAdvertisements.value?.let {
            for(i in 0 until it.size) {
                // A newer reading replaces the earlier one for the same address. For example, an
                // rssi of -60 overwrites a stored -70, so the list holds the latest reading per
                // device.
                if(it[i]?.address ==libertyAdvertisement.address) {
                    it[i] = libertyAdvertisement
                    listener.get()?.onBLEAdvertisementScanned(libertyAdvertisement)
                    return@handleResult
                }
            }
            // The list is changed in place without setting a new LiveData value, so LiveData
            // observers are not triggered by this add.
            libertyAdvertisements.value?.add(libertyAdvertisement)
            listener.get()?.onBLEAdvertisementScanned(libertyAdvertisement)
        }
    }

    /**
     * Passing null clears the listener.
     */
    fun setListener(listener: Listener?) {
        this.listener = WeakReference(listener)
    }

    override suspend fun startScan() {
        if(!bluetoothAdapter.isEnabled) return
        logger.log(javaClass, "startScan()")
        val filters = ArrayList<ScanFilter>()
        filters.addAll(BLEScanner.Filters.filters(ParcelUuid(LibertyBLEController.OOBE_SERVICE)))
        // Default scan settings are used; the filters restrict results to advertisements carrying
        // the service UUID.
        bluetoothAdapter.bluetoothLeScanner.startScan(filters, ScanSettings.Builder().build(), callback)
    }

    override suspend fun stopScan() {
        if(!bluetoothAdapter.isEnabled) return
        logger.log(javaClass, "stopScan()")
        bluetoothAdapter.bluetoothLeScanner.stopScan(callback)
    }
}

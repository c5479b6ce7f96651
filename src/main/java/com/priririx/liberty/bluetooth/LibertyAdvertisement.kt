/*
 * Holds one scanned advertisement's node type, device address, button flag and signal strength,
 * stamped with the time the object is created. Equality and hashing use only the address, so two
 * readings from the same device are equal even when their rssi or time differ. The companion reads
 * the button state from raw scan data before an instance is built.
 */
package com.priririx.liberty.bluetooth

import android.bluetooth.le.ScanResult
import com.priririx.liberty.models.Node

class LibertyAdvertisement(val type: String,
                           val address: String,
                           val libertyButtonPressed: Boolean,
                           val rssi: Int) {
    /**
     * Set when the object is constructed, so it records when the result was handled, not when the
     * radio received it.
     */
    val timeScanned: Long = System.currentTimeMillis()

    companion object {
        private const val BYTE_ON: Byte = 0x01

        @JvmStatic
        fun isLibertyButtonPressed(scanResult: ScanResult): Boolean {
            val manufacturerSpecificData = scanResult.scanRecord?.manufacturerSpecificData ?: return false
            if (manufacturerSpecificData.size() == 0) return false
            // The manufacturer data is a SparseArray, whose keys are kept in ascending order, so
            // keyAt(0) picks the entry with the lowest manufacturer id.
            val value = manufacturerSpecificData.get(manufacturerSpecificData.keyAt(0))?: return false
            if (value.size < 2) return false
            // The button counts as pressed only when the second byte is exactly 0x01; any other
            // value, or a payload shorter than two bytes, gives false.
            return value[1] == BYTE_ON
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LibertyAdvertisement

        // Only the address is compared, matching hashCode below.
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }

    fun isAudio() = Node.isTypeAudio(type)
    fun isBar() = Node.isTypeBar(type)
    fun isWedge() = Node.isTypeWedge(type)
    fun isBass() = Node.isTypeBass(type)
    fun isDuo() = Node.isTypeDuo(type)

    override fun toString(): String {
        return "LibertyAdvertisement(type='$type', address='$address', libertyButtonPressed=$libertyButtonPressed, rssi=$rssi, timeScanned=$timeScanned)"
    }
}

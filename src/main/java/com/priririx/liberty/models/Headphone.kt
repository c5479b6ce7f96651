package com.priririx.liberty.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the annotated fields by their serialized names; isPaired has no name and is set in
 * code.
 */
class Headphone(
    // Bluetooth display name
    @SerializedName("BTDisplayName") val name: String?,
    // Bluetooth RSSI
    @SerializedName("BTRSSI") val rssi: Int = 0,
    // Bluetooth mac address
    @SerializedName("BTMacAddress") val macAddress: String?,
    // Bluetooth connection state
    @SerializedName("BTDeviceConnected") val isConnected: Boolean = false,
    // is paired
    var isPaired: Boolean = false
) {

    /**
     * Prints every field, including the MAC address, so log output carries device identifiers.
     */
    override fun toString(): String {
        return "Headphone(name=$name, rssi=$rssi, macAddress=$macAddress, isConnected=$isConnected, isPaired=$isPaired)"
    }
}

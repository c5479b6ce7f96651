/*
 * Node detail carrying a device's Bluetooth MAC address, model, serial and fp numbers, compared by
 * value.
 */
package com.priririx.liberty.models.nodedetails

class DeviceInfoDetail(
        var btMacAddress: String,
        var modelNumber: String,
        var serialNumber: String,
        var fpNumber: String) : NodeDetail() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceInfoDetail

        // All four strings must match for two details to be equal.
        if (btMacAddress != other.btMacAddress) return false
        if (modelNumber != other.modelNumber) return false
        if (serialNumber != other.serialNumber) return false
        if (fpNumber != other.fpNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are var, so reassigning any one of them changes this hash.
        var result = btMacAddress.hashCode()
        result = 31 * result + modelNumber.hashCode()
        result = 31 * result + serialNumber.hashCode()
        result = 31 * result + fpNumber.hashCode()
        return result
    }
}

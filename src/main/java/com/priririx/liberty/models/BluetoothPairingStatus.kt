/*
 * Sealed set of Bluetooth pairing states; only PairingDeviceInfo carries data, and none override
 * equals, so compare states with is, not ==.
 */
package com.priririx.liberty.models

sealed class BluetoothPairingStatus {
    class Connected : BluetoothPairingStatus()
    class PairingMode : BluetoothPairingStatus()
    class PairingDeviceInfo(val macAddress:String, val displayName:String) : BluetoothPairingStatus(){
        override fun toString(): String {
            return "PairingDeviceInfo(macAddress='$macAddress', displayName='$displayName')"
        }
    }
    class Disconnected : BluetoothPairingStatus()
}

/*
 * Maps integer Bluetooth state codes to named states; any code that matches no entry becomes
 * UNKNOWN.
 */
package com.priririx.liberty.models

enum class BluetoothStatus(private val status: Int) {
    UNKNOWN(-1), CONNECTED(2), CONNECTING(1), DISCONNECTED(0), DISCONNECTING(3), OFF(10), ON(12), TURNING_OFF(
        13
    ),
    TURNING_ON(11);

    companion object {
        @JvmStatic
        fun from(status: Int): BluetoothStatus {
            // Scans every entry and returns the first whose code equals the input, so each code
            // must stay unique.
            for (btState in BluetoothStatus.values()) {
                if (btState.status == status)
                    return btState
            }
            return BluetoothStatus.UNKNOWN
        }
    }
}

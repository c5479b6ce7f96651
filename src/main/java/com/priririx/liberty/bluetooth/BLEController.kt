package com.priririx.liberty.bluetooth

import android.bluetooth.BluetoothProfile
import android.content.Context
import java.util.UUID

interface BLEController<T> {
    enum class Status {
        Connected,
        ConnectedWithNodeId,
        Disconnected,
        ServicesDiscovered,
        SubscribedToWifiScanResults,
        SubscribedToWifiStatusResults
    }

    enum class WifiStatus {
        Connected,
        NoNetwork,
        BadSSID,
        BadPassword,
        NoPassword,
        NoHandshake,
        UnknownError
    }

    object GattStatus {
        const val STATE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED
        const val STATE_CONNECTING = BluetoothProfile.STATE_CONNECTING
        const val STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED
    }

    val macAddress: String?

    val name: String?

    val isConnected: Boolean

    val isConnecting: Boolean

    suspend fun connect(context: Context, address: String): Boolean

    suspend fun disconnect()

    fun discover()

    suspend fun isDiscovered(): Boolean

    fun readFrom(serviceUuid: UUID, characteristicUuid: UUID): Boolean

    fun subscribeTo(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID): Boolean

    fun writeTo(serviceUuid: UUID, characteristicUuid: UUID, value: ByteArray): Boolean
}

package com.priririx.liberty.bluetooth

import android.bluetooth.BluetoothAdapter
import com.priririx.android_liberty.models.CredentialStatus
import com.priririx.android_liberty.models.Network
import com.priririx.android_liberty.utils.HexUtil
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The OOBE exchange with a speaker over GATT: read its node id, list the Wi-Fi networks it sees
 * and hand it the credentials of one of them.
 */
@Singleton
class LibertyBLEController @Inject constructor(bluetoothAdapter: BluetoothAdapter,
                                               bluetoothRepository: BluetoothRepository,
                                               logger: Logger)
    : AbstractBLEController<LibertyBLEController.Listener>(bluetoothAdapter, bluetoothRepository, logger) {

    interface Listener {
        fun onConnected(status: Int)
        fun onDisconnected(status: Int)
        fun onServicesDiscovered()
        fun onReadNodeId(nodeId: String)
        fun onScanReceived(network: Network)
        fun onWroteToWifiControl()
        fun onSubscribedToWifiScanResults()
        fun onSubscribedToWifiStatusResults()
        fun onStatusReceived(status: CredentialStatus, msg: String?)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    /** Scan results of one network may come in several notifications; they are gathered here. */
    private var networkBuilder = Network.Builder()

    /** Completed when the speaker acknowledges the credentials packet in flight. */
    private var credentialsWritten: CompletableDeferred<Unit>? = null

    var nodeId: String? = null
        private set
    var isNodeIdRead = false
        private set
    var isSubscribedToWifiScanResults = false
        private set
    var isWifiScanControlOn = false
        private set

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun readNodeId() = readFrom(OOBE_SERVICE, NODE_ID)

    fun subscribeToWifiScanResults() = subscribeTo(OOBE_SERVICE, WIFI_SCAN_RESULTS, CLIENT_CHARACTERISTIC_CONFIG)

    fun subscribeToWifiStatusResults() = subscribeTo(OOBE_SERVICE, WIFI_STATUS, CLIENT_CHARACTERISTIC_CONFIG)

    fun writeWifiScanControlOn() = writeWifiScanControl(true)

    fun writeWifiScanControlOff() = writeWifiScanControl(false)

    private fun writeWifiScanControl(on: Boolean): Boolean {
        logMessage("writeWifiScanControl(on = $on)")
        val written = writeTo(OOBE_SERVICE, WIFI_SCAN_CONTROL, byteArrayOf(if (on) BYTE_ON else BYTE_OFF))
        if (written) isWifiScanControlOn = on
        return written
    }

    /**
     * Sends the credentials packet by packet, each one only after the previous was acknowledged.
     * True means every packet arrived; the outcome of joining comes as status notifications.
     */
    suspend fun connectToNetwork(ssid: String, password: String): Boolean = withContext(Dispatchers.Default) {
        logMessage("connectToNetwork(ssid = $ssid)")
        val packets = HexUtil.encodeCredentials(ssid, password)
        if (packets.isEmpty()) return@withContext false
        for (packet in packets) {
            val written = CompletableDeferred<Unit>()
            credentialsWritten = written
            if (!writeTo(OOBE_SERVICE, WIFI_CREDENTIALS, packet)) return@withContext false
            withTimeoutOrNull(WRITE_TIMEOUT) { written.await() } ?: return@withContext false
        }
        true
    }

    override fun connected(status: Int) {
        // A new link starts with nothing read, subscribed or switched on.
        nodeId = null
        isNodeIdRead = false
        isSubscribedToWifiScanResults = false
        isWifiScanControlOn = false
        networkBuilder = Network.Builder()
        listeners.forEach { it.onConnected(status) }
    }

    override fun disconnected(status: Int) {
        listeners.forEach { it.onDisconnected(status) }
    }

    override fun serviceDiscovered() {
        listeners.forEach { it.onServicesDiscovered() }
    }

    override fun characteristicRead(uuid: UUID, value: ByteArray) {
        if (uuid != NODE_ID) return
        val nodeId = String(value, Charsets.UTF_8)
        this.nodeId = nodeId
        isNodeIdRead = true
        listeners.forEach { it.onReadNodeId(nodeId) }
    }

    override fun characteristicWrite(uuid: UUID) {
        when (uuid) {
            WIFI_SCAN_CONTROL -> listeners.forEach { it.onWroteToWifiControl() }
            WIFI_CREDENTIALS -> credentialsWritten?.complete(Unit)
        }
    }

    override fun descriptorWrite(characteristicUuid: UUID, descriptorUuid: UUID) {
        when (characteristicUuid) {
            WIFI_SCAN_RESULTS -> {
                isSubscribedToWifiScanResults = true
                listeners.forEach { it.onSubscribedToWifiScanResults() }
            }
            WIFI_STATUS -> listeners.forEach { it.onSubscribedToWifiStatusResults() }
        }
    }

    override fun characteristicChanged(uuid: UUID, value: ByteArray) {
        when (uuid) {
            WIFI_SCAN_RESULTS -> scanReceived(value)
            WIFI_STATUS -> {
                // A status byte, then optionally a message such as "Wi-Fi Bad Password".
                if (value.isEmpty()) return
                val msg = if (value.size > 1) String(value, 1, value.size - 1, Charsets.UTF_8) else null
                listeners.forEach { it.onStatusReceived(CredentialStatus.from(value[0]), msg) }
            }
        }
    }

    /**
     * A scan record is byte 1 "01" while more parts of this network follow ("00" on its last
     * part), byte 2 security, byte 3 signal strength, then the next piece of the SSID.
     */
    private fun scanReceived(value: ByteArray) {
        val hex = HexUtil.convertToHex(value)
        val more = HexUtil.getHexAt(hex, 1) ?: return
        networkBuilder.setSecure(HexUtil.getHexAt(hex, 2))
        networkBuilder.setSignalStrength(HexUtil.getHexAt(hex, 3))
        if (hex.length > 6) HexUtil.hexToString(hex.substring(6))?.let { networkBuilder.addSSID(it) }
        if (more == HEX_MORE) return
        networkBuilder.setShouldAdd(true)
        val network = networkBuilder.build()
        networkBuilder = Network.Builder()
        network?.let { listeners.forEach { listener -> listener.onScanReceived(it) } }
    }

    companion object {
        /** The project's own OOBE GATT service and its characteristics (the speaker stand-in serves the same). */
        val OOBE_SERVICE: UUID = UUID.fromString("c965ee90-c939-4883-9271-4b6afcb94519")
        val NODE_ID: UUID = UUID.fromString("c965ee91-c939-4883-9271-4b6afcb94519")
        val WIFI_SCAN_CONTROL: UUID = UUID.fromString("c965ee92-c939-4883-9271-4b6afcb94519")
        val WIFI_SCAN_RESULTS: UUID = UUID.fromString("c965ee93-c939-4883-9271-4b6afcb94519")
        val WIFI_CREDENTIALS: UUID = UUID.fromString("c965ee94-c939-4883-9271-4b6afcb94519")
        val WIFI_STATUS: UUID = UUID.fromString("c965ee95-c939-4883-9271-4b6afcb94519")

        /** Bluetooth's standard Client Characteristic Configuration descriptor. */
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private const val BYTE_ON: Byte = 0x01
        private const val BYTE_OFF: Byte = 0x00
        private const val HEX_MORE = "01"
        private const val WRITE_TIMEOUT = 5000L
    }
}

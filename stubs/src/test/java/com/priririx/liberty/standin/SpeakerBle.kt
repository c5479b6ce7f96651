package com.priririx.liberty.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.priririx.liberty.bluetooth.LibertyBLEController
import com.priririx.liberty.models.Node
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.speaker.Speaker
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for a speaker's Bluetooth LE side (these machines have no radio), driving Robolectric's Bluetooth shadows
 * as the speaker would: while powered it advertises every half second to the phone's running LE scans (manufacturer
 * 335: type byte, button byte; the OOBE service UUID), and on GATT it serves the OOBE service of
 * [LibertyBLEController]: its node id to read, the Wi-Fi networks it sees as scan-result notifications once scan
 * control is written on, the credentials packets (reassembled, password decrypted) checked against those networks,
 * and credential status notifications. [onJoined] is told when it joined a network ([joinsMeshOf]: it becomes a node
 * of a stand-in speaker's mesh). It can also advertise as an iBeacon ([beacon]).
 */
class SpeakerBle(val address: String, private val typeByte: Int, val nodeId: String, val networks: List<WifiNetwork>) {

    /** A network the speaker sees: signal is the scan byte (0x00/0x40 weak, 0x80 medium, 0xff strong); no password = open. */
    class WifiNetwork(val ssid: String, val password: String?, val signal: Int = 0xff)

    var buttonPressed = false
    /** An iBeacon (major, minor) advertised instead of the OOBE advertisement, or null. */
    var beacon: Pair<Int, Int>? = null
    var joined: WifiNetwork? = null
        private set
    var onJoined: ((SpeakerBle) -> Unit)? = null
    /** Credentials the speaker received, as it decrypted them (ssid to password). */
    var received: Pair<String, String>? = null
        private set

    /** The node type its type byte stands for. */
    val type get() = listOf(Node.TYPE_CONNECT, Node.TYPE_ST1, Node.TYPE_SB1, Node.TYPE_SW1, Node.TYPE_PS1)[typeByte - 1]

    /** Once on the network, the speaker joins that mesh as a node of its type and node id, in no space yet. */
    fun joinsMeshOf(speaker: Speaker) {
        onJoined = { speaker.addNode(standin.speaker.Node(nodeId, nodeId, type, "primary", "", "", "1.1.629")) }
    }

    private val main = Handler(Looper.getMainLooper())
    private val adapter: BluetoothAdapter
        get() = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private val subscribed = HashSet<UUID>()
    private val credentials = ByteArrayOutputStream()
    private var credentialsLength = 0
    private var nextNotification = 0L

    private val advertising = object : Runnable {
        override fun run() {
            advertiseOnce()
            main.postDelayed(this, 500)
        }
    }

    private var powered = false

    fun powerOn() {
        powered = true
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor { accept(it) }
        main.removeCallbacks(advertising)
        main.post(advertising)
    }

    /** Off, it neither advertises nor answers a connection attempt. */
    fun powerOff() {
        powered = false
        main.removeCallbacks(advertising)
        dropLink()
    }

    /** The link is lost (out of range, powered down). */
    fun dropLink() {
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
        gatt = null
    }

    private fun advertiseOnce() {
        if (!adapter.isEnabled) return
        val record = ByteBuffer.allocate(31)
        record.put(byteArrayOf(2, 1, 6))
        val beacon = beacon
        if (beacon == null) {
            record.put(17).put(7).put(littleEndian(LibertyBLEController.OOBE_SERVICE))
            record.put(5).put(0xff.toByte()).put(0x4f).put(0x01).put(typeByte.toByte()).put(if (buttonPressed) 1 else 0)
        } else {
            // Apple's company id 0x004C, iBeacon type 0x02 0x15, proximity UUID, major, minor, tx power
            record.put(26).put(0xff.toByte()).put(0x4c).put(0x00).put(0x02).put(0x15).put(bigEndian(LibertyBLEController.OOBE_SERVICE))
            record.put((beacon.first shr 8).toByte()).put(beacon.first.toByte()).put((beacon.second shr 8).toByte()).put(beacon.second.toByte()).put(-59)
        }
        val result = ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record.array()), -50, SystemClock.elapsedRealtimeNanos())
        val scans = runCatching { ArrayList(shadowOf(adapter.bluetoothLeScanner).activeScans) }.getOrNull() ?: return
        scans.filter { it.scanCallback() != null && (it.scanFilters().isNullOrEmpty() || it.scanFilters().any { f -> f.matches(result) }) }
            .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    private fun accept(gatt: BluetoothGatt) {
        if (!powered) return
        val service = BluetoothGattService(LibertyBLEController.OOBE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(characteristic(LibertyBLEController.NODE_ID, BluetoothGattCharacteristic.PROPERTY_READ).apply { value = nodeId.toByteArray() })
        service.addCharacteristic(characteristic(LibertyBLEController.WIFI_SCAN_CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE))
        service.addCharacteristic(characteristic(LibertyBLEController.WIFI_SCAN_RESULTS, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        service.addCharacteristic(characteristic(LibertyBLEController.WIFI_CREDENTIALS, BluetoothGattCharacteristic.PROPERTY_WRITE))
        service.addCharacteristic(characteristic(LibertyBLEController.WIFI_STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }.forEach { shadow.allowCharacteristicNotification(it) }
        this.gatt = gatt
        subscribed.clear()
        app = shadow.gattCallback
        shadow.gattCallback = relay
        // the link comes up a moment later, as over the air
        main.post { if (this.gatt === gatt) shadow.notifyConnection(address) }
    }

    private fun characteristic(uuid: UUID, properties: Int) = BluetoothGattCharacteristic(uuid, properties, 0).apply {
        if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0)
            addDescriptor(BluetoothGattDescriptor(LibertyBLEController.CLIENT_CHARACTERISTIC_CONFIG, 0))
    }

    /** Sits between the phone's GATT and the app's callback: the speaker sees each write before the phone acknowledges it. */
    private val relay = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) { app?.onConnectionStateChange(gatt, status, newState) }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) { app?.onServicesDiscovered(gatt, status) }
        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) { app?.onCharacteristicRead(gatt, characteristic, status) }
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            written(characteristic.uuid, characteristic.value ?: ByteArray(0))
            app?.onCharacteristicWrite(gatt, characteristic, status)
        }
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val on = (descriptor.value?.firstOrNull()?.toInt() ?: 0) and 1 != 0
            if (on) subscribed.add(descriptor.characteristic.uuid) else subscribed.remove(descriptor.characteristic.uuid)
            app?.onDescriptorWrite(gatt, descriptor, status)
        }
    }

    private fun written(uuid: UUID, value: ByteArray) {
        when (uuid) {
            LibertyBLEController.WIFI_SCAN_CONTROL -> if (value.firstOrNull() == 1.toByte()) main.post { networks.forEach { sendScanResult(it) } }
            LibertyBLEController.WIFI_CREDENTIALS -> {
                if (value.isEmpty()) return
                when (value[0]) {
                    0xF0.toByte() -> {
                        credentials.reset()
                        credentialsLength = ((value[1].toInt() and 0xff) shl 8) or (value[2].toInt() and 0xff)
                        credentials.write(value, 3, value.size - 3)
                    }
                    0xF1.toByte() -> credentials.write(value, 1, value.size - 1)
                }
                if (credentialsLength > 0 && credentials.size() >= credentialsLength) {
                    val bytes = credentials.toByteArray()
                    credentialsLength = 0
                    main.post { credentialsReceived(bytes) }
                }
            }
        }
    }

    /** One network in notifications of at most 20 bytes: more-flag, security, signal, then the next piece of the SSID. */
    private fun sendScanResult(network: WifiNetwork) {
        val ssid = network.ssid.toByteArray(Charsets.ISO_8859_1)
        val pieces = ssid.toList().chunked(17)
        pieces.forEachIndexed { i, piece ->
            val more: Byte = if (i < pieces.size - 1) 1 else 0
            notify(LibertyBLEController.WIFI_SCAN_RESULTS, byteArrayOf(more, if (network.password != null) 1 else 0, network.signal.toByte()) + piece.toByteArray())
        }
    }

    /** Version byte, SSID length and SSID, password length and the password as EncryptionUtil made it. */
    private fun credentialsReceived(bytes: ByteArray) {
        val ssidLength = bytes[1].toInt() and 0xff
        val ssid = String(bytes, 2, ssidLength, Charsets.UTF_8)
        val passwordLength = bytes[2 + ssidLength].toInt() and 0xff
        val sealed = String(bytes, 3 + ssidLength, passwordLength, Charsets.US_ASCII)
        val password = runCatching { JSONObject(String(decrypt(sealed), Charsets.UTF_8)).getString("pw") }.getOrDefault(sealed)
        received = ssid to password
        val network = networks.firstOrNull { it.ssid == ssid }
        when {
            network == null -> status(STATUS_INVALID, "Wi-Fi No Network")
            network.password != null && network.password != password -> status(STATUS_INVALID, "Wi-Fi Bad Password")
            else -> {
                listOf(STATUS_ACCEPTED, STATUS_WIFI_CONNECTING, STATUS_GETTING_IP_ADDRESS, STATUS_CHECKING_INTERNET).forEach { status(it, null) }
                joined = network
                onJoined?.invoke(this)
                status(STATUS_SUCCESS, null)
            }
        }
    }

    private fun status(status: Int, message: String?) =
        notify(LibertyBLEController.WIFI_STATUS, byteArrayOf(status.toByte()) + (message?.toByteArray() ?: ByteArray(0)))

    /** Notifications leave one connection interval apart, as over the air. */
    private fun notify(uuid: UUID, value: ByteArray) {
        nextNotification = maxOf(SystemClock.uptimeMillis(), nextNotification) + CONNECTION_INTERVAL
        main.postAtTime({ send(uuid, value) }, nextNotification)
    }

    private fun send(uuid: UUID, value: ByteArray) {
        val gatt = gatt ?: return
        if (uuid !in subscribed) return
        val characteristic = gatt.getService(LibertyBLEController.OOBE_SERVICE)?.getCharacteristic(uuid) ?: return
        @Suppress("DEPRECATION")
        characteristic.value = value
        app?.onCharacteristicChanged(gatt, characteristic, value)
    }

    companion object {
        private const val CONNECTION_INTERVAL = 50L
        private const val STATUS_INVALID = 0x02
        private const val STATUS_ACCEPTED = 0x01
        private const val STATUS_WIFI_CONNECTING = 0x03
        private const val STATUS_GETTING_IP_ADDRESS = 0x05
        private const val STATUS_CHECKING_INTERNET = 0x06
        private const val STATUS_SUCCESS = 0x08

        /** The speaker's key material for credentials: AES-256 zero key and the IV the app's EncryptionUtil uses. */
        private val IV = intArrayOf(0x2B, 0x49, 0x7D, 0x99, 0x3C, 0x64, 0x9B, 0x6C, 0x32, 0x53, 0x61, 0xE5, 0xC1, 0x08, 0x95, 0x1F).map { it.toByte() }.toByteArray()

        private fun decrypt(base64: String): ByteArray = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(ByteArray(32), "AES"), IvParameterSpec(IV))
            doFinal(Base64.getMimeDecoder().decode(base64))
        }

        private fun littleEndian(uuid: UUID): ByteArray =
            bigEndian(uuid).reversedArray()

        private fun bigEndian(uuid: UUID): ByteArray = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
    }
}

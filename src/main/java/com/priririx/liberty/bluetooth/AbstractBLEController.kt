/*
 * Manages one Bluetooth LE GATT connection and passes the platform's GATT callbacks on to abstract
 * hooks that subclasses implement. connect, disconnect and isDiscovered switch to
 * Dispatchers.Default and take a mutex around the bluetoothGatt handle, while discover, readFrom,
 * subscribeTo and writeTo use the handle directly without the lock. An AtomicInteger holds the
 * connection state: connect sets it to connecting, the callback sets connected or disconnected as
 * the stack reports, and disconnect or any repository event forces it to disconnected. The boolean
 * returns only say whether a request was started, and results arrive later through the callback
 * hooks.
 */
package com.priririx.liberty.bluetooth

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
@SuppressLint("MissingPermission")
abstract class AbstractBLEController<T>(internal val bluetoothAdapter: BluetoothAdapter, private val bluetoothRepository: BluetoothRepository, private val logger: Logger) : BLEController<T> {

    /**
     * Replaced by each connect that finds the device, and cleared only in the disconnected
     * callback when the reporting handle is still this one.
     */
    internal var bluetoothGatt: BluetoothGatt? = null
    internal val bluetoothGattMutex = Mutex()
    /**
     * Holds a BLEController.GattStatus constant and starts as disconnected; it can read connected
     * while the handle is null, so isConnected checks both.
     */
    internal val state = AtomicInteger(BLEController.GattStatus.STATE_DISCONNECTED)

    protected fun logMessage(message: String) {
        logger.log(this::class.java, message)
    }

    /**
     * Each hook is called from the callback with the characteristic UUID; the read, write and
     * descriptor hooks run only on GATT_SUCCESS.
     */
    abstract fun characteristicChanged(uuid: UUID, value: ByteArray)

    abstract fun characteristicRead(uuid: UUID, value: ByteArray)

    abstract fun characteristicWrite(uuid: UUID)

    override suspend fun connect(context: Context, address: String): Boolean {
        return withContext(Dispatchers.Default) {
            bluetoothGattMutex.withLock {
                logMessage("connect(context = $context, address = $address)")
                // getAndSet claims the connecting state atomically, so a second call made while a
                // connect is pending returns false without touching the handle; a call made while
                // connected also moves the state to connecting.
                if (state.getAndSet(BLEController.GattStatus.STATE_CONNECTING) == BLEController.GattStatus.STATE_CONNECTING) {
                    logMessage("already connecting")
                    return@withContext false
                }
                // If the device lookup gives null, control falls through to reset the state, so a
                // failed lookup does not block later connects.
                bluetoothAdapter.getRemoteDevice(address)?.let { bluetoothDevice ->
                    bluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        // On API 23 and up the LE transport is asked for explicitly, and
                        // autoConnect is false. True only means the attempt started; the outcome
                        // comes through onConnectionStateChange.
                        bluetoothDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
                    else
                        bluetoothDevice.connectGatt(context, false, callback)
                    return@withContext true
                }
                logMessage("couldn't find device")
                state.set(BLEController.GattStatus.STATE_DISCONNECTED)
                return@withContext false
            }
        }
    }

    abstract fun connected(status: Int)

    abstract fun descriptorWrite(characteristicUuid: UUID, descriptorUuid: UUID)

    override suspend fun disconnect() {
        withContext(Dispatchers.Default) {
            bluetoothGattMutex.withLock {
                logMessage("disconnect()")
                // Only asks the stack to drop the link; the handle is closed and cleared later in
                // the callback. Setting the state here makes isConnected false at once.
                bluetoothGatt?.disconnect()
                state.set(BLEController.GattStatus.STATE_DISCONNECTED)
            }
        }
    }

    abstract fun disconnected(status: Int)

    override fun discover() {
        logMessage("discover()")
        bluetoothGatt?.discoverServices()
    }

    override val macAddress: String?
        get() {
            logMessage("getMacAddress()")
            return bluetoothGatt?.device?.address
        }

    override val name: String?
        get() {
            logMessage("getName()")
            return bluetoothGatt?.device?.name
        }

    override val isConnected: Boolean
        get() {
            return state.get() == BLEController.GattStatus.STATE_CONNECTED && bluetoothGatt != null
        }

    override val isConnecting: Boolean
        get() {
            return state.get() == BLEController.GattStatus.STATE_CONNECTING
        }

    override suspend fun isDiscovered(): Boolean {
        return withContext(Dispatchers.Default) {
            bluetoothGattMutex.withLock {
                // A non-empty service list means discovery has finished on the current handle;
                // with no handle the answer is false.
                bluetoothGatt?.services?.isNotEmpty() ?: false
            }
        }
    }

    override fun readFrom(serviceUuid: UUID, characteristicUuid: UUID): Boolean {
        // Any missing handle, service or characteristic returns false before a read is requested.
        val bluetoothGatt = bluetoothGatt ?: return false
        val service = bluetoothGatt.getService(serviceUuid) ?: return false
        val characteristic = service.getCharacteristic(characteristicUuid) ?: return false
        return this.bluetoothGatt?.readCharacteristic(characteristic) ?: false
    }

    abstract fun serviceDiscovered()

    override fun subscribeTo(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID): Boolean {
        bluetoothGatt?.let { bluetoothGatt ->
            bluetoothGatt.getService(serviceUuid)?.let { service ->
                service.getCharacteristic(characteristicUuid)?.let { characteristic ->
                    characteristic.getDescriptor(descriptorUuid)?.let { descriptor ->
                        descriptor.value = byteArrayOf(0x01, 0x01)
                        // The descriptor write is queued before local notifications are enabled,
                        // and a failure at either step returns false; if only the second step
                        // fails, the descriptor write has already been sent.
                        if (this.bluetoothGatt?.writeDescriptor(descriptor) != true) return false
                        if (this.bluetoothGatt?.setCharacteristicNotification(descriptor.characteristic, true) != true) return false
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun writeTo(serviceUuid: UUID, characteristicUuid: UUID, value: ByteArray): Boolean {
        bluetoothGatt?.let { bluetoothGatt ->
            bluetoothGatt.getService(serviceUuid)?.let { service ->
                service.getCharacteristic(characteristicUuid)?.let { characteristic ->
                    characteristic.value = value
                    // The value is set on the characteristic object before the write is queued;
                    // the write hook fires only on a successful write.
                    return this.bluetoothGatt?.writeCharacteristic(characteristic) ?: false
                }
            }
        }
        return false
    }

    internal val callback = object : BluetoothGattCallback() {
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            characteristic.value?.let { characteristicChanged(characteristic.uuid, it) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            // Failed reads are dropped, so the subclass sees only successful values.
            if (status != BluetoothGatt.GATT_SUCCESS) return
            characteristic.value?.let { characteristicRead(characteristic.uuid, it) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            if (status != BluetoothGatt.GATT_SUCCESS) return
            characteristicWrite(characteristic.uuid)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            logMessage("onConnectionStateChange(gatt = $gatt, status = $status, newStart = $newState)")
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // The state is set before the hook runs, so the hook sees isConnected as true
                    // while a handle exists; the status is passed on unchanged.
                    state.set(BLEController.GattStatus.STATE_CONNECTED)
                    connected(status)
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    // The GATT handle is closed and dropped only here, when the stack reports the
                    // link down, so a later connect always opens a fresh handle. The reporting
                    // handle is closed, and only dropped if it is still the current one.
                    gatt.close()
                    // For example, if a second connect replaced handle A with B and A's disconnect
                    // arrives later, A is closed but B and the state are left alone.
                    if (bluetoothGatt === gatt) {
                        bluetoothGatt = null
                        state.set(BLEController.GattStatus.STATE_DISCONNECTED)
                    }
                    // Runs for every reported disconnect, including those from an outdated handle.
                    disconnected(status)
                }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            if (status != BluetoothGatt.GATT_SUCCESS) return
            descriptorWrite(descriptor.characteristic.uuid, descriptor.uuid)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // The status is ignored, so the hook runs even when discovery failed; isDiscovered can
            // tell whether services are present.
            serviceDiscovered()
        }
    }

    /**
     * Any event, whatever its value, forces the state to disconnected without clearing the handle,
     * so isConnected turns false.
     */
    private val bluetoothStateObserver = Observer<Event<Boolean>> {
        state.set(BLEController.GattStatus.STATE_DISCONNECTED)
    }

    init {
        // Registration must follow the observer's declaration, because Kotlin runs property
        // initialisers and init blocks in order and the observer would otherwise still be null.
        bluetoothRepository.observeForever(bluetoothStateObserver)
    }
}

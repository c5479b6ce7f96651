/*
 * Holds a Bluetooth pairing status for each node ID, on top of the map, mutex and notify hooks
 * inherited from AbstractNodeRepository. Each setter switches to Dispatchers.Default, takes
 * valueMutex, and reads the stored status from valueMap. It then either stores a new status and
 * calls notifyUpdated, or leaves the map alone and passes the stored value to notifyNone. getValue
 * never returns null, because a node with no entry reads as Disconnected.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.BluetoothPairingStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class BluetoothPairingRepository @Inject constructor(
    logger: Logger,
) : AbstractNodeRepository<BluetoothPairingStatus>(
    logger = logger
) {
    /**
     * Supplies the status for a node that has no stored entry; each call builds a new Disconnected
     * instance.
     */
    override fun defaultValue(): BluetoothPairingStatus {
        return BluetoothPairingStatus.Disconnected()
    }

    override suspend fun getValue(nodeId: String): BluetoothPairingStatus {
        // The base lookup can yield null for an unknown node, so callers get the default here
        // instead.
        return super.getValue(nodeId) ?: defaultValue()
    }

    suspend fun setConnected(
        nodeId: String
    ) {
        // Holding valueMutex keeps the read, compare and write on valueMap in one step, so two
        // setters for the same node cannot interleave and both report a change.
        withContext(Dispatchers.Default) {
            valueMutex.withLock {
                logMessage("setConnected(nodeId = $nodeId)")

                val value = valueMap[nodeId]

                // A missing entry or any other status is replaced and notified; an existing
                // Connected is kept and passed to notifyNone.
                if (value !is BluetoothPairingStatus.Connected) {
                    val newValue =
                        BluetoothPairingStatus.Connected()
                    valueMap[nodeId] = newValue

                    notifyUpdated(nodeId, newValue)
                } else {
                    notifyNone(nodeId, value)
                }
            }
        }
    }

    suspend fun setDisconnected(
        nodeId: String
    ) {
        withContext(Dispatchers.Default) {
            valueMutex.withLock {
                logMessage("setDisconnected(nodeId = $nodeId)")

                val previousValue = valueMap[nodeId]

                // PairingMode counts as already disconnected, so this call does not leave pairing
                // mode. A missing entry (null) is neither kind, so the first call for an unknown
                // node stores Disconnected and notifies.
                if (previousValue !is BluetoothPairingStatus.Disconnected &&
                    previousValue !is BluetoothPairingStatus.PairingMode) {
                    val newValue =
                        BluetoothPairingStatus.Disconnected()
                    valueMap[nodeId] = newValue

                    notifyUpdated(nodeId, newValue)
                } else {
                    notifyNone(nodeId, previousValue)
                }
            }
        }
    }

    suspend fun setInPairingMode(
        nodeId: String,
        inPairingMode: Boolean
    ) {
        withContext(Dispatchers.Default) {
            valueMutex.withLock {
                logMessage("setInPairingMode(" +
                        "nodeId = $nodeId, " +
                        "inPairingMode = $inPairingMode" +
                        ")")

                val previousValue = valueMap[nodeId]

                // With a stored PairingMode, passing true gives notifyNone. Passing false always
                // writes Disconnected and notifies, even when the node is already Disconnected.
                if (previousValue !is BluetoothPairingStatus.PairingMode || !inPairingMode) {
                    val newValue = if (inPairingMode) {
                        BluetoothPairingStatus.PairingMode()
                    } else {
                        BluetoothPairingStatus.Disconnected()
                    }
                    valueMap[nodeId] = newValue

                    notifyUpdated(nodeId, newValue)
                } else {
                    notifyNone(nodeId, previousValue)
                }
            }
        }
    }

    suspend fun setPairingDeviceInfo(
        nodeId: String,
        macAddress: String?,
        deviceName: String?
    ) {
        withContext(Dispatchers.Default) {
            valueMutex.withLock {
                logMessage("setPairingDeviceInfo(" +
                        "nodeId = $nodeId, " +
                        "macAddress = $macAddress, " +
                        "deviceName = $deviceName" +
                        ")")

                val previousValue = valueMap[nodeId]

                // If either field is null, the node is treated as having no paired device and
                // falls back to Disconnected.
                if (macAddress == null || deviceName == null) {
                    if (previousValue !is BluetoothPairingStatus.Disconnected) {
                        val newValue =
                            BluetoothPairingStatus.Disconnected()
                        // store disconnected in the value map and notify it
                        valueMap[nodeId] = newValue

                        notifyUpdated(nodeId, newValue)
                    } else {
                        notifyNone(nodeId, previousValue)
                    }
                } else {
                    // A stored value of another kind, or a different MAC address or name, is
                    // replaced and notified; otherwise the stored value is reported through
                    // notifyNone.
                    if (previousValue !is BluetoothPairingStatus.PairingDeviceInfo
                        || previousValue.macAddress != macAddress
                        || previousValue.displayName != deviceName) {
                        val newValue =
                            BluetoothPairingStatus.PairingDeviceInfo(macAddress, deviceName)
                        valueMap[nodeId] = newValue

                        notifyUpdated(nodeId, newValue)
                    } else {
                        notifyNone(nodeId, previousValue)
                    }
                }
            }
        }
    }
}

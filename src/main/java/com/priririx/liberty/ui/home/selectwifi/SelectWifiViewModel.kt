/*
 * Gathers the Wi-Fi networks that arrive through BLE scan callbacks and walks a connected node
 * through its BLE setup stages. Each scan result is marked when it matches the phone's current
 * SSID, then de-duplicated and posted once through networkLiveData. prepareForOOBE advances at
 * most one stage per call, so it must be called again until it posts SubscribedToWifiScanResults.
 * After that, the scan-control writes start and stop the node's Wi-Fi scan.
 */
package com.priririx.liberty.ui.home.selectwifi

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.android_liberty.models.Network
import com.priririx.android_liberty.utils.WifiUtil
import com.priririx.liberty.bluetooth.BLEController
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.bluetooth.LibertyBLEController
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.BluetoothViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class SelectWifiViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    bluetoothRepository: BluetoothRepository,
    libertyBLEController: LibertyBLEController,
    devices: MutableLiveData<ArrayList<LibertyAdvertisement>>,
    val encryptedCredentialsRepository: EncryptedCredentialsRepository,
    val wifiCredentials: WifiCredentials
) : BluetoothViewModel(
    application, wifiRepository, nodesRepository, bluetoothRepository, libertyBLEController, devices
) {

    /**
     * Holds every distinct network seen so far, in arrival order, and addNetwork checks it before
     * posting so each network is sent only once.
     */
    val networks = ArrayList<Network>()

    var checkedForExistingNodeOnMesh = AtomicBoolean(false)
    var nodeAlreadyExistsOnMesh = AtomicBoolean(false)

    var shouldResetTimeStarted = AtomicBoolean(false)

    init {
        if (shouldResetTimeStarted.getAndSet(false)) {
            timeStarted = System.currentTimeMillis()
        }
    }

    val networkLiveData = SingleLiveEvent<Network>()
    /**
     * Duplicates are found with Network's equals, so a repeated report is dropped before it is
     * posted, and postValue lets a scan callback deliver the network from a background thread.
     */
    private fun addNetwork(network: Network) {
        if (networks.contains(network)) {
            return
        }
        networks.add(network)
        networkLiveData.postValue(network)
    }

    suspend fun connectToMacAddress(context: Context, macAddress: String): Boolean {
        return libertyBLEController.connect(context, macAddress)
    }

    fun getNodeId(): String? {
        return libertyBLEController.nodeId
    }

    fun isBLEConnected(): Boolean {
        return libertyBLEController.isConnected
    }

    var successfullyConnected = AtomicBoolean(false)

    /**
     * The flag is raised before the base class handles the connection, so it already reads true
     * while that handling runs.
     */
    override fun onConnected(status: Int) {
        successfullyConnected.set(true)
        super.onConnected(status)
    }

    override fun onScanReceived(network: Network) {
        super.onScanReceived(network)
        // The SSID is the one the phone is on now, and the mark is set before addNetwork so the
        // posted network already carries it.
        if (WifiUtil.getSSID(getApplication()) == network.name) {
            network.isHome = true
        }
        addNetwork(network)
    }


    private val prepareOOBEMutex = Mutex()
    /**
     * Each call does only the first stage that is still unfinished and then returns; the stages
     * are connected, discovered, node ID read and subscribed to scan results. For example, a
     * discovered node whose ID is unread gets readNodeId on this call, the subscription on the
     * next call and the status post on the third. The mutex keeps overlapping calls from sending
     * the same stage twice.
     */
    suspend fun prepareForOOBE() {
        withContext(Dispatchers.Default) {
            prepareOOBEMutex.lock()

            try {
                if (!libertyBLEController.isConnected) {
                    // Every exit path unlocks by hand, including the rethrow below, and a path
                    // that skipped the unlock would leave every later call waiting.
                    prepareOOBEMutex.unlock()
                    return@withContext
                }
                //region Discover
                if (!libertyBLEController.isDiscovered()) {
                    libertyBLEController.discover()
                    prepareOOBEMutex.unlock()
                    return@withContext
                }
                //endregion Discover
                //region Read Node ID
                if (!libertyBLEController.isNodeIdRead) {
                    libertyBLEController.readNodeId()
                    prepareOOBEMutex.unlock()
                    return@withContext
                }
                if (!libertyBLEController.isSubscribedToWifiScanResults) {
                    libertyBLEController.subscribeToWifiScanResults()
                    prepareOOBEMutex.unlock()
                    return@withContext
                }
                //endregion Read Node ID
                postStatus(BLEController.Status.SubscribedToWifiScanResults)
            } catch (e: Throwable) {
                prepareOOBEMutex.unlock()
                throw e
            }
            prepareOOBEMutex.unlock()
        }
    }


    /**
     * The write is skipped when the control is already on, and stopWifiScan does the same for off,
     * so repeated calls send no extra writes to the node.
     */
    suspend fun startWifiScan() {
        if (!libertyBLEController.isWifiScanControlOn) {
            libertyBLEController.writeWifiScanControlOn()
        }
    }

    suspend fun stopWifiScan() {
        if (libertyBLEController.isWifiScanControlOn) {
            libertyBLEController.writeWifiScanControlOff()
        }
    }
}

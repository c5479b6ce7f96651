/*
 * Turns a LibertyBLEController's listener callbacks into BLEController.Status values posted to a
 * SingleLiveEvent that the UI can observe. Calling addListener registers this model and posts the
 * controller's current state at once, and removeListener stops further callbacks. connect suspends
 * while the controller connects on the Default dispatcher. Every callback is marked @CallSuper, so
 * overriding subclasses must call through to keep the posted status correct.
 */
package com.priririx.liberty.ui.common.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.CallSuper

import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.android_liberty.models.CredentialStatus
import com.priririx.android_liberty.models.Network
import com.priririx.liberty.bluetooth.BLEController
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.bluetooth.LibertyBLEController
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class BluetoothViewModel(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val bluetoothRepository: BluetoothRepository,
    val libertyBLEController: LibertyBLEController,
    val devices: MutableLiveData<ArrayList<LibertyAdvertisement>>,
    val bleLiveData: SingleLiveEvent<BLEController.Status> = SingleLiveEvent()
) : HomeViewModel(application, wifiRepository), LibertyBLEController.Listener {

    /**
     * Works out the status from the controller's flags. Not connected gives Disconnected.
     * Connected with a non-null nodeId and isNodeIdRead true gives ConnectedWithNodeId. Any other
     * connected case gives Connected.
     */
    private fun setState() {
        val connected = libertyBLEController.isConnected

        if (connected) {
            val nodeId = libertyBLEController.nodeId
            if (nodeId != null && libertyBLEController.isNodeIdRead) {
                postStatus(BLEController.Status.ConnectedWithNodeId)
            } else {
                postStatus(BLEController.Status.Connected)
            }
        } else {
            postStatus(BLEController.Status.Disconnected)
        }
    }

    fun postStatus(bleState: BLEController.Status) {
        // postValue can be called from any thread and delivers on the main thread; if several
        // values are posted before that runs, only the last one reaches observers.
        bleLiveData.postValue(bleState)
    }

    fun addListener() {
        libertyBLEController.addListener(this)
        // Posting right after registering gives observers the current state even if no callback
        // follows.
        setState()
    }

    fun removeListener() {
        libertyBLEController.removeListener(this)
    }

    open suspend fun connect(address: String): Boolean {
        return withContext(Dispatchers.Default) {
            // Waits 50 ms off the main thread before connecting and then returns the controller's
            // result.
            delay(50)
            libertyBLEController.connect(getApplication(), address)
        }
    }

    @CallSuper
    override fun onConnected(status: Int) {
        // Posts Connected whatever the status code is.
        postStatus(BLEController.Status.Connected)
    }

    @CallSuper
    override fun onScanReceived(network: Network) {

    }

    @CallSuper
    override fun onWroteToWifiControl() {

    }

    @CallSuper
    override fun onDisconnected(status: Int) {
        postStatus(BLEController.Status.Disconnected)
    }

    @CallSuper
    override fun onSubscribedToWifiScanResults() {
        postStatus(BLEController.Status.SubscribedToWifiScanResults)
    }

    @CallSuper
    override fun onSubscribedToWifiStatusResults() {
        postStatus(BLEController.Status.SubscribedToWifiStatusResults)
    }

    @CallSuper
    override fun onServicesDiscovered() {
        postStatus(BLEController.Status.ServicesDiscovered)
    }

    @CallSuper
    override fun onStatusReceived(status: CredentialStatus, msg: String?) {

    }

    @CallSuper
    override fun onReadNodeId(nodeId: String) {
        // Upgrades the status once the node id has been read.
        postStatus(BLEController.Status.ConnectedWithNodeId)
    }
}

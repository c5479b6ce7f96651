/*
 * Hands Wi-Fi credentials to a node over BLE and reports the outcome. connectToNetwork sends the
 * SSID and password through libertyBLEController at most once. Status reports arrive in
 * onStatusReceived, which sets connectedToNetwork, drops the node's advertisement from the shared
 * list and posts a WifiStatus to observers. prepareForOOBE advances the link setup by one step per
 * call, first discovery and then the node-id read, so callers repeat it until getNodeOnMesh can
 * find the node.
 */
package com.priririx.liberty.ui.home.connectwifi

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.priririx.android_liberty.models.CredentialStatus
import com.priririx.liberty.bluetooth.BLEController
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.bluetooth.LibertyBLEController
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.BluetoothViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ConnectWifiViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    bluetoothRepository: BluetoothRepository,
    libertyBLEController: LibertyBLEController,
    devices: MutableLiveData<ArrayList<LibertyAdvertisement>>,
    private val wifiCredentials: WifiCredentials,
    private val advertisements: MutableLiveData<ArrayList<LibertyAdvertisement>>
) : BluetoothViewModel(application, wifiRepository, nodesRepository, bluetoothRepository, libertyBLEController, devices) {

  /**
   * Serializes prepareForOOBE so concurrent callers cannot both start discovery or a node-id read.
   */
  private val prepareOOBEMutex = Mutex()

  var connectedToNetwork = false

  var nodeId: String? = null

  /**
   * Set by the first connectToNetwork call and never reset in this class.
   */
  private var startedConnecting = AtomicBoolean(false)
  var foundNode = AtomicBoolean(false)

  private val _wifiStatusLiveData = MutableLiveData<BLEController.WifiStatus>()
  val wifiStatusLiveData: LiveData<BLEController.WifiStatus>
    get() = _wifiStatusLiveData

  suspend fun connectToNetwork(ssid: String, password: String): Boolean {
    // getAndSet makes the check and the mark one atomic step: the first caller sees false and
    // proceeds, while any later or concurrent caller gets false back without contacting the node.
    if (startedConnecting.getAndSet(true)) {
      return false
    }
    return libertyBLEController.connectToNetwork(ssid, password)
  }

  suspend fun getNodeOnMesh(): Node? {
    // An explicitly set nodeId wins over the one the controller read; if both are null, no lookup
    // is made.
    val nodeId = nodeId ?: libertyBLEController.nodeId
    return if (nodeId != null) {
      return nodesRepository.getNodeWithId(nodeId)
    } else null
  }

  override fun onStatusReceived(status: CredentialStatus, msg: String?) {
    super.onStatusReceived(status, msg)
    // node connected to the Wi-Fi network
    if (status == CredentialStatus.SUCCESS || (status == CredentialStatus.NO_STATUS && msg == "Wi-Fi PairingDeviceInfo")) {
      connectedToNetwork = true
      // remove the connected node's advertisement, matched by its MAC address
      val connectedNodeId = libertyBLEController.macAddress
      advertisements.value?.let {
        val advertisement = it.firstOrNull { it.address == connectedNodeId}
        if (advertisement != null) {
          // The list is changed in place without a new value being posted, so observers of
          // advertisements are not notified.
          it.remove(advertisement)
        }
        else {
          // Connected is posted whether or not a match was removed, and also when the list is
          // null.
          _wifiStatusLiveData.postValue(BLEController.WifiStatus.Connected)
          return
        }
      }
      // post result
      _wifiStatusLiveData.postValue(BLEController.WifiStatus.Connected)
    } else if (status == CredentialStatus.INVALID) {
      // determine cause of failure
      _wifiStatusLiveData.postValue(when (msg) {
        "Wi-Fi No Network" -> BLEController.WifiStatus.NoNetwork
        "Wi-Fi Bad SSID" -> BLEController.WifiStatus.BadSSID
        "Wi-Fi Bad Password" -> BLEController.WifiStatus.BadPassword
        "Wi-Fi No Password" -> BLEController.WifiStatus.NoPassword
        "Wi-Fi No Handshake" -> BLEController.WifiStatus.NoHandshake
        else -> BLEController.WifiStatus.UnknownError
      })
    }
  }

  suspend fun prepareForOOBE() {
    // Each call does at most one step. For example, a connected but undiscovered controller only
    // gets discover(), so a second call is needed to read the id.
    withContext(Dispatchers.Default) {
      prepareOOBEMutex.withLock {
        if (!libertyBLEController.isConnected) {
          return@withLock
        }
        // services must be discovered before the node id can be read
        if (!libertyBLEController.isDiscovered()) {
          libertyBLEController.discover()
          return@withLock
        }
        // Once the id has been read, further calls change nothing.
        if (!libertyBLEController.isNodeIdRead) {
          libertyBLEController.readNodeId()
        }
      }
    }
  }

  fun updateCredentials(ssid: String?, password: String?) {
    wifiCredentials.update(ssid, password)
  }
}

/*
 * Handles adding a device over Bluetooth on top of the shared Bluetooth view model. It records the
 * last MAC address it connects to and registers itself as the scanner's listener at construction.
 * It republishes advertisements whose button is pressed as one-shot events, at most one per
 * interval. It also parses credential JSON into the encrypted credentials repository and hands the
 * caller's Retrofit callback to a credentials request.
 */
package com.priririx.liberty.ui.home.adddevice

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.RequiresPermission
import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.bluetooth.LibertyBLEController
import com.priririx.liberty.bluetooth.LibertyBLEScanner
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.BluetoothViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Callback
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

class AddDeviceViewModel(
  application: Application,
  wifiRepository: WifiRepository,
  nodesRepository: NodesRepository,
  bluetoothRepository: BluetoothRepository,
  libertyBLEController: LibertyBLEController,
  devices: MutableLiveData<ArrayList<LibertyAdvertisement>>,
  val encryptedCredentialsRepository: EncryptedCredentialsRepository,
  val libertyAPIRepository: LibertyAPIRepository,
  val wifiCredentials: WifiCredentials,
  private val libertyBLEScanner: LibertyBLEScanner,
  private val lastAdvertisementTime: AtomicLong = AtomicLong(0),
  private val _libertyAdvertisementLiveData: SingleLiveEvent<LibertyAdvertisement> = SingleLiveEvent()
): BluetoothViewModel(
  application,
  wifiRepository,
  nodesRepository,
  bluetoothRepository,
  libertyBLEController,
  devices
), LibertyBLEScanner.Listener {

  /**
   * Injection path, which seeds the last advertisement time with 9 instead of 0; either value lies
   * so far in the past that the first pressed advertisement passes the interval check.
   */
  @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    bluetoothRepository: BluetoothRepository,
    libertyBLEController: LibertyBLEController,
    devices: MutableLiveData<ArrayList<LibertyAdvertisement>>,
    encryptedCredentialsRepository: EncryptedCredentialsRepository,
    libertyAPIRepository: LibertyAPIRepository,
    wifiCredentials: WifiCredentials,
    libertyBLEScanner: LibertyBLEScanner
  ): this(
    application,
    wifiRepository,
    nodesRepository,
    bluetoothRepository,
    libertyBLEController,
    devices,
    encryptedCredentialsRepository,
    libertyAPIRepository,
    wifiCredentials,
    libertyBLEScanner,
    AtomicLong(9),
    SingleLiveEvent()
  )

  val libertyAdvertisementLiveData: LiveData<LibertyAdvertisement>
    get() = _libertyAdvertisementLiveData

  companion object {
    @JvmStatic
    var INTERVAL_BETWEEN_ADVERTISEMENTS = 5000
      private set
    @JvmStatic
    var MAX_RETRIES = 3
      private set
  }

  var lastMacAddress: String? = null
  var setUpLeftDuo = false
  var retries = 0

  init {
    libertyBLEScanner.setListener(this)
  }

  /**
   * The address is stored before delegating, so it stays set even when the connection attempt
   * returns false.
   */
  override suspend fun connect(macAddress: String): Boolean = withContext(Dispatchers.Default) {
    lastMacAddress = macAddress
    super.connect(macAddress)
  }

  suspend fun getCredentialsFromDevice(callback: Callback<ResponseBody>) {
    withContext(Dispatchers.Default) {
      // If the API or its service is null, nothing is enqueued and the callback is never invoked;
      // otherwise the request runs asynchronously and the callback fires later.
      libertyAPIRepository.libertyAPI?.service?.getCredentials()?.enqueue(callback)
    }
  }

  override fun onBLEAdvertisementScanned(libertyAdvertisement: LibertyAdvertisement) {
    // Throttle example: after an accepted press at 10000 ms, one at 14000 is dropped because 4000
    // is not over 5000, while one at 15001 is posted.
    if(
      libertyAdvertisement.libertyButtonPressed
        && (System.currentTimeMillis() - lastAdvertisementTime.get()) > INTERVAL_BETWEEN_ADVERTISEMENTS) {
      lastAdvertisementTime.set(System.currentTimeMillis())
      // postValue is used because scanner callbacks may arrive off the main thread.
      _libertyAdvertisementLiveData.postValue(libertyAdvertisement)
    }
  }

  suspend fun setEncryptedCredentialsValue(value: String?) {
    if(value == null) {
      encryptedCredentialsRepository.setValue(null)
      return
    } else {
      try {
        // The input must be a JSON object whose "value" field is a string that itself holds a JSON
        // object, e.g. {"value":"{\"a\":1}"}.
        val valueJSON = JSONObject(JSONObject(value).getString("value"))
        encryptedCredentialsRepository.setValue(valueJSON)
      } catch (e: Exception) {
        // Malformed JSON or a missing field clears the stored credentials rather than keeping the
        // old ones.
        encryptedCredentialsRepository.setValue(null)
      }
    }
  }

  /**
   * Callers must hold coarse location permission before starting the scan.
   */
  @RequiresPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
  suspend fun startScanner() {
    libertyBLEScanner.startScan()
  }

  suspend fun stopScanner() {
    libertyBLEScanner.stopScan()
  }
}

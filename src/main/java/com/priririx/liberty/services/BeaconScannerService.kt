/*
 * Gathers iBeacon readings from the BLE scanner and posts them, together with an active-space
 * request, to one chosen node every DELAY_BETWEEN_SENDS milliseconds. Bluetooth on/off events
 * start or stop scanning. Node events pick or drop the target node. Scan callbacks fill beaconData
 * under beaconMutex, and sendEvents drains it under the same lock. onCreate must set mobileId and
 * handler before the first queueHandler call, because each send schedules the next one.
 */
package com.priririx.liberty.services

import android.arch.lifecycle.Observer
import android.os.Handler
import com.priririx.android_liberty.utils.LocationPermission
import com.priririx.liberty.bluetooth.BeaconBLEScanner
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.Node
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import dagger.android.ContributesAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class BeaconScannerService: CoroutineService("BeaconScannerService"), BeaconBLEScanner.Listener {

    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector
        abstract fun contribute(): BeaconScannerService
    }

    @Inject protected lateinit var bleScanner: BeaconBLEScanner
    @Inject protected lateinit var bluetoothRepository: BluetoothRepository
    @Inject protected lateinit var libertyAPIRepository: LibertyAPIRepository
    @Inject protected lateinit var nodesRepository: NodesRepository
    @Inject protected lateinit var internalSharedPreferences: InternalSharedPreferences

    /**
     * Non-null node events are handed to handleNodeEvent on a background coroutine; null events
     * are ignored.
     */
    private val nodesObserver = object : Observer<Event<Node>> {
        override fun onChanged(event: Event<Node>?) {
            if (event != null) {
                launch(Dispatchers.Default){
                    handleNodeEvent(event)
                }
            }
        }
    }
    /**
     * True starts scanning and false stops it; both paths do nothing while location permission is
     * missing.
     */
    private val bluetoothStateObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>?) {
            if (event != null) {
                if (event.value) {
                    launch(Dispatchers.Default) {
                        if (!LocationPermission.checkPermission(this@BeaconScannerService)) return@launch
                        bleScanner.startScan()
                    }
                } else {
                    launch(Dispatchers.Default) {
                        if (!LocationPermission.checkPermission(this@BeaconScannerService)) return@launch
                        bleScanner.stopScan()
                    }
                }
            }
        }
    }

    /**
     * Keys are "major.minor" and values the latest RSSI as text, so major 5, minor 12 seen at -70
     * then -64 leaves "5.12" → "-64".
     */
    private val beaconData = HashMap<String, String>()
    private val beaconMutex = Mutex()

    /**
     * Target node for sends, guarded by nodeMutex; while null, sends post nothing.
     */
    private var nodeIdToSendTo: String? = null
    private val nodeMutex = Mutex()

    private lateinit var mobileId: String

    private lateinit var handler: Handler

    companion object {
        private var DELAY_BETWEEN_SENDS = 10000L
    }

    /**
     * Only false when the runtime reports zero free bytes in the current heap.
     */
    private fun hasMemory(): Boolean {
        val memory = Runtime.getRuntime().freeMemory()
        return memory > 0
    }

    /**
     * One-shot timer; the send it triggers calls this again, giving a repeating cycle about ten
     * seconds after each send.
     */
    private fun queueHandler() {
        handler.postDelayed({
            launch (Dispatchers.Default) {
                sendEvents()
            }
        }, DELAY_BETWEEN_SENDS)
    }

    private suspend fun handleBeacon(major: Long, minor: Long, rssi: Int) = withContext(Dispatchers.Default) {
        beaconMutex.withLock {
            beaconData["$major.$minor"] = rssi.toString()
        }
    }

    private suspend fun handleNodeEvent(event: Event<Node>) = withContext(Dispatchers.IO) {
        nodeMutex.withLock {
            // Removed clears the target only if it is that same node; any other event adopts its
            // node only when none is set, so the first node stays until it is removed.
            when (event) {
                is Event.Removed -> {
                    if (nodeIdToSendTo == event.value.nodeId) {
                        nodeIdToSendTo = null
                    }
                }

                else -> {
                    if (nodeIdToSendTo == null) {
                        nodeIdToSendTo = event.value.nodeId
                    }
                }
            }
        }
    }

    // Posts the collected beacon data to the chosen node, then clears it and schedules the next send
    private suspend fun sendEvents() = withContext(Dispatchers.IO) {
        beaconMutex.withLock {
            log("sendEvents()")
            nodeIdToSendTo?.let {
                libertyAPIRepository.postPresenceDMessage(it, APIService.SendBeaconData(beaconData, mobileId))
                libertyAPIRepository.postPresenceDMessage(it, APIService.GetActiveSpace(mobileId))
            }
            // Cleared even when no node is set, so readings from that interval are dropped.
            beaconData.clear()
            queueHandler()
        }
    }

    override suspend fun onBeaconScanned(major: Long, minor: Long, rssi: Int) = withContext(Dispatchers.Default) {
        // Every scan is tracked, even when the reading is not stored.
        trackEvent(LibertyAnalytics.getIBeaconMessage(major, minor, rssi))
        if (hasMemory()) {
            handleBeacon(major, minor, rssi)
        }
        else {
            // Scanning stops when hasMemory reports no free memory.
            bleScanner.stopScan()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Sends read mobileId, so it is set before the first send is scheduled.
        mobileId = internalSharedPreferences.getInstanceUUID()
        bleScanner.setListener(this)
        bluetoothRepository.observeForever(bluetoothStateObserver)
        nodesRepository.observeForever(nodesObserver)
        // Created in onCreate, so queued sends run on the looper of the thread that created the
        // service.
        handler = Handler()
        queueHandler()
    }

    override fun onDestroy() {
        bluetoothRepository.removeObserver(bluetoothStateObserver)
        nodesRepository.removeObserver(nodesObserver)
        // Cancels the pending scheduled send, ending the timer chain.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

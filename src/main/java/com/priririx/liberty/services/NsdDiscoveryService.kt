/*
 * Runs network service discovery while wifi is up and no web socket connection exists, and records
 * each service found as a device tagged with the current wifi network name. Observers on the wifi
 * and web socket repositories launch coroutines that either start a discovery loop or stop
 * discovery. The loop holds a mutex and switches both discovery sources on and off in turns. Every
 * start or stop publishes the discovering flag to nsdRepository. onCreate attaches the observers
 * and listeners, and onDestroy detaches them before a final stop.
 */
package com.priririx.liberty.services

import android.arch.lifecycle.Observer
import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.network.nsd.LibertyNsdDiscovery
import com.priririx.liberty.network.nsd.ManualNsdDiscovery
import com.priririx.liberty.network.nsd.NsdDiscovery
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.IPNsdDeviceRepository
import com.priririx.liberty.repositories.simplerepository.NsdRepository
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import dagger.android.ContributesAndroidInjector
import javax.inject.Inject
import javax.jmdns.ServiceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NsdDiscoveryService : CoroutineService("NsdDiscoveryService"), NsdDiscovery.Listener {

    @Inject
    protected lateinit var libertyNsdDiscovery       : LibertyNsdDiscovery
    @Inject
    protected lateinit var manualNsdDiscovery        : ManualNsdDiscovery
    @Inject
    protected lateinit var ipNsdDeviceRepository     : IPNsdDeviceRepository
    @Inject
    protected lateinit var wifiRepository            : WifiRepository
    @Inject
    protected lateinit var nsdRepository             : NsdRepository
    @Inject
    protected lateinit var webSocketRepository       : WebSocketRepository

    @dagger.Module
    abstract class Module {

        @ContributesAndroidInjector
        abstract fun contribute(): NsdDiscoveryService
    }

    /**
     * A second startDiscoveryLoop call suspends on this lock until the running loop exits, then
     * re-checks the exit conditions itself, so only one loop toggles the sources at a time.
     */
    private val discoveryMutex = Mutex()

    /**
     * Null events are ignored. On wifi gain the loop starts only if the liberty source is not
     * already discovering; on wifi loss both sources stop.
     */
    private val wifiStateObserver = Observer<Event<WifiState>> {
        if(it != null) {
            log("wifiStateObserver = $it")
            launch(Default) {
                if (it.value.hasWifi) {
                    if (!isDiscovering()) startDiscoveryLoop()
                } else {
                    if (isDiscovering()) stopDiscovery()
                }
            }
        }
    }

    /**
     * A null value or a Removed event means there is no connection, so discovery restarts. Any
     * other value stops discovery at once, and the loop leaves at its next check because the
     * repository now holds a value.
     */
    private val webSocketObserver = Observer<Event<String>> {
        if(it != null) {
            log("webSocketObserver = $it")
            when {
                it.value == null ||
                it is Event.Removed -> launch(Default) { startDiscoveryLoop() }
                else             -> launch(Default) { stopDiscovery()     }
            }
        }
    }

    /**
     * Lifecycle
     */
    override fun onCreate() {
        super.onCreate()

        // observeForever ignores lifecycle, so these observers stay attached until onDestroy
        // removes them.
        wifiRepository.observeForever(wifiStateObserver)
        webSocketRepository.observeForever(webSocketObserver)
        // Both sources report to this service through onServiceFound.
        libertyNsdDiscovery.setListener(this)
        manualNsdDiscovery.setListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        wifiRepository.removeObserver(wifiStateObserver)
        webSocketRepository.removeObserver(webSocketObserver)
        libertyNsdDiscovery.setListener(null)
        manualNsdDiscovery.setListener(null)

        // Listeners are already cleared above, so devices found while stopping are not inserted. The service's own
        // scope is cancelled by now, so the stop runs outside it.
        GlobalScope.launch(Dispatchers.Default) { stopDiscovery() }
    }


    /**
     * Discovery
     */
    private suspend fun startDiscoveryLoop() = withContext(Default) {
        log("startDiscoveryLoop()")
        // Each pass takes about 20 seconds: 15 discovering, then 5 idle. The exit conditions are
        // checked only at the top of a pass.
        discoveryMutex.withLock {
            // Cycle discovery on and off until a web socket connection exists or wifi is lost
            while (true) {
                if (webSocketRepository.getValue() != null) break
                if (!wifiRepository.getValue().hasWifi) break

                startDiscovery()
                delay(15000)
                stopDiscovery()
                delay(5000)
            }
        }
    }

    private suspend fun stopDiscovery() = withContext(IO) {
        log("stopDiscovery()")
        libertyNsdDiscovery.stopDiscovery()
        manualNsdDiscovery.stopDiscovery()
        updateCurrentState()
    }

    private suspend fun startDiscovery() = withContext(IO) {
        log("startDiscovery()")
        libertyNsdDiscovery.startDiscovery()
        manualNsdDiscovery.startDiscovery()
        updateCurrentState()
    }

    /**
     * Only the liberty source is consulted, so the manual source's state never affects this result
     * or the published flag.
     */
    private suspend fun isDiscovering() = withContext(IO) {
        libertyNsdDiscovery.isDiscovering()
    }

    private suspend fun updateCurrentState() = withContext(IO) {
        log("updateCurrentState()")
        nsdRepository.setValue(isDiscovering())
    }

    override fun onServiceFound(ip: String, local: String){
        log("onServiceFound(ip = $ip, local = $local)")
        launch(Default) {
            // The network name is read when this coroutine runs, not when the service was
            // reported.
            ipNsdDeviceRepository.insert(IPNsdDevice(
                    0,
                    ip,
                    local,
                    wifiRepository.getValue().ssid
            ))
        }
    }

    override fun onServiceLost(event: ServiceEvent){
    }
}

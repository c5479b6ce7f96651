/*
 * Keeps one WebSocket connection open to a device found on the local network while Wi-Fi is up,
 * and passes incoming messages to the message controller. Wi-Fi changes, newly seen devices, a
 * device chosen in power user mode and disconnect callbacks each start a connection attempt in a
 * coroutine on Dispatchers.Default. A full scan runs behind a mutex and tries devices recorded for
 * the current SSID; if none connects, the nodes are cleared and the scan is posted again after a
 * delay. Each device carries a connectionRetries count that every attempt raises and onConnected
 * resets, which caps how often one device is tried. The listener and all observers are registered
 * in onCreate and removed in onDestroy.
 */
package com.priririx.liberty.services

import android.arch.lifecycle.Observer
import android.os.Handler
import com.priririx.android_liberty.utils.WifiUtil
import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.network.api.LibertyAPI
import com.priririx.liberty.network.websockets.LibertyWebSocketConnection
import com.priririx.liberty.network.websockets.WebSocketConnection
import com.priririx.liberty.network.websockets.messages.MeshMessage
import com.priririx.liberty.network.websockets.messages.MessageController
import com.priririx.liberty.network.websockets.messages.MessageReader
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.IPNsdDeviceRepository
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository
import dagger.Binds
import dagger.android.ContributesAndroidInjector
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WebSocketService : CoroutineService("WebSocketService"), WebSocketConnection.Listener {

    /**
     * Used only to post checkAgainRunnable; a Handler built with no argument uses the looper of
     * the thread that constructs the service.
     */
    private val handler = Handler()
    /**
     * Serializes scans, so a second connectToAnything waits for the first to finish, then sees
     * isConnected true and returns without trying devices.
     */
    private val connectToAnythingMutex = Mutex()

    @Inject
    protected lateinit var wifiRepository: WifiRepository

    @Inject
    protected lateinit var ipNsdDeviceRepository: IPNsdDeviceRepository

    /**
     * Bound to LibertyWebSocketConnection as a singleton by the Module below; onCreate makes this
     * service its listener.
     */
    @Inject
    protected lateinit var webSocketConnection: WebSocketConnection

    @Inject
    protected lateinit var webSocketRepository: WebSocketRepository

    @Inject
    protected lateinit var nodesRepository: NodesRepository

    @Inject
    protected lateinit var desiredWebSocketIPRepository: DesiredWebSocketIPRepository

    @Inject
    protected lateinit var libertyAPIRepository: LibertyAPIRepository

    @Inject
    protected lateinit var reader: MessageReader

    @Inject
    protected lateinit var messageController: MessageController

    companion object {
        // If we've tried all of the devices for the SSID
        private var DELAY_CHECK_AGAIN_ON_DISCONNECT = 5000L
        /**
         * connectToDevice only tries while connectionRetries <= 10, so one device gets at most 11
         * attempts until onConnected sets its count back to 0.
         */
        private const val DEFAULT_RETRIES = 10
    }


    /**
     * Returns at once; the scan runs in a coroutine, and the mutex keeps overlapping calls from
     * scanning in parallel.
     */
    private fun connectToAnything() {
        log("connectToAnything")
        launch(Dispatchers.Default) {
            connectToAnythingInternal()
        }
    }

    private suspend fun connectToAnythingInternal() = withContext(Dispatchers.Default) {
        connectToAnythingMutex.withLock {
            log("connectToAnythingInternal")

            if (!webSocketConnection.isConnected()) {
                val wifiState = wifiRepository.getValue()
                if (wifiState.hasWifi) {

                    // With no SSID available every known device is a candidate; otherwise only
                    // devices recorded for that SSID are tried.
                    val ssid = WifiUtil.getSSID(this@WebSocketService)
                    val devices = if (ssid == null) {
                        ipNsdDeviceRepository.getIPNsdDevices()
                    } else {
                        ipNsdDeviceRepository.getIPNsdDevices().filter { it.ssid == ssid }.toSet()
                    }

                    log("ipNsdDevices = $devices")
                    if (devices.isNotEmpty()) {
                        var connectedToAny = false

                        // Each device gets one attempt in the set's iteration order; a device
                        // already past the cap returns false without being counted again.
                        for (i in devices) {
                            // Another connection came up meanwhile, nothing more to do
                            if (isConnected()) {
                                return@withLock
                            }

                            if (connectToDevice(i)) {
                                connectedToAny = true
                                break
                            }
                        }

                        // Only clear the nodes if we were unable to connect.
                        // If one is successful then we know there is a connection and the nodes are populated.
                        if (!connectedToAny) {
                            // Clearing and rescheduling happen only after every candidate failed;
                            // an empty device set schedules nothing, so a later Wi-Fi or device
                            // event has to start the next scan.
                            nodesRepository.clearNodes()
                            // checkAgainRunnable calls connectToAnything, which launches a fresh
                            // coroutine, so this repeats every 5 seconds while all devices keep
                            // failing.
                            handler.postDelayed(checkAgainRunnable, DELAY_CHECK_AGAIN_ON_DISCONNECT)
                        }

                    }
                } else {
                    log("not connected to wifi")
                }
            } else {
                log("a connection already exists")
            }
        }
    }

    /**
     * Returns true as soon as one attempt reaches connect; false when the cap is reached or
     * another connection is already open.
     */
    private suspend fun connectToDeviceWithRetry(ipNsdDevice: IPNsdDevice): Boolean = withContext(Dispatchers.Default) {
        log("connectToDevice(connectToDeviceWithRetry = $ipNsdDevice)")

        // Each connectToDevice call on an unconnected socket raises connectionRetries, so this loop ends
        // once a socket is connected or the count passes DEFAULT_RETRIES; a count starting at 0 allows
        // 11 attempts, 500 ms apart.
        while (ipNsdDevice.connectionRetries <= DEFAULT_RETRIES && !isConnected()) {
            if (connectToDevice(ipNsdDevice)) {
                return@withContext true
            } else {
                delay(500)
            }
        }

        return@withContext false
    }

    private suspend fun connectToDevice(ipNsdDevice: IPNsdDevice): Boolean = withContext(Dispatchers.Default) {

        log("connectToDevice(ipNsdDevice = $ipNsdDevice)")

        if (!isConnected()) {
            if (ipNsdDevice.connectionRetries <= DEFAULT_RETRIES) {
                // The count is raised and saved before the reachability test, so unreachable tries
                // also count toward the cap.
                ipNsdDevice.connectionRetries += 1
                ipNsdDeviceRepository.update(ipNsdDevice)
                if (ipNsdDevice.isReachable()) {
                    log("is reachable")
                    // Reaching this line returns true once connect has been called; the open
                    // socket is reported later through onConnected.
                    webSocketConnection.connect(ipNsdDevice.ip)
                    return@withContext true
                } else {
                    log("not reachable")
                }
            }
        } else {
            log("already connected")
        }

        return@withContext false
    }

    private val checkAgainRunnable = Runnable {
        connectToAnything()
    }

    private suspend fun isConnected(): Boolean {
        return webSocketConnection.isConnected()
    }

    private suspend fun disconnect() = withContext(Dispatchers.Default) {
        log("disconnect()")
        return@withContext webSocketConnection.disconnect()
    }

    private var connectRetries = 0

    /**
     * Publishes the connected IP, then resets the device matching this IP and the current SSID; if
     * no device matches, no device record changes.
     */
    override fun onConnected(ip: String) {
        log("onConnected(ip = $ip)")
        launch(Dispatchers.Default) {
            webSocketRepository.setValue(ip)

            connectRetries = 0
            ipNsdDeviceRepository.getIPNsdDevice(ip, wifiRepository.getValue().ssid)?.let {
                it.lastConnected = System.currentTimeMillis()
                it.connectionRetries = 0
                ipNsdDeviceRepository.update(it)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Set before the observers are added, so connection callbacks can reach this service from
        // the first attempt.
        webSocketConnection.setListener(this)

        // observeForever has no lifecycle owner, so each observer stays attached until the
        // matching removeObserver in onDestroy.
        wifiRepository.observeForever(wifiStateObserver)
        ipNsdDeviceRepository.observeForever(ipNsdDeviceObserver)
        libertyAPIRepository.observeForever(libertyApiObserver)
        desiredWebSocketIPRepository.liveData.observeForever(desiredWebSocketIPObserver)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the listener stops callbacks from relaunching scans after the service is gone.
        webSocketConnection.setListener(null)

        wifiRepository.removeObserver(wifiStateObserver)
        ipNsdDeviceRepository.removeObserver(ipNsdDeviceObserver)
        libertyAPIRepository.removeObserver(libertyApiObserver)
        desiredWebSocketIPRepository.liveData.removeObserver(desiredWebSocketIPObserver)
    }

    /**
     * Clears the published IP, then rescans, which also starts the 5-second retry cycle if no
     * device connects.
     */
    override fun onDisconnected(ip: String) {
        log("onDisconnected(ip = $ip)")
        launch(Dispatchers.Default) {
            webSocketRepository.setValue(null)
            log("calling connect from onDisconnected()")
            connectToAnything()
        }
    }



    /**
     * Newlines are stripped only for the log line; a Properties message is split so the controller
     * handles each inner message on its own.
     */
    override fun onMessage(message: String) {

        launch(Dispatchers.Default) {
            log("onMessage(message = $message)".replace("\n", ""))

            val meshMessage = reader.readMessage(message)
            when (meshMessage) {
                is MeshMessage.Properties -> {
                    meshMessage.messages.forEach {
                        messageController.handleMessage(it)
                    }
                }
                else -> {
                    messageController.handleMessage(meshMessage)
                }
            }
        }
    }

    private val wifiStateObserver = Observer<Event<WifiState>> {
        // Null events are ignored; the work runs in a coroutine because the observer is called on
        // the LiveData dispatch thread.
        if (it != null) {
            log("wifiStateObserver")

            launch(Dispatchers.Default) {
                log("calling wifiStateChanged")
                handleWifiEvent(it)
            }
        }
    }

    private suspend fun handleWifiEvent(event: Event<WifiState>) = withContext(Dispatchers.Default) {

        log("handleWifiEvent(event = $event)")

        // Event.None carries no Wi-Fi state to act on.
        if (event is Event.None) {
            return@withContext
        }

        val data = event.value
        if (data.hasWifi) {
            if (isConnected()) {
                log("Already connected")
            } else {
                log("calling connect from wifiStateChanged()")
                connectToAnything()
            }
        } else {
            // ok we don't have a valid wifi ssid so we are not connected to wifi
            log("Current ssid is null")
            // On Wi-Fi loss the socket is closed first, then all node state is wiped so a new
            // network starts empty.
            if (isConnected()) {
                log("isConnected, disconnect")
                disconnect()
            }

            // and we should clear all the nodes
            messageController.wipeEverythingForFreshStart()
        }
    }

    private val ipNsdDeviceObserver = Observer<Event<IPNsdDevice>> {
        log("ipNsdDeviceObserver = $it")

        // Automatic connection to new devices happens only while no desired device is set; in
        // power user mode these events are ignored.
        it?.let {
            launch(Dispatchers.Default) {
                if (desiredWebSocketIPRepository.getValue() == null) {
                    handleIpNsdDeviceEvent(it)
                }
            }
        }
    }

    private suspend fun handleIpNsdDeviceEvent(event: Event<IPNsdDevice>): Unit = withContext(Dispatchers.Default) {
        log("handleIpNsdDeviceEvent(event = $event)")

        // Removal needs no action; for other events the one-second wait lets a connection that
        // comes up meanwhile make this return early.
        if (event is Event.Removed) {
            return@withContext
        }

        delay(1000)

        if (isConnected()) {
            log("already connected")
            return@withContext
        }

        log("Attempting to connect")
        connectToDeviceWithRetry(event.value)
    }

    // This observer handles the Power User mode, of connecting to one specific IPNsdDevice.
    private val desiredWebSocketIPObserver = Observer<Event<IPNsdDevice>> {
        // Disconnecting first clears isConnected, so the following retry loop targets only the
        // chosen device instead of returning at once.
        it?.let {
            launch(Dispatchers.Default) {
                disconnect()
                handleIpNsdDeviceEvent(it)
            }
        }
    }

    /**
     * The API value may be null and is passed to refreshNodes unchanged.
     */
    private val libertyApiObserver = Observer<LibertyAPI?> {
        log("libertyApiObserver = $it")

        launch(Dispatchers.Default) {
            messageController.refreshNodes(it)
        }
    }

    /**
     * Dagger module that provides the injector for this service and the WebSocketConnection
     * binding used above.
     */
    @dagger.Module
    abstract class Module {

        @ContributesAndroidInjector
        abstract fun contribute(): WebSocketService

        // Provides our web socket connection
        @Binds @Singleton
        abstract fun webSocketConnection(webSocketConnection: LibertyWebSocketConnection): WebSocketConnection
    }
}

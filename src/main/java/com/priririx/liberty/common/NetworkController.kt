/*
 * Mirrors whether any network the system reports has a Wi-Fi transport, along with the current
 * SSID, into WifiRepository. registerForNetworkCallbacks seeds the repository once from the
 * current networks on a background coroutine, then registers Callback. Capability changes and
 * network losses update the shared networks map under its own lock, then launch a coroutine that
 * recomputes the state.
 */
package com.priririx.liberty.common

import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.priririx.android_liberty.utils.WifiUtil
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.simplerepository.WifiRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NetworkController(
        private val context: Application,
        private val wifiRepository: WifiRepository,
        private val connectivityManager: ConnectivityManager,
        private val logger: Logger
) {

    private val builder = NetworkRequest.Builder()
    private val callback = Callback()

    /**
     * Maps each network the callback has reported to whether it carries a Wi-Fi transport.
     * Callbacks and coroutines touch it on different threads, so every access is wrapped in
     * synchronized(networks).
     */
    private val networks = HashMap<Network, Boolean>()
    /**
     * Serializes updateWifiRepositoryInternal runs, so one run's read-compare-write of the
     * repository cannot interleave with another's.
     */
    private val updateMutex = Mutex()

    private fun log(msg: String) {}

    /**
     * Returns without waiting. Each callback launches its own coroutine, so several may be pending
     * at once, and updateMutex runs them one at a time.
     */
    private fun updateWifiRepository() {
        log("updateWifiRepository()")
        GlobalScope.launch(Dispatchers.Default) {
            updateWifiRepositoryInternal()
        }
    }

    private suspend fun updateWifiRepositoryInternal(): Unit = withContext(Dispatchers.Default) {
        updateMutex.withLock {
            log("updateWifiRepositoryInternal()")
            // An empty map gives false, so losing every tracked network reports no Wi-Fi.
            val hasWifi = synchronized(networks) { networks.values.any { it } }
            val currentState = wifiRepository.getValue()
            if (hasWifi) {
                val name = WifiUtil.getSSID(context)
                // Writes when the flag or the SSID differs. For example, moving from one Wi-Fi
                // network to another keeps hasWifi true but still writes the new name.
                if (currentState.hasWifi != hasWifi || currentState.ssid != name) {
                    wifiRepository.setValue(WifiState(hasWifi = true, ssid = name))
                }
            } else {
                // Without Wi-Fi the SSID is not compared, so a state that is already false is left
                // as is.
                if (currentState.hasWifi != hasWifi) {
                    wifiRepository.setValue(WifiState(hasWifi = false))
                }
            }
        }
    }

    inner class Callback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
        }

        override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
        ) {
            log("onCapabilitiesChanged(network = $network, networkCapabilities = $networkCapabilities)")
            super.onCapabilitiesChanged(network, networkCapabilities)
            synchronized(networks) {
                // The entry is overwritten on every change, so a network that loses its Wi-Fi
                // transport flips to false rather than staying true.
                networks[network] = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
            updateWifiRepository()

        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
        }

        override fun onLost(network: Network) {
            log("onLost(network = $network)")
            super.onLost(network)
            synchronized(networks) { networks.remove(network) }
            updateWifiRepository()
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }


    }

    fun registerForNetworkCallbacks() {
        GlobalScope.launch(Dispatchers.Default) {
            // This local shadows the field, so the initial pass reads allNetworks directly and
            // leaves the map empty.
            val networks = connectivityManager.allNetworks
            val hasWifi = networks.any {
                connectivityManager.getNetworkCapabilities(it)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }

            if (hasWifi) {
                val name = WifiUtil.getSSID(context)
                val state = WifiState(hasWifi = true, ssid = name)
                // The seed writes unconditionally and outside updateMutex.
                wifiRepository.setValue(state)
            } else {
                val state = WifiState(hasWifi = false, ssid = null)
                wifiRepository.setValue(state)
            }
        }

        // Registration follows launch immediately, so a callback-driven update can land before or
        // after the seed write.
        connectivityManager.registerNetworkCallback(
                builder.build(),
                callback
        )
    }
}

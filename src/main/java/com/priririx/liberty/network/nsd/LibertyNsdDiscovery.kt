/*
 * Discovers mesh peers on the local Wi-Fi network over multicast DNS with JmDNS. startDiscovery
 * builds the device's IPv4 address, takes a multicast lock and creates a JmDNS instance that
 * reports announced service types to serviceTypeAdded. For types matching the configured mesh
 * services, a ServiceListener is attached that filters events by their "typ" and "mid" properties
 * before notifying the listener. stopDiscovery closes JmDNS and releases the lock, and the
 * discovering flag makes repeated starts or stops return early.
 */
package com.priririx.liberty.network.nsd

import android.net.wifi.WifiManager
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.Node
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import javax.jmdns.ServiceTypeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Performs NSD discovery with JmDNS and reports found and lost services to the [listener].
 */
@Singleton
class LibertyNsdDiscovery @Inject constructor(
        private val wifiManager: WifiManager,
        private val logger: Logger,
        internalSharedPreferences: InternalSharedPreferences
) : NsdDiscovery, ServiceTypeListener {

    private var multiCastLock: WifiManager.MulticastLock? = null
    /**
     * Held weakly, so this singleton does not keep the listener alive; once it is collected, found
     * and lost events are dropped.
     */
    private var listener: WeakReference<NsdDiscovery.Listener?> = WeakReference(null)
    private val discovering = AtomicBoolean(false)

    /**
     * Both sets are read once at construction, so later preference changes are not seen by this
     * singleton.
     */
    private val desiredServiceTypes = internalSharedPreferences.getMeshServices()
    private val desiredMeshIds = internalSharedPreferences.getMeshIds()

    private var jmDNS: JmDNS? = null

    private fun createServiceListener(): ServiceListener {
        return object : ServiceListener {
            override fun serviceAdded(event: ServiceEvent) {
            }

            override fun serviceRemoved(event: ServiceEvent) {
                // Ignore any unknown service types or device IDs
                if (!filterType(event.info.getPropertyString("typ"))) return
                if (!desiredMeshIds.contains(event.info.getPropertyString("mid"))) return

                listener.get()?.onServiceLost(event)
            }

            /**
             * A service is reported only if its "typ" is one of STATE_TYPES and its "mid" is one
             * of the configured mesh IDs.
             */
            override fun serviceResolved(event: ServiceEvent) {
                // Ignore any unknown service types or device IDs
                if (!filterType(event.info.getPropertyString("typ"))) return
                if (!desiredMeshIds.contains(event.info.getPropertyString("mid"))) return

                if (event.info.inet4Addresses == null) return
                if (event.info.inet4Addresses.isEmpty()) return

                // Only the first IPv4 address is used; the server name from the service info is
                // passed along as the name.
                val hostAddress = event.info.inet4Addresses[0].hostAddress
                val name = event.info.server

                if (hostAddress == null) return

                listener.get()?.onServiceFound(hostAddress, name)
            }
        }
    }

    private fun filterType(type: String): Boolean {
        return STATE_TYPES.contains(type)
    }

    /**
     * Convert int to InetAddress.
     */
    private fun getDeviceIpAddress(wifi: WifiManager): InetAddress {
        // The int holds the address with the first octet in its lowest byte, so 0x0201A8C0 becomes
        // bytes C0 A8 01 02, which is 192.168.1.2.
        val info = wifi.connectionInfo
        val ipAddress = info.ipAddress
        val ourAddress: InetAddress?
        val intMyIp = ByteArray(4)
        intMyIp[0] = (ipAddress and 0xff).toByte()
        intMyIp[1] = (ipAddress shr 8 and 0xff).toByte()
        intMyIp[2] = (ipAddress shr 16 and 0xff).toByte()
        intMyIp[3] = (ipAddress shr 24 and 0xff).toByte()

        ourAddress = InetAddress.getByAddress(intMyIp)
        // Fall back to a fixed address if none could be built
        return ourAddress ?: InetAddress.getByName("10.0.0.2")
    }

    override fun isDiscovering(): Boolean {
        return discovering.get()
    }

    /**
     * Matching is by substring, so a desired entry only has to appear somewhere in the announced
     * type; registration is serialized by the object lock.
     */
    @Synchronized
    override fun serviceTypeAdded(event: ServiceEvent) {
        // Listen to the announced type for every desired service type it contains
        desiredServiceTypes
                .filter { event.type.contains(it) }
                .forEach { jmDNS?.addServiceListener(event.type, createServiceListener()) }
    }

    override fun subTypeForServiceTypeAdded(event: ServiceEvent?) {

    }

    override fun setListener(listener: NsdDiscovery.Listener?) {
        this.listener = WeakReference(listener)
    }

    /**
     * Runs on the IO dispatcher because creating JmDNS opens and binds sockets.
     */
    override suspend fun startDiscovery() = withContext(Dispatchers.IO) {
        logger.log(javaClass, "startDiscovery()")

        if (isDiscovering()) {
            return@withContext
        }

        logger.log(javaClass, "Not discovering... Starting...")

        val deviceIpAddress = getDeviceIpAddress(wifiManager)

        // The lock is taken before JmDNS is created so multicast packets reach the device, and it
        // is released on each failure path below.
        val lock = wifiManager.createMulticastLock(javaClass.name) ?: return@withContext
        // Reference counted, so each acquire must be matched by exactly one release.
        lock.setReferenceCounted(true)
        lock.acquire()

        val jmDNS = try {
            JmDNS.create(deviceIpAddress)
        } catch (e: SocketException) {
            lock.release()
            return@withContext
        }

        if (jmDNS == null) {
            try {
                lock.release()
            } catch (e: RuntimeException) {
                // Ignore
            }
            return@withContext
        }

        // Fields and the flag are set only after JmDNS exists, so a failed start leaves
        // discovering false and a later call can try again.
        jmDNS.addServiceTypeListener(this@LibertyNsdDiscovery)
        multiCastLock = lock
        this@LibertyNsdDiscovery.jmDNS = jmDNS
        discovering.set(true)
    }

    override suspend fun stopDiscovery() = withContext(Dispatchers.IO) {
        logger.log(javaClass, "stopDiscovery()")

        if (!isDiscovering()) {
            return@withContext
        }

        // Nulling the instance and the lock lets the next startDiscovery create fresh ones; a
        // release failure is swallowed so the flag is still cleared.
        jmDNS?.let {
            it.unregisterAllServices()
            it.close()
            jmDNS = null

            try {
                multiCastLock?.release()
            } catch (e: RuntimeException) {
                // Ignore
            }
            multiCastLock = null
        }
        discovering.set(false)
    }

    companion object {
        /**
         * The only "typ" values accepted; services announcing any other type are ignored in both
         * callbacks.
         */
        private val STATE_TYPES = arrayOf(
                Node.TYPE_PS1,
                Node.TYPE_ST1,
                Node.TYPE_SB1,
                Node.TYPE_SW1,
                Node.TYPE_CONNECT)
    }
}

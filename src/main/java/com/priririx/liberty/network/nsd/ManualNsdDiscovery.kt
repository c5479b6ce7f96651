/*
 * Finds peers over multicast DNS. startDiscovery builds a SocketManager, which launches a
 * background receive loop on port 5353 and then sends one prebuilt query to the group. The receive
 * loop parses each datagram with the jmDNS DNSIncoming parser and passes the first answer whose
 * key contains the service type to the weakly held listener. The isDiscovering flag guards start
 * and stop, so a second start, or a stop without a start, does nothing. stopDiscovery only clears
 * the flag that the receive loop checks between packets.
 */
package com.priririx.liberty.network.nsd

import java.lang.ref.WeakReference
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Singleton
import javax.jmdns.impl.DNSIncoming

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class ManualNsdDiscovery @Inject constructor() : NsdDiscovery {

    private var socketManager: SocketManager? = null
    private val isDiscovering = AtomicBoolean(false)
    /**
     * Held weakly so this singleton does not keep the listener alive; once the listener is
     * collected, found services go unreported.
     */
    private var listener: WeakReference<NsdDiscovery.Listener?> = WeakReference(null)
    private val delay = 45_000L

    @Synchronized
    override fun isDiscovering(): Boolean = isDiscovering.get()

    override fun setListener(listener: NsdDiscovery.Listener?) {
        this.listener = WeakReference(listener)
    }

    override suspend fun startDiscovery() {
        withContext(Dispatchers.IO) {
            if (isDiscovering()) {
                return@withContext
            }
            // Set before the SocketManager is built, so isDiscovering already reports true while
            // listening and the query are being started.
            isDiscovering.set(true)
            val manager = SocketManager()
            // start suspends through the query send and its 1.5 s wait, so socketManager is
            // assigned only after that.
            manager.start()
            socketManager = manager
        }
    }

    override suspend fun stopDiscovery() {
        withContext(Dispatchers.IO) {
            if (!isDiscovering()) {
                return@withContext
            }
            // Only the receive loop is signalled; it sees the cleared flag once its current
            // receive returns.
            socketManager?.stop()
            socketManager = null
            isDiscovering.set(false)
        }
    }

    companion object {
        const val GROUP_PROPERTY = "liberty.mdnsGroup"
    }

    /**
     * Holds one listening socket and one sending socket, both bound to port 5353 and joined to the
     * same group.
     */
    private inner class SocketManager {

        // The mDNS group, unless the system property GROUP_PROPERTY names another address
        private val group = InetAddress.getByName(System.getProperty(GROUP_PROPERTY, "224.0.0.251")) ?: throw IllegalStateException("Can't setup group")
        private val incomingNsd: IncomingNsd = IncomingNsd()
        private val outgoingNsd: OutgoingNsd = OutgoingNsd()

        suspend fun start() {
            // startListening returns as soon as the loop coroutine is launched; the query is sent
            // after that.
            incomingNsd.startListening()
            outgoingNsd.send()
        }

        fun stop() {
            incomingNsd.stopListening()
        }

        private inner class IncomingNsd {
            private val isRunning = AtomicBoolean(false)
            /**
             * setUpSocket closes this first instance and replaces it when the receive loop starts.
             */
            private var socket: MulticastSocket = MulticastSocket(5353)

            @Synchronized
            fun startListening() {
                if (isRunning.get()) return
                isRunning.set(true)
                run()
            }

            @Synchronized
            fun stopListening() {
                if (!isRunning.get()) return
                isRunning.set(false)
            }

            fun setUpSocket() {
                try {
                    socket.close()
                    socket = MulticastSocket(5353)
                    // Both inner classes bind port 5353, and each of their sockets sets
                    // reuseAddress.
                    socket.reuseAddress = true
                    socket.joinGroup(group)
                } catch (e: SocketException) {
                    return
                }
            }

            fun run() {
                GlobalScope.launch(Dispatchers.Default) {
                    setUpSocket()
                    try {
                        while (isRunning.get()) {
                            // A fresh 4096-byte buffer is used on each pass; longer datagrams are
                            // truncated to that size.
                            val buffer = ByteArray(4_096)
                            val packet = DatagramPacket(buffer, buffer.size)

                            socket.receive(packet)

                            // Datagrams that fail to parse as DNS are skipped, and the loop waits
                            // for the next one.
                            val msg = try { DNSIncoming(packet) } catch (e: Exception) { continue }

                            for (answer in msg.allAnswers) {
                                // The first answer whose key mentions the service type ends the
                                // loop, and the socket is closed when that happens.
                                if (answer.key.contains("_eva-mesh._tcp")) {
                                    // Reports the answer's source host address as ip and the
                                    // record name as local.
                                    listener.get()?.onServiceFound(answer.recordSource.hostAddress, answer.name)
                                    return@launch
                                }
                            }

                        }
                    } catch (e: Exception) {
                        // Any receive error, including the exception raised when the socket is
                        // closed, ends the loop without reporting.
                        return@launch
                    } finally {
                        socket.close()
                    }
                }
            }
        }

        private inner class OutgoingNsd {
            private var socket = MulticastSocket(5353)
            private val socketMutex = Mutex()
            // mDNS PTR query for _eva-mesh._tcp.local
            private val bytes = byteArrayOf(
                    0xAB.toByte(), 0xCD.toByte(), 0x01.toByte(), 0x20,
                    0x00, 0x01, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00,
                    0x09, 0x5F, 0x65, 0x76,
                    0x61, 0x2D, 0x6D, 0x65,
                    0x73, 0x68, 0x04, 0x5F,
                    0x74, 0x63, 0x70, 0x05,
                    0x6C, 0x6F, 0x63, 0x61,
                    0x6C, 0x00, 0x00, 0x0C,
                    0x00, 0x01)
            private val outPacket = DatagramPacket(bytes, bytes.size, group, 5353)

            /**
             * Sends the query once, keeps the socket for 1.5 s, then closes it; a failure at
             * either step ends the call silently.
             */
            @Synchronized
            suspend fun send() {
                withContext(Dispatchers.Default) {
                    setUpSocket()

                    try {
                        socket.send(outPacket)
                        delay(1_500)
                        try {
                            tearDownSocket()
                        } catch (e: Exception) {
                            return@withContext
                        }
                    } catch (e: Exception) {
                        return@withContext
                    }
                }
            }

            suspend fun setUpSocket() {
                // The mutex makes replacing and closing the socket exclusive, so tearDownSocket
                // cannot run while a replacement is in progress.
                socketMutex.withLock {
                    try {
                        socket.close()
                        socket = MulticastSocket(5353)
                        socket.reuseAddress = true
                        socket.joinGroup(group)
                    } catch (e: SocketException) {
                        return
                    }
                }
            }

            suspend fun tearDownSocket() {
                socketMutex.withLock {
                    socket.close()
                }
            }
        }
    }
}

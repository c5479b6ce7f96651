/*
 * Keeps at most one current OkHttp web socket to a host given by IP, and reports connects,
 * disconnects and text messages to a weakly held listener. connect starts a socket on port 42425,
 * but only the later onOpen callback, through handleConnectedWebSocket, stores it as current and
 * notifies the listener. Close, closing and failure callbacks go through
 * handleDisconnectedWebSocket, which clears the current socket only if it is that same object. The
 * public calls and both handlers take one Mutex, and callbacks first leave OkHttp's thread with
 * GlobalScope.launch.
 */
package com.priririx.liberty.network.websockets

import com.priririx.liberty.common.logging.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@Singleton
class LibertyWebSocketConnection @Inject constructor(private val client: OkHttpClient,
                                                     private val logger: Logger) : WebSocketConnection {

    /**
     * The opened, accepted socket. It stays null while an attempt is still pending, so connect can
     * start another attempt before onOpen arrives.
     */
    private val currentWebSocket: AtomicReference<WebSocket?> = AtomicReference(null)

    /**
     * Held weakly so this singleton does not keep a listener alive. Once the listener is
     * collected, events are dropped.
     */
    private var listener: WeakReference<WebSocketConnection.Listener?> = WeakReference(null)

    private inner class WebSocketCallback : WebSocketListener() {

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Launching instead of blocking keeps OkHttp's thread from waiting on the mutex, but
            // the launched handlers may run in any order.
            GlobalScope.launch(Dispatchers.Default) {
                logger.log(this.javaClass, "onClosed(webSocket = $webSocket, code = $code, reason = $reason)")

                handleDisconnectedWebSocket(webSocket)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            GlobalScope.launch(Dispatchers.Default) {
                logger.log(this.javaClass, "onClosing(webSocket: $webSocket, code: $code, reason: $reason)")

                // onClosing and onClosed both reach the handler. The second call finds the field
                // already cleared or pointing at another socket, and does nothing.
                handleDisconnectedWebSocket(webSocket)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(Dispatchers.Default) {
                logger.log(this.javaClass, "onFailure(webSocket: $webSocket, t: $t, response: $response)")

                handleDisconnectedWebSocket(webSocket)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Runs on OkHttp's thread without the mutex, unlike the other callbacks.
            listener.get()?.onMessage(text)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            GlobalScope.launch(Dispatchers.Default) {
                logger.log(this.javaClass, "onOpen(webSocket = $webSocket, response = $response)")

                handleConnectedWebSocket(webSocket)
            }
        }
    }

    private val callback = WebSocketCallback()

    private val mutex = Mutex()

    private suspend fun disconnectSocket(webSocket: WebSocket) = withContext(Dispatchers.Default) {
        logger.log(this.javaClass, "disconnect(webSocket = $webSocket)")
        // Clears the field only on a host match. When called with a socket to a different host,
        // the current socket is left in place.
        if (currentWebSocket.get()?.request()?.url()?.host() == webSocket.request().url().host()) {
            currentWebSocket.set(null)
        }

        // cancel drops the connection at once, before the normal-closure request with code 1000.
        webSocket.cancel()
        webSocket.close(1000, null)
    }

    private suspend fun handleConnectedWebSocket(webSocket: WebSocket) = withContext(Dispatchers.Default) {
        mutex.withLock {
            logger.log(this.javaClass, "handleConnectedWebSocket(webSocket = $webSocket")

            // This local shadows the field, which is why the field is set through this@ below.
            val currentWebSocket = currentWebSocket.get()
            val currentIp = currentWebSocket?.request()?.url()?.host()
            if (currentWebSocket != null) {
                logger.log(this.javaClass, "current web socket exists")
                // Sockets are matched by URL host only, so a second socket to the same host is
                // cancelled and the current one is kept.
                if (currentIp == webSocket.request().url().host()) {
                    logger.log(this.javaClass, "has matching hosts. returning early")
                    webSocket.cancel()
                    return@withContext
                } else {
                    logger.log(this.javaClass, "has different hosts. disconnecting")
                    // disconnectSocket takes no lock itself. That matters here, because a Mutex is
                    // not reentrant and this line already holds it.
                    disconnectSocket(webSocket)
                }
            } else {
                logger.log(this.javaClass, "No current web socket. setting to this")

                this@LibertyWebSocketConnection.currentWebSocket.set(webSocket)

                // The host is the ip string that connect put into the URL.
                listener.get()?.onConnected(webSocket.request().url().host())
            }
        }
    }

    private suspend fun handleDisconnectedWebSocket(webSocket: WebSocket) = withContext(Dispatchers.Default) {
        mutex.withLock {
            logger.log(this.javaClass, "handleDisconnectedWebSocket(webSocket = $webSocket)")

            currentWebSocket.get()?.let { cww ->
                logger.log(this.javaClass, "currentWebSocket exists with ip: ${cww.request().url().host()}")
                // The check compares identity, so a late callback from a rejected socket to the
                // same host cannot clear the current one.
                if (cww === webSocket) {
                    logger.log(this.javaClass, "matches parameter web socket, disconnecting")
                    currentWebSocket.set(null)
                    listener.get()?.onDisconnected(cww.request().url().host())
                }
            }
            ?: logger.log(this.javaClass, "no current web socket. Ignoring disconnect")
        }
    }

    override suspend fun connect(ip: String) = withContext(Dispatchers.IO) {
        mutex.withLock {
            logger.log(this.javaClass, "connect(ip = $ip)")
            // Only an accepted socket blocks a new attempt. Repeated calls before onOpen each
            // start another socket, and the surplus ones are cancelled on open.
            if (currentWebSocket.get() != null) {
                return@withContext false
            }

            return@withContext try {
                // true only means the attempt started. An ip that makes the URL builder throw
                // gives false.
                client.newWebSocket(Request.Builder().url("wss://$ip:42425/messages").build(), callback)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override suspend fun disconnect() = withContext(Dispatchers.IO) {
        mutex.withLock {
            logger.log(this.javaClass, "disconnect")
            currentWebSocket.get()?.let { cws ->
                return@withContext cws.request().url().host().apply {
                    this@LibertyWebSocketConnection.disconnectSocket(cws)
                }
            }
        }
        return@withContext null
    }

    override suspend fun isConnected() = withContext(Dispatchers.Default) {
        mutex.withLock {
            currentWebSocket.get() != null
        }
    }

    override fun setListener(listener: WebSocketConnection.Listener?) {
        // Replaces any earlier listener. Passing null silences all events.
        this.listener = WeakReference(listener)
    }
}

/*
 * Declares a suspending web socket client that connects by IP, disconnects, reports its state, and
 * passes messages and connection changes to a listener.
 */
package com.priririx.liberty.network.websockets

interface WebSocketConnection {

    suspend fun connect(ip: String): Boolean

    suspend fun disconnect(): String?

    suspend fun isConnected(): Boolean

    interface Listener {
        fun onMessage(message: String)
        fun onConnected(ip: String)
        fun onDisconnected(ip: String)
    }

    fun setListener(listener: Listener?)
}

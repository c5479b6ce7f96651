/*
 * Defines discovery start, stop and status calls plus a listener notified when services are found
 * or lost.
 */
package com.priririx.liberty.network.nsd

import javax.jmdns.ServiceEvent

interface NsdDiscovery {

    fun isDiscovering(): Boolean

    fun setListener(listener: Listener?)

    suspend fun startDiscovery()

    suspend fun stopDiscovery()

    interface Listener {

        fun onServiceFound(ip: String, local: String)

        fun onServiceLost(event: ServiceEvent)
    }
}

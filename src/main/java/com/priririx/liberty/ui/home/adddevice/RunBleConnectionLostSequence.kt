/*
 * Extends AddDeviceFragment with a suspend step that uses its log, analytics and router members in
 * turn, so it must be called from a coroutine.
 */
package com.priririx.liberty.ui.home.adddevice

import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.repositories.NodesRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reports the lost BLE connection to analytics, then shows the connection-lost screen after a short delay.
 */
internal suspend fun AddDeviceFragment.runBleConnectionLostSequence(
    result: LibertyResult,
    nodesRepository: NodesRepository
) {
    log("showBLEConnectionLostFragment")
    // Node lookup and tracking run on Dispatchers.Default, and withContext returns only once both
    // finish.
    withContext(Dispatchers.Default) {
        analytics.trackEvent(
            LibertyAnalytics.getFailureEventMessage(
                null,
                null,
                nodesRepository.getNodeIds(),
                result
            )
        )
    }
    // If the coroutine is cancelled during this pause, the screen is never shown.
    delay(1200)
    router.showBLEConnectionLostFragment()
}

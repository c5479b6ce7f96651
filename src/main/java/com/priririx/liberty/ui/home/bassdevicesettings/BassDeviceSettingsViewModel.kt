/*
 * Sends gain and sound commands to one node, on top of the shared device settings logic. Each
 * suspend method builds one APIService request and posts it, keyed by the node id, through the
 * libertyAPIRepository held by DeviceSettingsViewModel, so callers must run these methods from a
 * coroutine.
 */
package com.priririx.liberty.ui.home.bassdevicesettings

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import javax.inject.Inject

class BassDeviceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    libertyAPIRepository: LibertyAPIRepository,
    val volumeRepository: VolumeRepository
) : DeviceSettingsViewModel(application, wifiRepository, nodesRepository, libertyAPIRepository) {

    suspend fun getGain(nodeId: String) {
        val request = APIService.GetGainRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }

    suspend fun playSound(nodeId: String) {
        val request = APIService.PlaySoundRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }

    /**
     * The gain goes into the request as given, with no range check here, so any bounds are left to
     * the request type or the node.
     */
    suspend fun setGain(nodeId: String, gain: Int) {
        val request = APIService.SetGainRequest(gain)
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }
}

/*
 * Sends bar-specific commands to one node by wrapping each APIService request and posting it
 * through postStateDMessage on the libertyAPIRepository inherited from DeviceSettingsViewModel.
 * Each function returns only after that call does, and none yields a value.
 */
package com.priririx.liberty.ui.home.bardevicesettings

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import javax.inject.Inject

class BarDeviceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    libertyAPIRepository: LibertyAPIRepository,
    val volumeRepository: VolumeRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository
) : DeviceSettingsViewModel(application, wifiRepository, nodesRepository, libertyAPIRepository) {

    /**
     * Only posts the read request: the function returns Unit, so the current setting is not handed
     * back to the caller here.
     */
    suspend fun getRepeatRemoteSignal(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            nodeId,
            APIService.GetRepeatRemoteSignalRequest()
        )
    }

    suspend fun setRepeatRemoteSignal(nodeId: String, repeat: Boolean) {
        libertyAPIRepository.postStateDMessage(
            nodeId,
            APIService.SetRepeatRemoteSignalRequest(repeat)
        )
    }

    suspend fun playSound(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            nodeId,
            APIService.PlaySoundRequest()
        )
    }
}

/*
 * Extends the shared device-settings view model for one node type, passing the Wi-Fi, nodes and
 * API repositories up to it while also holding a volume repository.
 */
package com.priririx.liberty.ui.home.wedgedevicesettings

import android.app.Application

import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel

import javax.inject.Inject

class WedgeDeviceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    libertyAPIRepository: LibertyAPIRepository,
    val volumeRepository: VolumeRepository
): DeviceSettingsViewModel(application, wifiRepository, nodesRepository, libertyAPIRepository) {

    /**
     * Suspends until the repository call returns, sending a default-constructed play-sound request
     * to the given node id, so it must be called from a coroutine.
     */
    suspend fun playSound(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.PlaySoundRequest())
    }

}

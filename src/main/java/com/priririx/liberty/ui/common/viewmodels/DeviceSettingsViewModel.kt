package com.priririx.liberty.ui.common.viewmodels

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

/**
 * Requests shared by the device settings screens; each one is posted to the node and its answer
 * arrives through the repositories.
 */
abstract class DeviceSettingsViewModel(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    protected val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {

    suspend fun restart(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.RestartRequest())
    }

    suspend fun reset(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.ResetRequest())
    }

    suspend fun getBass(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.GetBassRequest())
    }

    suspend fun setBass(nodeId: String, value: Int) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetBassRequest(value))
    }

    suspend fun getTreble(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.GetTrebleRequest())
    }

    suspend fun setTreble(nodeId: String, value: Int) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetTrebleRequest(value))
    }
}

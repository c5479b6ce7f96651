/*
 * Extends HomeViewModel with the analog and optical input-detail repositories that InputFragment
 * observes directly, plus one call that asks a node for its starter properties.
 */
package com.priririx.liberty.ui.home.input

import android.app.Application
import com.priririx.liberty.models.Node
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

open class InputViewModel @Inject() constructor(application: Application, wifiRepository: WifiRepository, val libertyAPIRepository: LibertyAPIRepository, val analogInputDetailRepository: AnalogInputDetailRepository, val opticalInputDetailRepository: OpticalInputDetailRepository)
    : HomeViewModel(application, wifiRepository) {

    /**
     * Posts a GetStarterProperties request, built with false and Node.TYPE_CONNECT, to the given
     * node and returns nothing, so any reply is not read here.
     */
    suspend fun getProperties(nodeId: String) {
        val request : APIService.StateDRequest = APIService.GetStarterProperties(false, Node.TYPE_CONNECT)
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }
}

/*
 * Backs the input-selection screen. It exposes the analog and optical input-detail repositories,
 * which the fragment observes directly, and wraps one API call. The fragment calls getProperties
 * on a background dispatcher each time it resumes.
 */
package com.priririx.liberty.ui.home.selectinput

import android.app.Application

import com.priririx.liberty.models.Node
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class SelectInputViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    private val libertyAPIRepository: LibertyAPIRepository,
    val analogInputDetailRepository: AnalogInputDetailRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository
) : HomeViewModel(application, wifiRepository) {

    /**
     * Posts a GetStarterProperties message with fixed arguments for the given node through
     * libertyAPIRepository.
     */
    suspend fun getProperties(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.GetStarterProperties(false, Node.TYPE_CONNECT))
    }

}

/*
 * Sends input and image settings to one node: each of the four save methods wraps its string in
 * its own request type (analog or optical, input or image) and posts it for nodeId through
 * libertyAPIRepository.postStateDMessage. None of them returns anything to the caller.
 */
package com.priririx.liberty.ui.home.saveinput

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class SaveInputViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val analogInputDetailRepository: AnalogInputDetailRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository
) : HomeViewModel(application, wifiRepository) {
    /**
     * A plain Boolean that starts false, unlike the atomic flag in SaveChannelViewModel; nothing
     * in this class reads or sets it.
     */
    var sentRequest = false
    /**
     * Suspends until the post finishes; the Boolean that postStateDMessage returns is dropped, so
     * callers cannot tell here whether the save succeeded.
     */
    suspend fun saveAnalogInput(nodeId: String, input: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetAnalogInputRequest(input))
    }
    suspend fun saveOpticalInput(nodeId: String, input: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetOpticalInputRequest(input))
    }
    /**
     * Images go through the same postStateDMessage path as inputs; only the request type differs.
     */
    suspend fun saveAnalogImage(nodeId: String, image : String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetAnalogImageRequest(image))
    }
    suspend fun saveOpticalImage(nodeId: String, image : String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetOpticalImageRequest(image))
    }
}

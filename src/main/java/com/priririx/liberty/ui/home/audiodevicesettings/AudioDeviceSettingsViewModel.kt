/*
 * Sends control requests to one audio node through the Liberty API repository, one suspend method
 * per setting. Each method builds one request object and posts it with postStateDMessage, using
 * the node id as the address, and returns nothing to the caller.
 */
package com.priririx.liberty.ui.home.audiodevicesettings

import android.app.Application
import com.priririx.liberty.models.Node
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import javax.inject.Inject

/**
 * Inside the methods, libertyAPIRepository is the member inherited from DeviceSettingsViewModel,
 * because the constructor parameter here is not declared as a property.
 */
class AudioDeviceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    libertyAPIRepository: LibertyAPIRepository,
    val analogInputDetailRepository: AnalogInputDetailRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository
) : DeviceSettingsViewModel(application, wifiRepository, nodesRepository, libertyAPIRepository) {

    /**
     * Asks the node for its starter properties with the connect node type; the caller gets no data
     * back from this method.
     */
    suspend fun getProperties(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            address = nodeId,
            request = APIService.GetStarterProperties(
                false,
                type = Node.TYPE_CONNECT
            )
        )
    }

    /**
     * Posts the boost flag unchanged as the request value.
     */
    suspend fun setBoosted(nodeId: String, isBoosted: Boolean) {
        libertyAPIRepository.postStateDMessage(
            address = nodeId,
            request = APIService.SetAnalogBoostRequest(
                value = isBoosted
            )
        )
    }

    /**
     * Analog and optical auto switching are separate requests, so changing one leaves the other
     * alone.
     */
    suspend fun setAnalogAutoSwitch(nodeId: String, auto: Boolean) {
        libertyAPIRepository.postStateDMessage(
            address = nodeId,
            request = APIService.SetAnalogAutoSwitchRequest(value = auto)
        )
    }

    suspend fun setOpticalAutoSwitch(nodeId: String, auto: Boolean) {
        libertyAPIRepository.postStateDMessage(
            address = nodeId,
            request = APIService.SetOpticalAutoSwitchRequest(value = auto)
        )
    }

    /**
     * The sound request takes no arguments; only the address picks the node.
     */
    suspend fun playSound(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            address = nodeId,
            request = APIService.PlaySoundRequest()
        )
    }
}

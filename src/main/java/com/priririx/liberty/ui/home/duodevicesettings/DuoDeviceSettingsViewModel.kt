/*
 * Defines the view model for the duo device settings screen, which sends channel requests to a
 * node through the API repository inherited from DeviceSettingsViewModel. Both requests run on the
 * Default dispatcher and return the Boolean from postStateDMessage unchanged. The channel and
 * volume repositories are exposed as public properties.
 */
package com.priririx.liberty.ui.home.duodevicesettings

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DuoDeviceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    nodesRepository: NodesRepository,
    libertyAPIRepository: LibertyAPIRepository,
    val channelDetailRepository: ChannelDetailRepository,
    val volumeRepository: VolumeRepository,
) : DeviceSettingsViewModel(application, wifiRepository, nodesRepository, libertyAPIRepository) {

    /**
     * This is a plain mutable flag with no synchronization, and it lives as long as the view model
     * does.
     */
    var isSetting = false

    /**
     * The result is the Boolean from postStateDMessage; the channel itself is not returned by this
     * call.
     */
    suspend fun getChannel(nodeId: String): Boolean = withContext(Dispatchers.Default) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.GetChannelRequest())
    }

    /**
     * The channel string goes into SetChannelRequest exactly as given, with no check on its format
     * here.
     */
    suspend fun setChannel(nodeId: String, channel: String): Boolean = withContext(Dispatchers.Default) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.SetChannelRequest(channel))
    }

}

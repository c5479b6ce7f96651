/*
 * Sends requests to a single node: each suspend method builds one APIService.StateDRequest subtype
 * and posts it through libertyAPIRepository, using the node id as the address. None of them
 * returns anything, so any reply must be read elsewhere, and callers need a coroutine.
 */
package com.priririx.liberty.ui.home.networkinfo

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository
import com.priririx.liberty.repositories.simplerepository.NetworkInfoRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

/**
 * Passes the application and wifiRepository up to HomeViewModel and keeps the other repositories
 * as public properties for callers.
 */
open class NetworkInfoViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val channelDetailRepository: ChannelDetailRepository,
    val networkInfoRepository: NetworkInfoRepository,
    val deviceInfoDetailRepository: DeviceInfoDetailRepository,
    val libertyAPIRepository: LibertyAPIRepository,
) : HomeViewModel(application = application, wifiRepository = wifiRepository) {

    /**
     * Requests network info. Any exception from postStateDMessage reaches the caller, since
     * nothing here catches it.
     */
    suspend fun getNetworkInfo(nodeId: String) {
        val requestMessage: APIService.StateDRequest = APIService.NetworkInfoRequest()
        libertyAPIRepository.postStateDMessage(address = nodeId, request = requestMessage)
    }

    /**
     * Follows the same path as getNetworkInfo, but sends a DeviceInfoRequest.
     */
    suspend fun getNodeDetails(nodeId: String) {
        val requestMessage: APIService.StateDRequest = APIService.DeviceInfoRequest()
        libertyAPIRepository.postStateDMessage(address = nodeId, request = requestMessage)
    }

    /**
     * Follows the same path again, sending a PlaySoundRequest to the node.
     */
    suspend fun playSound(nodeId: String) {
        val requestMessage: APIService.StateDRequest = APIService.PlaySoundRequest()
        libertyAPIRepository.postStateDMessage(address = nodeId, request = requestMessage)
    }
}

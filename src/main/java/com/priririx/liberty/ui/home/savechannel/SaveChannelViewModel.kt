/*
 * Sends a chosen channel to one node: saveChannel wraps the channel string in a SetChannelRequest
 * and posts it for nodeId through libertyAPIRepository.postStateDMessage. The rest of the view
 * model's behaviour comes from HomeViewModel.
 */
package com.priririx.liberty.ui.home.savechannel

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class SaveChannelViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val channelDetailRepository: ChannelDetailRepository
) : HomeViewModel(application, wifiRepository) {
    /**
     * Starts false; being atomic, callers can test and set it in one step.
     */
    var sentRequest : AtomicBoolean = AtomicBoolean(false)
    /**
     * Suspends until the post completes and returns postStateDMessage's Boolean unchanged.
     */
    suspend fun saveChannel(nodeId: String, channel: String) : Boolean {
       return libertyAPIRepository.postStateDMessage(nodeId, APIService.SetChannelRequest(channel))
    }
}

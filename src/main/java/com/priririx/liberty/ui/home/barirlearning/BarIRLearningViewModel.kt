/*
 * Sends IR learning commands to a bar identified by node id. Each public method builds a fresh
 * request object of a fixed type and posts it through libertyAPIRepository.postStateDMessage, so
 * the request type alone decides the action. The methods are suspending and share no state, so
 * they can be called in any order from a coroutine.
 */
package com.priririx.liberty.ui.home.barirlearning

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.IRLearningRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class BarIRLearningViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val irLearningRepository: IRLearningRepository
) : HomeViewModel(application, wifiRepository) {

    /**
     * Suspends until postStateDMessage returns, so a failure in that call reaches the caller's
     * coroutine.
     */
    suspend fun startVolumeUpTrial(nodeId: String) {
        val request = APIService.LearnVolumeUpRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }

    suspend fun startVolumeDownTrial(nodeId: String) {
        val request = APIService.LearnVolumeDownRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }

    /**
     * Differs from the volume trials only in the request type sent.
     */
    suspend fun startMuteTrial(nodeId: String) {
        val request = APIService.LearnMuteRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }

    /**
     * Uses the same posting path as the trials, so it reaches the same node only when given the
     * same nodeId.
     */
    suspend fun cancelIRLearning(nodeId: String) {
        val request = APIService.CancelIRLearningRequest()
        libertyAPIRepository.postStateDMessage(nodeId, request)
    }
}

/*
 * A view model that builds HomeViewModel from the application and Wi-Fi repository, exposes the
 * node, update-detail and preference repositories to its screen, and sends update requests through
 * the API repository.
 */
package com.priririx.liberty.ui.home.update

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class UpdateViewModel @Inject constructor(
        application: Application,
        wifiRepository: WifiRepository,
        val nodesRepository: NodesRepository,
        val updateDetailRepository: UpdateDetailRepository,
        val internalSharedPreferences: InternalSharedPreferences,
        private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {
    /**
     * Suspends until the repository call finishes, posting a newly built UpdateRequest addressed
     * to the given node, so callers must run it from a coroutine.
     */
    suspend fun update(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.UpdateRequest())
    }
}

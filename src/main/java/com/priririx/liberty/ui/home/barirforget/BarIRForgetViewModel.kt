/*
 * Sends one request that makes a node forget its learned IR buttons. The request goes through the
 * API repository, and the application and Wi-Fi repository go to HomeViewModel.
 */
package com.priririx.liberty.ui.home.barirforget

import android.app.Application

import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BarIRForgetViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {

    suspend fun forgetIRButtons(nodeId: String) {
        // This moves the call off the caller's thread and suspends the caller until the post
        // returns, and any exception reaches the caller.
        withContext(Dispatchers.Default) {
            libertyAPIRepository.postStateDMessage(nodeId, APIService.ForgetIRButtonsRequest())
        }
    }
}

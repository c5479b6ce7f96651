/*
 * Screen model for choosing a space that hands the application and Wi-Fi repository to
 * HomeViewModel, exposes the nodes, Bluetooth and preference sources to its screen, and keeps the
 * Liberty API repository private.
 */
package com.priririx.liberty.ui.home.selectspace

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class SelectSpaceViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,

    val nodesRepository: NodesRepository,
    val bluetoothRepository: BluetoothRepository,
    val internalSharedPreferences: InternalSharedPreferences,
    private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {
    /**
     * Suspends until the repository has posted a new CheckForUpdateRequest for the given node ID
     * through postStateDMessage.
     */
    suspend fun checkForUpdates(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.CheckForUpdateRequest())
    }

}

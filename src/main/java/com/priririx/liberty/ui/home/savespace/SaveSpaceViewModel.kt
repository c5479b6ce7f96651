/*
 * Forwards commands for one node, identified by nodeId, to LibertyAPIRepository: renaming its
 * space, checking for updates, and enabling analog and optical output. Each method is a thin
 * pass-through that only picks the request to send; the rename reply comes back through the
 * caller's Retrofit callback.
 */
package com.priririx.liberty.ui.home.savespace

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Callback

class SaveSpaceViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val internalSharedPreferences: InternalSharedPreferences
) : HomeViewModel(application, wifiRepository) {

    var sentRequest = AtomicBoolean(false)

    /**
     * Only the string inside SpaceName is sent, and the caller's callback receives the response.
     */
    suspend fun saveSpaceName(
        nodeId: String,
        spaceName: SpaceName,
        callback: Callback<ResponseBody?>
    ) = libertyAPIRepository.setSpaceName(nodeId, spaceName.value, callback)

    suspend fun checkForUpdates(
        nodeId: String
    ) {
        // Runs the post on the Default dispatcher, while the two setters below run in the caller's
        // own context.
        withContext(Dispatchers.Default) {
            libertyAPIRepository.postStateDMessage(nodeId, APIService.CheckForUpdateRequest())
        }
    }

    /**
     * Always sends true, so nothing here can turn analog off.
     */
    suspend fun setAnalogEnabled(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            nodeId,
            APIService.SetAnalogEnabledRequest(true)
        )
    }

    /**
     * Also always sends true, like setAnalogEnabled.
     */
    suspend fun setOpticalEnabled(nodeId: String) {
        libertyAPIRepository.postStateDMessage(
            nodeId,
            APIService.SetOpticalEnabledRequest(true)
        )
    }
}

/*
 * A home-screen view model that renames a space through the Liberty API repository, on top of the
 * Wi-Fi handling it inherits from HomeViewModel.
 */
package com.priririx.liberty.ui.home.savechangedspace

import android.app.Application
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveChangedSpaceViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(
    application, wifiRepository
) {

    var timeRequestSent: Long = 0

    /**
     * Takes the raw values from spaceId and spaceName, wraps the name in a RenameSpaceRequest, and
     * queues the call with Retrofit; it returns once the call is queued, not when the server
     * replies.
     */
    suspend fun renameSpace(spaceId: SpaceId, spaceName: SpaceName) {
        withContext(Dispatchers.Default) {
            // If libertyAPI or its service is null, the safe calls skip the request and raise no
            // error to the caller.
            libertyAPIRepository.libertyAPI?.service?.renameSpace(
                spaceId.value, APIService.RenameSpaceRequest(
                    spaceName.value
                )
            )?.enqueue(object : Callback<ResponseBody> {
                // Both callbacks run later and ignore their arguments, so the caller sees no HTTP
                // status and no network failure.
                override fun onResponse(
                    call: Call<ResponseBody>, response: Response<ResponseBody>
                ) {
                }

                override fun onFailure(call: Call<ResponseBody>?, error: Throwable?) {
                }
            }
            )
        }
    }
}

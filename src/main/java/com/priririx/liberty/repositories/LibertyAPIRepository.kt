/*
 * Holds the current LibertyAPI and sends space-name, StateD and PresenceD requests through its
 * service. Setting libertyAPI also posts it to a LiveData for forever observers, which callers
 * must remove themselves. Each send switches to the default dispatcher and enqueues the call
 * asynchronously. It returns false when no API or service is set, and the request's outcome
 * arrives only through the callback.
 */
package com.priririx.liberty.repositories

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.network.api.LibertyAPI
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class LibertyAPIRepository @Inject constructor(logger: Logger) : AbstractRepository(logger) {

    private val liveData = MutableLiveData<LibertyAPI?>()
    var libertyAPI: LibertyAPI? = null
        set(value) {
            field = value
            // postValue delivers later on the main thread while the field changes at once, so
            // observers may see only the last of several quick assignments.
            liveData.postValue(value)
        }

    fun observeForever(observer: Observer<LibertyAPI?>) {
        liveData.observeForever(observer)
    }

    fun removeObserver(observer: Observer<LibertyAPI?>) {
        liveData.removeObserver(observer)
    }

    /**
     * Used when callers pass no callback, so the request is still enqueued but its response or
     * failure is dropped.
     */
    private fun createEmptyCallback(): Callback<ResponseBody?> = object : Callback<ResponseBody?> {
        override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {}
        override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {}
    }

    suspend fun setSpaceName(address: String, spaceName: String, callback: Callback<ResponseBody?>): Boolean {
        return withContext(Dispatchers.Default) {
            // The elvis return fires when libertyAPI or its service is null, and true means only
            // that the call was enqueued, not that it succeeded.
            libertyAPI?.service?.setSpaceName(address, APIService.SetSpaceRequest(spaceName))?.apply {
                enqueue(callback)
            } ?: return@withContext false

            true
        }
    }

    /**
     * Posts a StateD message to the provided [address]. If [callback] is null
     * an empty one that ignores all responses is used.
     */
    suspend fun postStateDMessage(address: String, request: APIService.StateDRequest, callback: retrofit2.Callback<ResponseBody?>? = null): Boolean {
        return withContext(Dispatchers.Default) {
            libertyAPI?.service?.postStateDMessage(address, request)?.apply {
                enqueue(callback ?: createEmptyCallback())
            } ?: return@withContext false

            true
        }
    }

    /**
     * Posts a PresenceD message to the provided [address]. If [callback] is null
     * an empty one that ignores all responses is used.
     */
    suspend fun postPresenceDMessage(address: String, request: APIService.StateDRequest, callback: retrofit2.Callback<ResponseBody?>? = null) = withContext(Dispatchers.Default) {
        libertyAPI?.service?.postPresenceDMessage(address, request)?.apply {
            enqueue(callback ?: createEmptyCallback())
        } ?: return@withContext false

        true
    }
}

/*
 * Keeps the shared LibertyAPI client in step with the WebSocket address held by
 * WebSocketRepository. While the service lives, each change the repository emits starts
 * refreshForStateChange on a background dispatcher. That method drops the client when the address
 * is gone and ignores an unchanged address. Otherwise it builds a new client on the injected
 * OkHttpClient and asks the server to subscribe to two services, whose replies are only logged.
 */
package com.priririx.liberty.services

import android.arch.lifecycle.Observer

import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.network.api.LibertyAPI
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository

import dagger.android.ContributesAndroidInjector

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LibertyAPIService : CoroutineService("LibertyAPIService") {

    @Inject
    protected lateinit var webSocketRepository: WebSocketRepository

    @Inject
    protected lateinit var libertyApiRepository: LibertyAPIRepository

    @Inject
    protected lateinit var client: OkHttpClient

    private val webSocketStateObserver = Observer<Event<String>>
    {
        log("webSocketStateObserver =  $it")
        // The Default dispatcher is needed because the scope's own dispatcher is Main, and
        // refreshForStateChange calls ensureNotOnMainThread, which throws on the main thread.
        launch(Dispatchers.Default) { refreshForStateChange() }
    }

    private fun subscribe(serviceName: String) {
        launch(Dispatchers.Default) {
            log ("subscribe()")
            // The safe calls skip the request without a word if no client exists at that moment.
            // enqueue makes Retrofit deliver the result to the callback asynchronously.
            libertyApiRepository.libertyAPI?.service?.subscribe(
                APIService.SubscribeRequest(
                    serviceName
                )
            )?.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    log("onFailure(call = $call, t = $t)")
                    log("subscribe failure")
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    log("onResponse(call = $call, response = $response)")
                    // Only HTTP 202 counts as success; any other code is logged above and
                    // otherwise ignored.
                    if (response.code() == 202) {
                        log("subscribe success")
                    }
                }

            })
        }
    }

    internal suspend fun refreshForStateChange() {
        log("refreshForStateChange")
        ensureNotOnMainThread()

        val webSocketIp = webSocketRepository.getValue()

        log ("webSocketIp = $webSocketIp")
        if (webSocketIp == null) {
            if (libertyApiRepository.libertyAPI == null) {
                return
            }
            libertyApiRepository.libertyAPI = null
        } else {
            // An address equal to the current client's ip leaves everything as is, with no rebuild
            // and no resubscription. A new address replaces the client and subscribes to both
            // services again.
            if (webSocketIp == libertyApiRepository.libertyAPI?.ip) {
                return
            }
            log ("creating retrofit for ip = $webSocketIp")
            libertyApiRepository.libertyAPI = LibertyAPI(webSocketIp, client)

            subscribe("com.priririx.stated.service")
            subscribe("presenced.service")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registered after super.onCreate() so that the repository field has already been
        // injected; onDestroy removes it again.
        webSocketRepository.observeForever(webSocketStateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        webSocketRepository.removeObserver(webSocketStateObserver)
    }

    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector
        abstract fun contribute(): LibertyAPIService
    }
}

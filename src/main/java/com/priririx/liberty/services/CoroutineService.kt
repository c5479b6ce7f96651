/*
 * Gives a service a coroutine scope that lasts as long as the service. A Job made in onCreate is
 * joined with the main dispatcher, and onDestroy cancels it, which stops every coroutine launched
 * in this scope.
 */
package com.priririx.liberty.services

import android.support.annotation.CallSuper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

abstract class CoroutineService(name: String) : AbstractService(name), CoroutineScope {
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    @CallSuper
    override fun onCreate() {
        super.onCreate()
        job = Job()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun trackEvent(msg: String) {
        // Sends the event on the IO dispatcher, off the main thread, tagged with the concrete
        // class's simple name.
        launch(Dispatchers.IO) {
            analytics.trackEvent(javaClass.simpleName, msg)
        }
    }
}

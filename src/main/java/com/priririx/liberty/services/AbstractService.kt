/*
 * Base for the app's IntentService subclasses. On creation it fills the injected logger and
 * analytics through Dagger, then offers opt-in logging, a worker-thread guard and an abstract
 * event-tracking hook. onStartCommand keeps the normal IntentService queueing but returns
 * START_NOT_STICKY, so the system does not restart the service after killing it.
 */
package com.priririx.liberty.services

import android.app.IntentService
import android.content.Intent
import android.os.Looper
import android.support.annotation.CallSuper

import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.common.logging.Logger

import dagger.android.AndroidInjection

import javax.inject.Inject

abstract class AbstractService(name: String) : IntentService(name) {
    @Inject
    protected lateinit var logger: Logger

    @Inject
    protected lateinit var analytics: Analytics

    /**
     * Compares the current thread with the main looper's thread and throws
     * IllegalThreadStateException on a match, so callers can only go on from a worker thread.
     */
    protected fun ensureNotOnMainThread() {
        if (isOnMainThread()) {
            log("not on worker thread")
            throw IllegalThreadStateException("Shouldn't be on main thread")
        }
    }

    abstract fun trackEvent(msg: String)

    protected fun isOnMainThread(): Boolean =
        Thread.currentThread() == Looper.getMainLooper().thread

    /**
     * Returns false here, so log() does nothing unless a subclass overrides this to return true.
     */
    protected open fun isLogEnabled(): Boolean = false

    fun log(msg: String) {
        if (isLogEnabled()) {
            logger.log(javaClass, msg)
        }
    }

    @CallSuper
    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate() and before any use of logger or analytics, because those
        // lateinit fields stay unset until injection.
        AndroidInjection.inject(this)
        log("onCreate()")
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy()")
    }

    override fun onHandleIntent(intent: Intent?) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

}

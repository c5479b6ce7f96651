package com.priririx.liberty.common.logging

import android.util.Log

import javax.inject.Inject

/**
 * Writes every line to logcat and hands it to analytics as a log entry.
 */
class LibertyLogger @Inject constructor(private val analytics: Analytics) : Logger {

    override fun log(clazz: Class<*>, msg: String) {
        log(clazz.simpleName, msg)
    }

    override fun log(tag: String, msg: String) {
        Log.d(tag, msg)
        analytics.trackLog(tag, msg)
    }
}

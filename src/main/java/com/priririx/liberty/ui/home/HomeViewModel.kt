/*
 * Keeps the shared timing state for home screens. Remaining time is measured from a start
 * timestamp that callers can reset.
 */
package com.priririx.liberty.ui.home

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.AbstractViewModel

import kotlin.math.max

open class HomeViewModel(
    application: Application,
    val wifiRepository: WifiRepository
) : AbstractViewModel(application) {
    /**
     * Set at construction, so elapsed time counts from when the view model is created until
     * resetTimeStarted is called.
     */
    var timeStarted = System.currentTimeMillis()
    var showedErrorDialog = false

    /**
     * Milliseconds left of [maxTime] since [timeStarted], never below zero.
     */
    fun getRemainingTime(maxTime: Long): Long = max(0L, maxTime - (System.currentTimeMillis() - timeStarted))

    fun resetTimeStarted() {
        timeStarted = System.currentTimeMillis()
    }
}

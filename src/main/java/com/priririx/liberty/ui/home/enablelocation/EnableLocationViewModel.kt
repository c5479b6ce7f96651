/*
 * View model for the enable-location screen. It keeps the wifi-backed behavior of EnableViewModel
 * and adds one mutable state.
 */
package com.priririx.liberty.ui.home.enablelocation

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.EnableViewModel

import javax.inject.Inject

open class EnableLocationViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : EnableViewModel(application, wifiRepository) {

    /**
     * Starts at STATE_NONE. The companion defines 0, 1 and 2 as its values, and nothing here keeps
     * the field within that range.
     */
    var state = STATE_NONE

    companion object {
        @JvmStatic
        val STATE_NONE = 0
        @JvmStatic
        val STATE_CANCELED = 1
        @JvmStatic
        val STATE_DENIED = 2
    }
}

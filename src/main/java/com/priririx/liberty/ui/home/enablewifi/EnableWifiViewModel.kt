/*
 * Gives the enable-wifi screen its own injectable view model type. All behavior comes from
 * EnableViewModel, built from the application and the wifi repository.
 */
package com.priririx.liberty.ui.home.enablewifi

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.EnableViewModel

import javax.inject.Inject

open class EnableWifiViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : EnableViewModel(application, wifiRepository)

package com.priririx.liberty.ui.common.viewmodels

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

/**
 * Base for the view models of the enable-Bluetooth, -location and -Wi-Fi overlays.
 */
abstract class EnableViewModel(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

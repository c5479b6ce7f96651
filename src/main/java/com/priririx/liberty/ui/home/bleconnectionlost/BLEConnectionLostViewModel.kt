/*
 * Supplies this screen's HomeViewModel, built by injection from the application and the Wi-Fi
 * repository, with no behaviour of its own.
 */
package com.priririx.liberty.ui.home.bleconnectionlost

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class BLEConnectionLostViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

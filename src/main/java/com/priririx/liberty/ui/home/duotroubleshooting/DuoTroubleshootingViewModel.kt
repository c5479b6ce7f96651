/*
 * Adds nothing to HomeViewModel; the constructor only forwards the Application and WifiRepository
 * that Dagger injects.
 */
package com.priririx.liberty.ui.home.duotroubleshooting

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class DuoTroubleshootingViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

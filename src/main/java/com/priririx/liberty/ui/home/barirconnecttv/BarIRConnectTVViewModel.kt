/*
 * Adds nothing to HomeViewModel: it only passes the application and WifiRepository to it, giving
 * BarIRConnectTVFragment a distinct view model class.
 */
package com.priririx.liberty.ui.home.barirconnecttv

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class BarIRConnectTVViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

/*
 * Supplies the name input screen's view model, injected with its two dependencies and adding
 * nothing to HomeViewModel.
 */
package com.priririx.liberty.ui.home.nameinput

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

open class NameInputViewModel
@Inject
constructor(
        application: Application,
        wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository) {
}

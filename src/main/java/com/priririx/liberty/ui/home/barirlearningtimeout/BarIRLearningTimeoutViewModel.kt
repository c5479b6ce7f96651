/*
 * Adds nothing to HomeViewModel, giving this fragment its own class key when ViewModelProviders
 * looks up its instance.
 */
package com.priririx.liberty.ui.home.barirlearningtimeout

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class BarIRLearningTimeoutViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

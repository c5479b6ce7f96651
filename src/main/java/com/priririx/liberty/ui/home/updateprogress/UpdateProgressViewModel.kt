/*
 * A view model with no logic of its own: it builds HomeViewModel from the application and Wi-Fi
 * repository and exposes the nodes repository and internal preferences, which the progress
 * fragment reads for the last assigned space.
 */
package com.priririx.liberty.ui.home.updateprogress

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class UpdateProgressViewModel @Inject constructor(
        application: Application,
        wifiRepository: WifiRepository,
        val nodesRepository: NodesRepository,
        val internalSharedPreferences: InternalSharedPreferences
) :
        HomeViewModel(application, wifiRepository)

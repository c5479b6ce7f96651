package com.priririx.liberty.ui.home.skipupdate

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class SkipUpdateViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val internalSharedPreferences: InternalSharedPreferences
) : HomeViewModel(application, wifiRepository)

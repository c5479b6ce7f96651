/*
 * Declares a view model with no members of its own that reuses HomeViewModel with the injected
 * Application and WifiRepository, so the injected factory can create it.
 */
package com.priririx.liberty.ui.home.deviceerror

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

/**
 * Device Error ViewModel
 */
class DeviceErrorViewModel @Inject
constructor(application: Application, wifiRepository: WifiRepository) : HomeViewModel(application, wifiRepository)

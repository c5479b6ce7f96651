/*
 * Adds nothing to HomeViewModel; RenameSpaceFragment gets it from the injected factory and returns
 * it from requireViewModel.
 */
package com.priririx.liberty.ui.home.renamespace

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class RenameSpaceViewModel @Inject constructor(application: Application,
                                                wifiRepository: WifiRepository)
    : HomeViewModel(application, wifiRepository)

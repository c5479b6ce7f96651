/*
 * Gives the help screen its own injectable view model. It adds nothing to HomeViewModel and only
 * passes the application and wifi repository on.
 */
package com.priririx.liberty.ui.home.help

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class HelpViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

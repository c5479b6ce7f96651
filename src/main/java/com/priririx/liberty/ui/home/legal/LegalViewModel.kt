/*
 * Home view model for the legal screen that also exposes the injected InternalSharedPreferences,
 * which LegalFragment reads and writes for the analytics switch.
 */
package com.priririx.liberty.ui.home.legal

import android.app.Application

import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class LegalViewModel @Inject constructor(
        application: Application,
        wifiRepository: WifiRepository,
        val internalSharedPreferences: InternalSharedPreferences
) : HomeViewModel(application, wifiRepository)

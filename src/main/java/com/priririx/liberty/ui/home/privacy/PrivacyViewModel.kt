/*
 * Home view model for the privacy screen that also carries the injected InternalSharedPreferences.
 */
package com.priririx.liberty.ui.home.privacy

import android.app.Application

import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

/**
 * The preferences are a public val so PrivacyFragment can read and write the analytics flag on it
 * directly.
 */
class PrivacyViewModel @Inject constructor(application: Application,
                                            wifiRepository: WifiRepository,
                                            val internalSharedPreferences: InternalSharedPreferences)
    : HomeViewModel(application, wifiRepository)

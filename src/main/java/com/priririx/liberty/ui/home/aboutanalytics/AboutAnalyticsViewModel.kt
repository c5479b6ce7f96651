/*
 * Gives the about-analytics screen its own injectable HomeViewModel type, with no behavior beyond
 * the shared timing state.
 */
package com.priririx.liberty.ui.home.aboutanalytics

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class AboutAnalyticsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository
) : HomeViewModel(application, wifiRepository)

/*
 * An empty HomeViewModel subclass that gives the turn-on-TV screen a distinct injectable view
 * model type.
 */
package com.priririx.liberty.ui.home.barirturnontv

import android.app.Application

import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class BarIRTurnOnTVViewModel @Inject constructor(application: Application, wifiRepository: WifiRepository) : HomeViewModel(application, wifiRepository)

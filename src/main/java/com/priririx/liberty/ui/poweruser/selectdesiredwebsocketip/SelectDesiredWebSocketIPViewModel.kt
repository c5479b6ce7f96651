/*
 * Extends HomeViewModel without adding behaviour, and exposes ipNsdDeviceRepository and
 * desiredWebSocketIPRepository as public properties.
 */
package com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip

import android.app.Application

import com.priririx.liberty.repositories.IPNsdDeviceRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository

import javax.inject.Inject

class SelectDesiredWebSocketIPViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val ipNsdDeviceRepository: IPNsdDeviceRepository,
    val desiredWebSocketIPRepository: DesiredWebSocketIPRepository
) : HomeViewModel(application, wifiRepository) {
}

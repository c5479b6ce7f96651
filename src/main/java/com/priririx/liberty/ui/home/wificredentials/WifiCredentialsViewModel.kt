/*
 * Home view model for Wi-Fi credentials that passes the Wi-Fi repository to HomeViewModel and
 * exposes the nodes and Bluetooth repositories publicly, adding no logic of its own.
 */
package com.priririx.liberty.ui.home.wificredentials

import android.app.Application

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

class WifiCredentialsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val bluetoothRepository: BluetoothRepository
): HomeViewModel(application, wifiRepository) {




}

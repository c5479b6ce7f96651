/*
 * Supplies the new-space screen with node and Bluetooth data on top of the shared home view model,
 * built by Dagger injection.
 */
package com.priririx.liberty.ui.home.newspace

import android.app.Application

import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel

import javax.inject.Inject

/**
 * The fragment reads nodesRepository and bluetoothRepository directly. wifiRepository is passed
 * only to the base class.
 */
open class NewSpaceViewModel @Inject constructor(
        application: Application,
        wifiRepository: WifiRepository,
        val nodesRepository : NodesRepository,
        val bluetoothRepository : BluetoothRepository,
        val wifiCredentials: WifiCredentials)
    : HomeViewModel(application, wifiRepository)

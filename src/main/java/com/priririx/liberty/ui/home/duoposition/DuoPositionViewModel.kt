/*
 * Extends HomeViewModel with a public bluetoothRepository, which the fragment observes, while
 * passing the Application and WifiRepository through; Dagger supplies all three.
 */
package com.priririx.liberty.ui.home.duoposition

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class DuoPositionViewModel

@Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val bluetoothRepository: BluetoothRepository
) : HomeViewModel(application, wifiRepository)

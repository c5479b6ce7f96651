package com.priririx.liberty.ui.home.enablebluetooth

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.viewmodels.EnableViewModel
import javax.inject.Inject

/**
 * @suppress
 */
open class EnableBluetoothViewModel @Inject constructor(application: Application, wifiRepository: WifiRepository, val bluetoothRepository: BluetoothRepository) : EnableViewModel(application, wifiRepository)

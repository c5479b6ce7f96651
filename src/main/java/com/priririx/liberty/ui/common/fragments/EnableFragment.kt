package com.priririx.liberty.ui.common.fragments

import android.support.annotation.CallSuper
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.home.HomeFragment

/**
 * Base for the overlays that ask the user to turn on Bluetooth, location or Wi-Fi; they are added
 * on top of the current screen and have no app bar.
 */
abstract class EnableFragment : HomeFragment() {

    override fun handleWifiStateChanged(event: Event<WifiState>) {
        onWifiStateChanged(event)
    }

    /**
     * Keeps the usual handling: losing Wi-Fi while this overlay is on top shows the Wi-Fi overlay,
     * which the router adds only once.
     */
    @CallSuper
    open fun onWifiStateChanged(event: Event<WifiState>) {
        super.handleWifiStateChanged(event)
    }
}

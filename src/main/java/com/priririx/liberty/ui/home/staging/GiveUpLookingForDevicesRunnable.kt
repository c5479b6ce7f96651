/*
 * Runnable that ends the device search on a StagingFragment: marks it abandoned in the view model
 * and drops pending search messages.
 */
package com.priririx.liberty.ui.home.staging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GiveUpLookingForDevicesRunnable(private val fragment: StagingFragment) : Runnable {

    override fun run() {
        fragment.log("giveUpLookingForDevicesRunnable")
        fragment.apply {

            viewModel.giveUpLookingForDevices = true
            viewModel.timeStarted = 0       // Reset
            removeMessages(StagingFragment.MESSAGE_LOOKING_FOR_DEVICES)
            // The welcome state is shown from a coroutine on the main dispatcher.
            launch(Dispatchers.Main) {
                showWelcomeState(true)
            }
        }
    }

}

/*
 * Keeps the Bluetooth repository in step with the adapter's on/off state while the service runs.
 * On creation it registers a receiver for adapter state broadcasts, writes the adapter's current
 * state once, and asks the network controller to register its callbacks. Each broadcast is handed
 * to a coroutine on the default dispatcher, which reads the new state and writes a Boolean into
 * the repository. The receiver is unregistered on destroy.
 */
package com.priririx.liberty.services

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.priririx.liberty.common.NetworkController
import com.priririx.liberty.models.BluetoothStatus
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import dagger.android.ContributesAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiverService : CoroutineService("ReceiverService") {

    // region Fields
    @Inject
    protected lateinit var wifiRepository: WifiRepository
    @Inject
    protected lateinit var bluetoothRepository: BluetoothRepository
    @Inject
    protected lateinit var bluetoothAdapter: BluetoothAdapter
    @Inject
    lateinit var networkController: NetworkController

    private val bluetoothChangesReceiver = BluetoothChangesReceiver()
    // endregion

    // region Inner Classes
    inner class BluetoothChangesReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Launching returns at once, so the receiver callback does not wait for the state to
            // be read and written.
            this@ReceiverService.launch(Dispatchers.Default) {
                handleBluetoothStateChanged(intent)
            }
        }
    }
    // endregion

    // region Inherited Methods
    override fun onCreate() {
        super.onCreate()

        // The receiver is registered before the current state is read, so a toggle during startup
        // still arrives as a broadcast.
        registerReceiver(bluetoothChangesReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        launch(Dispatchers.Default) {
            // Seeds the repository, since ACTION_STATE_CHANGED fires only on a change and not on
            // registration.
            updateBluetoothEnabled(bluetoothAdapter.isEnabled)
        }

        networkController.registerForNetworkCallbacks()
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(bluetoothChangesReceiver)
    }
    // endregion

    // region Private Methods
    private suspend fun handleBluetoothStateChanged(
            intent: Intent
    ) = withContext(Dispatchers.Default) {
        log("handleBluetoothStateChanged(intent = $intent)")
        if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) {
            return@withContext
        }

        // A missing extra reads as -1. Only a status equal to ON gives true, so every other status
        // is written as false.
        val isBluetoothEnabled = BluetoothStatus.from(
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) ==
                BluetoothStatus.ON
        updateBluetoothEnabled(isBluetoothEnabled)
    }

    private suspend fun updateBluetoothEnabled(
            isEnabled: Boolean
    ) = withContext(Dispatchers.Default) {
        log("updateBluetoothEnabled(isEnabled = $isEnabled)")
        // The startup read and every broadcast both end here, so this is the only place the
        // service writes bluetoothRepository.
        bluetoothRepository.setValue(isEnabled)
    }
    // endregion

    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector
        abstract fun contribute(): ReceiverService
    }
}

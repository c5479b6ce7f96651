/*
 * Base fragment that, while resumed, observes Boolean events from the bluetooth repository and BLE
 * controller status from a BluetoothViewModel, and forwards each non-null value to overridable
 * handlers. onResume registers both observers and the view model listener, and onPause removes
 * them, so events are handled only between those calls. When the status is Connected, it sends an
 * analytics event with the known node ids from a background dispatcher.
 */
package com.priririx.liberty.ui.common.fragments

import android.arch.lifecycle.Observer
import android.support.annotation.CallSuper

import com.priririx.liberty.bluetooth.BLEController
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.viewmodels.BluetoothViewModel
import com.priririx.liberty.ui.home.HomeFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BluetoothFragment : HomeFragment() {

    /**
     * Kept in a field so the same instance is passed to observe and later to removeObserver.
     */
    private val bluetoothStateObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>?) {
            log("bluetoothStateObserver $event")
            event?.let { handleBluetoothStateEvent(it) }
        }
    }

    private val bleStateObserver = object : Observer<BLEController.Status> {
        override fun onChanged(bleStatus: BLEController.Status?) {
            log("bleStateObserver $bleStatus")
            bleStatus?.let { handleBLEStatusEvent(it) }
        }
    }

    /**
     * Casts the result of requireViewModel on every access; a view model of any other type throws
     * ClassCastException.
     */
    protected val bluetoothViewModel: BluetoothViewModel
        get() = requireViewModel() as BluetoothViewModel

    @CallSuper
    protected open fun handleBLEStatusEvent(bleState: BLEController.Status) {
        log("handleBLEStatusEvent(bleState = $bleState)")
        // Dispatchers.Default keeps the node id lookup and the tracking call off the main thread;
        // overrides must call super to keep this tracking.
        launch(Dispatchers.Default) {
            if (bleState == BLEController.Status.Connected) {
                analytics.trackEvent(LibertyAnalytics.getBluetoothConnectedEventMessage(null, null, bluetoothViewModel.nodesRepository.getNodeIds()))
            }
        }
    }

    @CallSuper
    protected open fun handleBluetoothStateEvent(event: Event<Boolean>) {
        log("handleBluetoothStateEvent(event = $event)")
    }

    override fun onPause() {
        super.onPause()
        bluetoothViewModel.bluetoothRepository.removeObserver(bluetoothStateObserver)
        bluetoothViewModel.removeListener()
        bluetoothViewModel.bleLiveData.removeObserver(bleStateObserver)
    }

    override fun onResume() {
        super.onResume()
        bluetoothViewModel.bluetoothRepository.observe(this, bluetoothStateObserver)
        bluetoothViewModel.addListener()
        // LiveData delivers its latest stored status to a newly added observer, so each resume
        // while already Connected tracks the connection again.
        bluetoothViewModel.bleLiveData.observe(this, bleStateObserver)
    }

}

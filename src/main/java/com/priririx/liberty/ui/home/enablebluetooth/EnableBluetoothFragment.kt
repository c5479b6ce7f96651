/*
 * Shows a screen asking the user to turn Bluetooth on. The button asks the injected adapter to
 * enable the radio. While the fragment is resumed it watches the view model's Bluetooth
 * repository, and when that reports Bluetooth on while this fragment is current, the router clears
 * the back stack for the enable-Bluetooth tag. Back exits the OOBE flow.
 */
package com.priririx.liberty.ui.home.enablebluetooth

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.fragments.EnableFragment
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import javax.inject.Inject

/**
 * @suppress
 */
class EnableBluetoothFragment: EnableFragment() {

    @Inject
    protected lateinit var bluetoothAdapter: BluetoothAdapter

    private lateinit var viewModel: EnableBluetoothViewModel

    /**
     * Null events are dropped. This observer is attached only between onResume and onPause.
     */
    private val bluetoothStateObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>?) {
            event ?: return
            handleBluetoothStateChanged(event)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_enable_bluetooth
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The view model is created at attach time, so onViewCreated, onResume and
        // requireViewModel can rely on it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnableBluetoothViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        router.exitFromOOBE()
        // Returning true marks the back press as consumed after leaving the OOBE flow.
        return true
    }

    override fun onPause() {
        super.onPause()
        // This pairs with observe in onResume, so repeated pause and resume cycles never register
        // the observer twice.
        viewModel.bluetoothRepository.removeObserver(bluetoothStateObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.bluetoothRepository.observe(this, bluetoothStateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(getView()!!.findViewById<FrameLayout>(R.id.fragment_enable_bluetooth_enable), View.OnClickListener { turnOnBluetooth() })
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    /**
     * Handles the result of the Bluetooth state change.
     * @param event true means on
     */
    private fun handleBluetoothStateChanged(event: Event<Boolean>){
        log("handleBluetoothStateChanged(event = $event)")
        // Event.None carries no state, so it returns before event.value is read.
        when(event) {
            is Event.None -> return
        }

        //Only if on and this fragment is on top we want to clear the backstack
        if (event.value && router.getCurrentFragment() == this){
            // An on event that arrives while a different fragment is on top leaves the back stack
            // unchanged.
            router.clearBackStack(HomeContract.TAG_ENABLE_BLE)
        }
    }

    /**
     * Turn on the bluetooth radio.
     */
    private fun turnOnBluetooth() {
        // The boolean result is ignored, and the radio turns on asynchronously. Success is seen
        // only through the repository observer.
        bluetoothAdapter.enable()
    }

    @dagger.Module
    abstract class Module {
        /**
         * Dagger generates an injector for this fragment that includes the ViewModelModule
         * bindings.
         */
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): EnableBluetoothFragment
    }
}

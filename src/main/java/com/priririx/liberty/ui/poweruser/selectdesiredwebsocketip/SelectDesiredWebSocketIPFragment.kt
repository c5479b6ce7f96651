/*
 * Shows discovered network devices and lets the user pick one as the desired WebSocket target.
 * Ticking a row's check or clicking a row marks it in the adapter and stores it through
 * updateDesiredIP on a background coroutine. While resumed, the screen observes device events and
 * also loads the devices already known. The adapter exists only between onViewCreated and
 * onDestroyView, which is why each use of it is null-safe.
 */
package com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.poweruser.adapters.IPNsdDevicesAdapter
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectDesiredWebSocketIPFragment : HomeFragment(),
    IPNsdDevicesAdapter.Listener {
    /**
     * Only a check changes the selection. Unchecking leaves the stored choice as it is.
     */
    override fun onChecked(ipNsdDevice: IPNsdDevice, isChecked: Boolean) {
        if (isChecked) {
            this.ipNsdDevicesAdapter?.setSelected(ipNsdDevice)

            // updateDesiredIP may suspend on its Mutex. The repository publishes through
            // postValue, so running off the main thread works.
            launch(Dispatchers.Default) {
                viewModel.desiredWebSocketIPRepository.updateDesiredIP(ipNsdDevice)
            }
        }
    }

    /**
     * A row click selects the device no matter what its check state is.
     */
    override fun onItemClicked(item: IPNsdDevicesAdapter.IpData) {
        this.ipNsdDevicesAdapter?.setSelected(item.ipNsdDevice)

        launch(Dispatchers.Default) {
            viewModel.desiredWebSocketIPRepository.updateDesiredIP(item.ipNsdDevice)
        }
    }

    /**
     * Set in onAttach. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SelectDesiredWebSocketIPViewModel

    /**
     * No app bar layout; this screen sets up its own toolbar in onViewCreated.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_select_desired_web_socket_ip
    }

    private var ipNsdDevicesAdapter: IPNsdDevicesAdapter? = null

    /**
     * Hands the base class this screen's view model, which is valid only after onAttach.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectDesiredWebSocketIPViewModel::class.java)
    }

    /**
     * Dagger builds an injector for this fragment with the ViewModelModule bindings.
     */
    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector(modules = [(ViewModelModule::class)])
        @FragmentScoped
        abstract fun fragment(): SelectDesiredWebSocketIPFragment
    }

    /**
     * Removed events drop the device from the list. Every other event, including None and Updated,
     * goes to addDevice. Null events are ignored.
     */
    private val ipnsdObserver = object : Observer<Event<IPNsdDevice>> {
        override fun onChanged(event: Event<IPNsdDevice>?) {
            if (event != null) {
                if (event is Event.Removed) {
                    ipNsdDevicesAdapter?.removeDevice(event.value)
                } else {
                    ipNsdDevicesAdapter?.addDevice(event.value)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference lets the view be freed. Later events and loads then do nothing.
        ipNsdDevicesAdapter = null
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the registration in onResume, so the observer is never added twice.
        viewModel.ipNsdDeviceRepository.removeObserver(ipnsdObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.ipNsdDeviceRepository.observe(this, ipnsdObserver)

        // Runs on Main so the adapter is touched on the UI thread. It fills the list with devices
        // that are already known, in addition to the events that arrive later.
        launch(Dispatchers.Main) {
            val ipNsdDevices = viewModel.ipNsdDeviceRepository.getIPNsdDevices()

            ipNsdDevices.forEach { ipNsdDevice ->
                ipNsdDevicesAdapter?.addDevice(ipNsdDevice)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).apply {
            // The host must be an AppCompatActivity, or this cast throws ClassCastException.
            setSupportActionBar(requireView().findViewById<Toolbar>(R.id.fragment_select_desired_web_socket_ip_toolbar))

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
        }

        // Passing this as the Listener routes row actions to onChecked and onItemClicked.
        IPNsdDevicesAdapter(requireActivityContext(), this).apply {
            requireView().findViewById<RecyclerView>(R.id.fragment_select_desired_web_socket_ip_list)?.adapter =
                this

            ipNsdDevicesAdapter = this
        }

        // Without a layout manager the RecyclerView shows no rows.
        requireView().findViewById<RecyclerView>(R.id.fragment_select_desired_web_socket_ip_list)?.layoutManager =
            LinearLayoutManager(requireActivityContext())
    }
}

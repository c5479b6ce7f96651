/*
 * Shows the device categories found by a Bluetooth scan and, when one is picked, routes to space
 * selection for that device type. Five per-type LiveData sets feed counts into DeviceTypeAdapter
 * and call showDevices, which switches the flipper from child 0 to the list only after the view
 * model's remaining time runs out. A Bluetooth Event observer restarts the scanner or routes to
 * the enable-Bluetooth or enable-location screens. All observers are added in onResume and removed
 * in onPause, which also stops the scanner. A one-shot global layout listener sizes the
 * plug_in_lottie view to fill the vertical space left on screen.
 */
package com.priririx.liberty.ui.home.selectdevice

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.LocationPermission
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.models.Node
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.adapters.DeviceTypeAdapter
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.android.synthetic.main.fragment_select_device.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's click listener. viewModel is set in onAttach and deviceTypeAdapter in
 * onCreate, so both exist before onViewCreated and onResume use them.
 */
class SelectDeviceFragment :
    HomeFragment(),
    AbstractRecyclerViewAdapter.Listener<DeviceTypeAdapter.Data>
{
    /**
     * Dagger contributes a fragment-scoped injector for this fragment and installs
     * ViewModelModule, which is where viewModelFactory in onAttach comes from.
     */
    @dagger.Module
    abstract class Module
    {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SelectDeviceFragment
    }

    companion object
    {
        // Passed to setTargetFragment so the target fragment can tell results from this fragment
        // apart from other requests.
        @JvmStatic val REQUEST_CODE = 9012715
        @JvmStatic fun newInstance(target: Fragment): SelectDeviceFragment = SelectDeviceFragment().apply {
            setTargetFragment(target, REQUEST_CODE)
        }

        // Minimum display time in milliseconds, passed to getRemainingTime before the device list
        // may replace flipper child 0.
        @JvmStatic private val DURATION = 2500L
    }

    /**
     * The listener removes itself first so the resize runs once. If either view's params are not
     * LinearLayout params yet, it registers again and retries on the next layout pass.
     */
    private val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout()
        {
            removeGlobalListener()
            val title = fragment_select_device_plug_in_title?.layoutParams
            val old = fragment_select_device_plug_in_lottie?.layoutParams
            if (title is LinearLayout.LayoutParams && old is LinearLayout.LayoutParams)
            {
                val width = fragment_select_device_flipper?.width ?: 0
                val bottom = fragment_select_device_missing?.top ?: 0
                // The height is the gap between the app bar bottom and the missing view's top,
                // minus the title height and all vertical margins. Example: 1200 - 200 - 100 - (20
                // + 20) - (30 + 30) = 800.
                val calculated = (bottom - (fragment_select_device_appbar?.bottom ?: 0)) - (fragment_select_device_plug_in_title?.height ?: 0) - title.topMargin - title.bottomMargin - old.topMargin - old.bottomMargin
                // The new params copy the old margins, so only the width and height change.
                LinearLayout.LayoutParams(width, calculated).apply {
                    topMargin = old.topMargin
                    marginStart = old.marginStart
                    marginEnd = old.marginEnd
                    bottomMargin = old.bottomMargin
                }.also {
                    fragment_select_device_plug_in_lottie?.layoutParams = it
                }
                // The view becomes visible only after its size is set.
                fragment_select_device_plug_in_lottie?.visibility = View.VISIBLE
            }
            else
            {
                addGlobalListener()
            }
        }
    }

    private fun addGlobalListener() { fragment_select_device_plug_in_lottie?.viewTreeObserver?.addOnGlobalLayoutListener(globalListener) }

    private fun deviceClicked(type: String)
    {
        // Clears the last assigned space before opening space selection and passes the current duo
        // count along.
        viewModel.internalSharedPreferences.setLastAssignedSpace(null)
        router.showSelectSpaceFragment(type, viewModel.getDuosSize())
    }
    private fun removeGlobalListener() { fragment_select_device_plug_in_lottie?.viewTreeObserver?.removeOnGlobalLayoutListener(globalListener) }

    private lateinit var viewModel: SelectDeviceViewModel
    private lateinit var deviceTypeAdapter: DeviceTypeAdapter

    override fun getLayoutRes(): Int = R.layout.fragment_select_device
    override fun getAppBarLayout(): LibertyAppBarLayout? = fragment_select_device_appbar
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Event.None is ignored. If enabled and location permission is granted, the scanner is stopped
     * and started again after one second. If enabled without permission, the location screen is
     * shown. If disabled, the Bluetooth screen is shown.
     */
    suspend fun handleBluetoothEvent(event: Event<Boolean>)
    {
        log("handleBluetoothEvent(event = $event")
        if (event !is Event.None) event.value.let { enabled ->
            if (enabled) if (LocationPermission.checkPermission(requireActivityContext()))
            {
                viewModel.stopScanner()
                delay(1_000)
                viewModel.startScanner()
            }
            else
            {
                showEnableLocationFragment()
            }
            else
            {
                showEnableBluetoothFragment()
            }
        }
    }

    private val bluetoothObserver = Observer<Event<Boolean>> { event ->
        log("bluetoothObserver = $event")
        // Null events are dropped. Handling runs on the Default dispatcher, and the screen helpers
        // switch back to Main themselves.
        if (event != null) launch(Dispatchers.Default) { handleBluetoothEvent(event) }
    }

    /**
     * Besides routing, this clears the view model data and flips back to child 0, so no device
     * list stays on screen while Bluetooth is off.
     */
    private suspend fun showEnableBluetoothFragment(): Boolean? = withContext(Dispatchers.Main) {
        log("showEnableBluetoothFragment()")
        router.showEnableBluetoothFragment()
        viewModel.clearData()
        fragment_select_device_flipper?.safeDisplayChild(0)
    }

    private suspend fun showEnableLocationFragment() = withContext(Dispatchers.Main) {
        log("showEnableLocationFragment()")
        // If the enable-Bluetooth screen is still showing, it waits 500 ms before opening the
        // location screen.
        if (router.isShowingFragment(HomeContract.TAG_ENABLE_BLE)) delay(500)
        router.showEnableLocationFragment(true)
    }

    /**
     * Polls until the minimum time has passed. While getRemainingTime returns more than zero, it
     * waits that long and calls itself again. Once it returns 0, it shows the list and sets the
     * missing text. Each observer firing starts its own chain.
     */
    private suspend fun showDevices()
    {
        withContext(Dispatchers.Main) {
            log("showDevices()")
            viewModel.getRemainingTime(DURATION).let { remaining ->
                if (remaining == 0L)
                {
                    fragment_select_device_flipper?.safeDisplayChild(1)
                    fragment_select_device_missing?.setText(R.string.formation_product_missing)
                }
                else
                {
                    delay(remaining)
                    showDevices()
                }
            }
        }
    }

    private val audiosObserver = Observer<Set<String>> { audios ->
        log("audiosObserver = $audios")
        // Null or empty sets are ignored, so a category's count is never lowered to zero here and
        // earlier rows stay.
        if (audios != null && audios.isNotEmpty()) launch(Dispatchers.Main) {
            deviceTypeAdapter.apply {
                showAudio(audios.size)
            }
            showDevices()
        }
    }
    /**
     * Same flow as the audio observer, for duos.
     */
    private val duosObserver = Observer<Set<String>> { duos ->
        log("duosObserver = $duos")
        if (duos != null && duos.isNotEmpty()) launch(Dispatchers.Main) {
            deviceTypeAdapter.apply {
                showDuo(duos.size)
            }
            showDevices()
        }
    }
    /**
     * Same flow as the audio observer, for wedges.
     */
    private val wedgesObserver = Observer<Set<String>> { wedges ->
        log("wedgesObserver = $wedges")
        if (wedges != null && wedges.isNotEmpty()) launch(Dispatchers.Main) {
            deviceTypeAdapter.apply {
                showWedge(wedges.size)
            }
            showDevices()
        }
    }
    /**
     * Same flow as the audio observer, for bars.
     */
    private val barsObserver = Observer<Set<String>> { bars ->
        log("barsObserver = $bars")
        if (bars != null && bars.isNotEmpty()) launch(Dispatchers.Main) {
            deviceTypeAdapter.apply {
                showBar(bars.size)
            }
            showDevices()
        }
    }
    /**
     * Same flow as the audio observer, for basses.
     */
    private val bassObserver = Observer<Set<String>> { basses ->
        log("bassObserver = $basses")
        if (basses != null && basses.isNotEmpty()) launch(Dispatchers.Main) {
            deviceTypeAdapter.apply {
                showBass(basses.size)
            }
            showDevices()
        }
    }
    private val bleFilterObserver = Observer<List<BLEFilter>> { list ->
        log("bleFilterObserver = $list")
        // Non-null filter lists are passed straight to the view model.
        list?.let(viewModel::addFilters)
    }

    override fun onAttach(context: Context?)
    {
        super.onAttach(context)
        // Created here so the view model is ready when onCreate sends the start event.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[SelectDeviceViewModel::class.java]
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The start event is sent only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null)
        {
            launch(Dispatchers.Main) { viewModel.sendOOBEStartedEvent() }
        }
        deviceTypeAdapter = DeviceTypeAdapter(requireActivityContext(), this)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The missing view's click is wrapped in DelayedClickListener and opens the device-missing
        // screen.
        DelayedClickListener(fragment_select_device_missing, View.OnClickListener { router.showDeviceMissingFragment() })
        fragment_select_device_list?.layoutManager = LinearLayoutManager(requireActivityContext())
        fragment_select_device_list?.adapter = deviceTypeAdapter

        // Registered once the views exist, so the layout pass can measure them.
        addGlobalListener()
    }
    override fun onItemClicked(item: DeviceTypeAdapter.Data)
    {
        // Maps each adapter row type to the Node type constant used by space selection.
        when (item.type)
        {
            DeviceTypeAdapter.Type.Audio -> deviceClicked(Node.TYPE_CONNECT)
            DeviceTypeAdapter.Type.Duo -> deviceClicked(Node.TYPE_ST1)
            DeviceTypeAdapter.Type.Wedge -> deviceClicked(Node.TYPE_PS1)
            DeviceTypeAdapter.Type.Bar -> deviceClicked(Node.TYPE_SB1)
            DeviceTypeAdapter.Type.Bass -> deviceClicked(Node.TYPE_SW1)
        }
    }
    override fun onResume()
    {
        super.onResume()
        viewModel.getAudiosLiveData().observe(this, audiosObserver)
        viewModel.getDuosLiveData().observe(this, duosObserver)
        viewModel.getWedgesLiveData().observe(this, wedgesObserver)
        viewModel.getBarsLiveData().observe(this, barsObserver)
        viewModel.getBassesLiveData().observe(this, bassObserver)
        // Every observer added here is removed in onPause, so each resume holds exactly one
        // registration per source.
        viewModel.bluetoothRepository.observe(this, bluetoothObserver)
        viewModel.bleFilterRepository.filterLiveData.observe(this, bleFilterObserver)
        // Initial sync for values that arrived before the observers were attached. A Bluetooth
        // value of null or false shows the enable screen and skips the rest.
        launch(Dispatchers.Main) {
            // Check if bluetooth is enabled
            if (viewModel.bluetoothRepository.getValue() != true)
            {
                showEnableBluetoothFragment()
                return@launch
            }

            val audios = viewModel.getAudiosSize()
            val duos = viewModel.getDuosSize()
            val wedges = viewModel.getWedgesSize()
            val bars = viewModel.getBarsSize()
            val basses = viewModel.getBassesSize()

            // A total of 0 keeps flipper child 0. Any device found shows the list once DURATION
            // has passed.
            val totalSize = audios + duos + wedges + bars + basses

            if (audios > 0) deviceTypeAdapter.apply { showAudio(audios) }
            if (duos > 0) deviceTypeAdapter.apply { showDuo(duos) }
            if (wedges > 0) deviceTypeAdapter.apply { showWedge(wedges) }
            if (bars > 0) deviceTypeAdapter.apply { showBar(bars) }
            if (basses > 0) deviceTypeAdapter.apply { showBass(basses) }
            if (totalSize == 0) fragment_select_device_flipper?.safeDisplayChild(0)
            else showDevices()
        }
    }
    override fun onPause()
    {
        super.onPause()
        viewModel.getAudiosLiveData().removeObserver(audiosObserver)
        viewModel.getDuosLiveData().removeObserver(duosObserver)
        viewModel.getWedgesLiveData().removeObserver(wedgesObserver)
        viewModel.getBarsLiveData().removeObserver(barsObserver)
        viewModel.getBassesLiveData().removeObserver(bassObserver)
        viewModel.bluetoothRepository.removeObserver(bluetoothObserver)
        viewModel.bleFilterRepository.filterLiveData.removeObserver(bleFilterObserver)
        // The scanner is stopped whenever the fragment pauses.
        launch(Dispatchers.Main)
        {
            viewModel.stopScanner()
        }
    }
}

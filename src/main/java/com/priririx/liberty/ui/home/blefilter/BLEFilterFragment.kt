/*
 * Shows two lists of Bluetooth MAC addresses: devices reported by nodes that have no filter yet,
 * and the filters already stored. A tap on add or remove writes to the filter repository on a
 * background dispatcher and also updates the tapped list at once. The repository's live data then
 * comes back through bleFilterObserver into updateCurrentFilters, which refreshes both adapters
 * and scans the nodes again. Observers are attached in onResume and removed in onPause, while the
 * adapters exist only between onViewCreated and onDestroyView, so every adapter access uses a safe
 * call.
 */
package com.priririx.liberty.ui.home.blefilter

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.MainThread
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.nodedetails.DeviceInfoDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.BLEMacAddressAdapter
import com.priririx.liberty.ui.common.adapters.BLEMacAddressAdapter.Data
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BLEFilterFragment : HomeFragment(), BLEMacAddressAdapter.Listener {

    @dagger.Module abstract class Module {
        @FragmentScoped @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BLEFilterFragment
    }

    private lateinit var viewModel: BLEFilterViewModel

    private var currentAdapter: BLEMacAddressAdapter? = null
    private var availableAdapter: BLEMacAddressAdapter? = null

    /**
     * Each event is handled on the Default dispatcher, and a null event is ignored.
     */
    private val deviceInfoObserver = Observer<NodeEvent<DeviceInfoDetail>> { c ->
        log("deviceInfoObserver = $c")
        c?.let {
            launch(Dispatchers.Default) {
                onDeviceInfoEvent(it)
            }
        }
    }

    private val bleFilterObserver = Observer<List<BLEFilter>> { c ->
        log("bleFilterObserver = $c")
        c?.let {
            launch(Dispatchers.Default) {
                updateCurrentFilters(it)
            }
        }
    }

    /**
     * Holds the latest stored filters. Writes happen on Main in updateCurrentFilters and reads
     * happen on Default in hasFilterForMacAddress, so both lock on this list.
     */
    private val filters = arrayListOf<BLEFilter>()

    override fun getAppBarLayout(): LibertyAppBarLayout? = this.view!!.findViewById(R.id.fragment_ble_filter_appbar)

    @MainThread
    override fun onItemClicked(item: Data) {}

    @MainThread
    override fun onAddClick(data: Data) {
        launch(Dispatchers.Default) {
            viewModel.bleFilterRepository.insertFilter(BLEFilter(0, data.name, data.macAddress))
        }

        // The row leaves the available list right away instead of waiting for the live data to
        // come back.
        availableAdapter?.removeItem(data)
    }

    @MainThread
    override fun onRemoveClick(data: Data) {
        launch(Dispatchers.Default) {
            viewModel.bleFilterRepository.deleteFilter(data.macAddress)
        }

        // The row is dropped locally now, and the next filter update also resets currentAdapter.
        currentAdapter?.removeItem(data)
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun getLayoutRes(): Int = R.layout.fragment_ble_filter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The ViewModel is obtained in onAttach, so it exists before onResume registers observers
        // on its repositories.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[BLEFilterViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        availableAdapter = BLEMacAddressAdapter(requireActivityContext(), this)
        currentAdapter = BLEMacAddressAdapter(requireActivityContext(), this)

        this.view!!.findViewById<LibertyRecyclerView>(R.id.fragment_ble_filter_available_list).apply {
            adapter = availableAdapter
            layoutManager = LinearLayoutManager(requireActivityContext())
        }

        this.view!!.findViewById<LibertyRecyclerView>(R.id.fragment_ble_filter_current_list).apply {
            adapter = currentAdapter
            layoutManager = LinearLayoutManager(requireActivityContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        availableAdapter = null
        currentAdapter = null
    }

    override fun onResume() {
        super.onResume()

        // Because these observers live only from onResume to onPause, events that arrive while
        // paused are missed. The updateDeviceInfo call below catches up from the cached values.
        viewModel.deviceInfoDetailRepository.observe(this, deviceInfoObserver)
        viewModel.bleFilterRepository.filterLiveData.observe(this, bleFilterObserver)

        launch(Dispatchers.Default) {
            updateDeviceInfo()
        }
    }

    override fun onPause() {
        super.onPause()

        viewModel.deviceInfoDetailRepository.removeObserver(deviceInfoObserver)
        viewModel.bleFilterRepository.filterLiveData.removeObserver(bleFilterObserver)
    }

    private suspend fun onDeviceInfoEvent(event: NodeEvent<DeviceInfoDetail>) {
        // A device whose MAC already has a filter is never offered as available.
        if (hasFilterForMacAddress(event.value.btMacAddress)) {
            return
        }

        // Only Added and Updated events add a row. Any other kind of event does nothing here.
        when(event) {
            is NodeEvent.Added, is NodeEvent.Updated -> {
                handleDeviceInfo(event.nodeId, event.value)
            }
        }
    }

    private suspend fun handleDeviceInfo(nodeId: String, detail: DeviceInfoDetail) {
        // If no node has this id, the event is dropped.
        viewModel.nodesRepository.getNodeWithId(nodeId)?.let {
            addDeviceInfo(it, detail)
        }
    }

    private suspend fun updateCurrentFilters(c: List<BLEFilter>) {
        launch(Dispatchers.Main) {
            synchronized(filters) {
                // The contents are swapped in place, so the lock object that other threads use
                // stays the same.
                filters.clear() // <-- Clear original list
                filters.addAll(c)
            }

            // A new ArrayList is passed, so the adapter is not handed the shared list that the
            // next update clears.
            currentAdapter?.setCurrentFilters(ArrayList(filters))
            availableAdapter?.removeAvailableFilters(filters)

            // Scanning again after a change lets a device whose filter was removed show up in the
            // available list once more.
            updateDeviceInfo()
        }
    }

    private suspend fun updateDeviceInfo() {
        // Example: node A has cached detail with a filtered MAC, so return@forEach moves on to the
        // next node and getNodeInfo is never called for A. Node B has no cached detail, so the let
        // block is skipped and getNodeInfo is still called for B.
        viewModel.nodesRepository.getNodes().forEach { node ->
            viewModel.deviceInfoDetailRepository.getValue(node.nodeId)?.let { detail ->
                if (hasFilterForMacAddress(detail.btMacAddress)) {
                    return@forEach
                }

                addDeviceInfo(node, detail)
            }
            viewModel.getNodeInfo(node.nodeId)
        }
    }

    private fun hasFilterForMacAddress(btMacAddress: String): Boolean {
        return synchronized(filters) { filters.any { it.btMacAddress == btMacAddress } }
    }

    private fun addDeviceInfo(node: Node, detail: DeviceInfoDetail) {
        // Callers run on Default, so the adapter change is posted to Main.
        launch(Dispatchers.Main) {
            availableAdapter?.addAvailableFilter(node.name, node.nodeId, detail.btMacAddress)
        }
    }
}

/*
 * Shows the settings screen for one space: the nodes placed in it, its Bluetooth pairing state and
 * the devices paired through it. The space comes from the fragment arguments on first creation and
 * from saved state afterwards, and onResume can replace it with the copy held by the nodes
 * repository. Three repository observers are attached in onResume and detached in onPause, so
 * repository events reach this screen only while it is resumed. Each observer launches a coroutine
 * that hands the event to a handler, which reads the repositories and updates views or adapters.
 */
package com.priririx.liberty.ui.home.spacesettings

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Toast

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.BluetoothPairingStatus
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.nodedetails.ChannelDetail
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.NodesAdapter
import com.priririx.liberty.ui.common.adapters.PairedBluetoothDevicesAdapter
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.android.synthetic.main.fragment_space_settings.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.priririx.liberty.ui.home.spacesettings.handleBluetoothPairingEvent as handleSplitOutPairingEvent

/**
 * Acts as the listener for both adapters it creates, so row taps from the node list and from the
 * paired-device list arrive in the two onItemClicked overloads.
 */
class SpaceSettingsFragment : HomeFragment(), NodesAdapter.Listener, PairedBluetoothDevicesAdapter.Listener {
    override fun getLayoutRes(): Int = R.layout.fragment_space_settings

    /**
     * Assigned in onAttach, so it exists before onCreate, before any observer is attached and
     * before any click handler can read it.
     */
    lateinit var viewModel: SpaceSettingsViewModel
    /**
     * Created in onViewCreated and cleared in onDestroyView; callers use ?. because events can
     * arrive while no view exists.
     */
    var nodesAdapter: NodesAdapter? = null
    private var pairedBluetoothDevicesAdapter: PairedBluetoothDevicesAdapter? = null
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = fragment_space_settings_appbar

    /**
     * Set in onCreate from the arguments or saved state, saved in onSaveInstanceState, and
     * possibly replaced in onResume by the repository's record of the same space.
     */
    lateinit var space: Space
    /**
     * Set when the user starts pairing from this screen; handleBluetoothPairingEvent shows the
     * connected device's name only while this is true, then clears it.
     */
    var triggeredPairingMode = false

    /**
     * Null values are ignored; any node event, whichever node it concerns, triggers a full reload
     * of this space's nodes.
     */
    private val nodesObserver: Observer<Event<Node>> = Observer {
        if (it == null) return@Observer
        launch(Dispatchers.Main) { handleNodeEvent(it) }
    }

    /**
     * The handler runs on Dispatchers.Default and itself checks whether the node is a Duo in this
     * space.
     */
    private val channelObserver: Observer<NodeEvent<ChannelDetail>> = Observer {
        if (it == null) return@Observer
        launch(Dispatchers.Default) { handleChannelEvent(it) }
    }

    private val bluetoothPairingObserver: Observer<NodeEvent<BluetoothPairingStatus>> = Observer {
        if (it == null) return@Observer
        // The split-out handler (HandleBluetoothPairingEvent.kt) opens BluetoothPairing; only this space's nodes count,
        // and only while the screen still has its view (the user may have left it while the space was looked up)
        launch(Dispatchers.Main) { if (viewModel.isNodeIdInSpaceId(it.nodeId, space.spaceId) && view != null) handleSplitOutPairingEvent(it) }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[SpaceSettingsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read only on first creation; after recreation the saved copy is used,
        // since it may hold the space as refreshed in onResume. Both !! make a missing space crash
        // here, so newInstance is the expected way to create this fragment.
        space = if (savedInstanceState == null) {
            arguments!!.getParcelable<Space>(ARG_SPACE)!!
        } else {
            savedInstanceState.getParcelable<Space>(EXTRA_SPACE)!!
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nodesAdapter = null
    }

    /**
     * Device kinds are checked in this order, so an item flagged as more than one kind opens the
     * first matching screen; for example, an item that is both Duo and Bar opens Duo settings. Any
     * other item falls back to a short toast showing the item.
     */
    override fun onItemClicked(item: NodesAdapter.Data) {
        if (item.isAudio) {
            router.showAudioDeviceSettingsFragment(item.nodeId)
        } else if (item.isDuo) {
            router.showDuoDeviceSettingsFragment(item.nodeId)
        } else if (item.isWedge) {
            router.showWedgeDeviceSettingsFragment(item.nodeId)
        } else if (item.isBar) {
            router.showBarDeviceSettingsFragment(item.nodeId)
        } else if (item.isBass) {
            router.showBassDeviceSettingsFragment(item.nodeId)
        } else {
            Toast.makeText(requireActivityContext(), "onClick($item)", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Marks the tapped device, by its name, as the one being listened to; nothing happens if the
     * adapter has not been created yet.
     */
    override fun onItemClicked(item: PairedBluetoothDevicesAdapter.Data) {
        launch(Dispatchers.Main) {
            pairedBluetoothDevicesAdapter?.let {
                it.setListenening(item.name)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Detaching here mirrors the observe calls in onResume, so no handler runs while the
        // screen is paused.
        viewModel.nodesRepository.removeObserver(nodesObserver)
        viewModel.channelDetailRepository.removeObserver(channelObserver)
        viewModel.bluetoothPairingRepository.removeObserver(bluetoothPairingObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.nodesRepository.observe(this, nodesObserver)
        viewModel.channelDetailRepository.observe(this, channelObserver)
        viewModel.bluetoothPairingRepository.observe(this, bluetoothPairingObserver)

        // Runs off the main thread. It first draws the node list, then uses the first node of the
        // space to pick up the latest space record, including a new name. Only after that does it
        // ask the view model for the pairing mode and the connected device. When the space has no
        // nodes, these requests are skipped.
        launch(Dispatchers.Default) {
            updateViewForNodes()

            viewModel.nodesRepository.getNodesInSpaceId(space.spaceId).firstOrNull()?.let {
                if (it.spaceName != space.spaceName) {
                    space = it.space
                }
                space = it.space
                refreshCurrentSpaceName()

                viewModel.getBluetoothPairingMode(space.spaceId)
                viewModel.getBluetoothConnectedDeviceInfo(space.spaceId)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the possibly refreshed space so that onCreate restores it instead of the original
        // argument.
        outState.putParcelable(EXTRA_SPACE, space)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragment_space_settings_devices_list?.layoutManager = LinearLayoutManager(requireActivityContext())
		nodesAdapter = NodesAdapter(this)
		fragment_space_settings_devices_list?.adapter = nodesAdapter

		pairedBluetoothDevicesAdapter = PairedBluetoothDevicesAdapter(requireActivityContext(), this)

        fragment_space_settings_bluetooth_devices_list?.adapter = pairedBluetoothDevicesAdapter
		fragment_space_settings_bluetooth_devices_list?.layoutManager = LinearLayoutManager(requireActivityContext())

		// Swiping a paired-device row removes it through CustomSwipeHandler.
		fragment_space_settings_bluetooth_devices_list?.let {
			val swipeHandler = CustomSwipeHandler()
			val itemTouchHelper = ItemTouchHelper(swipeHandler)
			itemTouchHelper.attachToRecyclerView(it)
		}

        // Each button is wrapped in DelayedClickListener; tapping the space name opens the
        // change-space list for this space.
        DelayedClickListener(fragment_space_settings_space_value, View.OnClickListener {
            launch(Dispatchers.Main) { spaceNameClicked() }
        })

        DelayedClickListener(fragment_space_settings_pair_bluetooth_device, View.OnClickListener {
            pairBluetoothDeviceClicked()
        })

        DelayedClickListener(fragment_space_settings_add_product, View.OnClickListener {
            launch (Dispatchers.Main) { router.showSelectDeviceFragment() }
        })

        // Tapping the connected-device row asks the view model to disconnect Bluetooth in this
        // space.
        DelayedClickListener(fragment_space_settings_connected_device, View.OnClickListener {
            launch(Dispatchers.Main) { viewModel.disconnectBluetoothIn(space.spaceId) }
        })
    }

    /**
     * Hands the same instance to HomeFragment, which works with the HomeViewModel type.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    private suspend fun spaceNameClicked() = withContext(Dispatchers.Main) {
        log("spaceNameClicked()")
        router.showChangeSpaceListFragment(space)
    }

    private fun pairBluetoothDeviceClicked() {
        log("pairBluetoothDeviceClicked()")
        // The flag is set before the request so that the device info reply that follows is shown
        // in the connected-device row.
        triggeredPairingMode = true
        launch(Dispatchers.Main) { viewModel.startBluetoothPairingMode(space.spaceId) }
    }

    private suspend fun handleChannelEvent(event: NodeEvent<ChannelDetail>): Unit = withContext(Dispatchers.Default) {
        log("handleChannelEvent(event = $event)")
        // Removed events carry no channel to show, so they are dropped.
        if (event is NodeEvent.Removed) return@withContext

        // Only Duo nodes in this space count. For those, a front-left or front-right channel in
        // the event marks that Duo channel as set in the adapter, and any other channel changes
        // nothing.
        viewModel.nodesRepository.getNodeWithId(event.nodeId)?.let { node ->
            if (!node.isDuo()) return@let
            if (node.spaceId != space.spaceId) return@let

            if (event.value.channel == Node.CHANNEL_FRONT_LEFT) {
                nodesAdapter?.setDuoLeftChannel(true)
            } else if (event.value.channel == Node.CHANNEL_FRONT_RIGHT) {
                nodesAdapter?.setDuoRightChannel(true)
            }
        }
    }

    private suspend fun handleBluetoothPairingEvent(event: NodeEvent<BluetoothPairingStatus>) {
        log("handleBluetoothPairingEvent(event = $event)")
        if (event is NodeEvent.Removed) return

        // Events from nodes in other spaces are ignored.
        val shouldShow = viewModel.isNodeIdInSpaceId(event.nodeId, space.spaceId)
        if (!shouldShow) return

		withContext(Dispatchers.Main) {
			// Any status other than PairingMode counts as leaving pairing mode, so the pair button
			// is shown again.
			val entered = event.value is BluetoothPairingStatus.PairingMode

			showPairingEnabled(entered)

			// Device info is shown only in reply to a pairing this screen started; the label is
			// filled before the row is made visible.
			if (event.value is BluetoothPairingStatus.PairingDeviceInfo && triggeredPairingMode) {
				triggeredPairingMode = false
				val tvTitle = fragment_space_settings_connected_device_label
				tvTitle.text = event.value.displayName
				showView(fragment_space_settings_connected_device, false)
			}
		}
    }

    private suspend fun handlePrimaryMissing() = withContext(Dispatchers.Main) {
        log("handlePrimaryMissing()")
        router.clearBackStack(HomeContract.TAG_SPACE_SETTINGS)
    }

    /**
     * Shows one of the pair button and the pairing-enabled indicator and hides the other; for
     * example, true hides the button and shows the indicator.
     */
    fun showPairingEnabled(isEnabled: Boolean) {
        val viewToHide: View
        val viewToShow: View
        if (isEnabled) {
            viewToHide = fragment_space_settings_pair_bluetooth_device
            viewToShow = fragment_space_settings_bluetooth_pairing_enabled
        } else {
            viewToHide = fragment_space_settings_bluetooth_pairing_enabled
            viewToShow = fragment_space_settings_pair_bluetooth_device
        }
        hideView(viewToHide, false)
        showView(viewToShow, false)
    }

    /**
     * Removes the swiped row by its adapter position on the main dispatcher; the direction is not
     * used, so a swipe either way removes the row.
     */
    inner class CustomSwipeHandler() : PairedBluetoothDevicesAdapter.SwipeHandler(requireActivityContext()) {

		override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
			launch(Dispatchers.Main) { pairedBluetoothDevicesAdapter?.remove(viewHolder.adapterPosition) }
        }
    }

    /**
     * Writes the current space's name into both the name field and the discoverable-as text.
     */
    private suspend fun refreshCurrentSpaceName() = withContext(Dispatchers.Main) {
        log("refreshCurrentSpaceName()")

        fragment_space_settings_space_value?.text = space.spaceName.value
        fragment_space_settings_discoverable_as?.text = getString(R.string.discoverable_as_, space.spaceName.value)
    }

    suspend fun handleNodeEvent(event: Event<Node>) {
        log("handleNodeEvent(event = $event)")

        updateViewForNodes()
    }

    /**
     * Looks up the space's nodes on Dispatchers.Default, then switches to Main. There it either
     * shows the empty-space info or shows the list and passes every node to the adapter.
     */
    private suspend fun updateViewForNodes() = withContext(Dispatchers.Default) {
        val nodes = viewModel.nodesRepository.getNodesInSpaceId(space.spaceId)

		withContext(Dispatchers.Main) {
			if (nodes.isEmpty()) {
				handleEmptySpace()
			} else {
				prepareNodesView()
				nodesAdapter?.let { adapter -> nodes.forEach { adapter.addNode(it) } }
			}
		}
    }

    /**
     * Used when the space has no nodes: both lists are hidden and the info view is shown.
     */
    suspend fun handleEmptySpace() = withContext(Dispatchers.Main) {
        hideView(fragment_space_settings_devices_list, false)
        hideView(fragment_space_settings_bluetooth_devices_list, false)
        showView(fragment_space_settings_info, true)
    }

    /**
     * The opposite of handleEmptySpace for the node list: the info view is hidden and the list shown.
     */
    suspend fun prepareNodesView() = withContext(Dispatchers.Main) {
        hideView(fragment_space_settings_info, false)
        showView(fragment_space_settings_devices_list, false)
    }

    /**
     * Applies the Duo channel detail first and then the primary flag.
     */
    suspend fun updateChannelDetail(detail: ChannelDetail, hasPrimary: Boolean) {
        updateDuoChannels(detail)
        updateHasPrimary(hasPrimary)
    }

    /**
     * Bluetooth pairing is offered only when the space has a primary node with recent enough firmware.
     */
    suspend fun updateHasPrimary(hasPrimary: Boolean) = updatePairingContentVisibility(hasPrimary)

    /**
     * Builds the fragment with the space in its arguments, which onCreate requires on first
     * creation.
     */
    companion object {
        @JvmStatic
        fun newInstance(space: Space): SpaceSettingsFragment = SpaceSettingsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_SPACE, space)
            }
        }
    }

    /**
     * Lets Dagger generate an injector for this fragment, with ViewModelModule installed in its
     * scope.
     */
    @dagger.Module abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SpaceSettingsFragment
    }
}

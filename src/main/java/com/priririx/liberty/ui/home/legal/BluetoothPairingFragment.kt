/*
 * Shows Bluetooth pairing instructions for one space and closes itself when a node in that space
 * reports any status other than PairingMode. The space name comes in through the fragment
 * arguments set by newInstance and fills three text views once the view exists. The view model is
 * fetched in onAttach, and the pairing repository observer is registered in onResume and removed
 * in onPause, so events are only delivered between those two calls. Each non-null event is handled
 * in a coroutine that checks the node's space on a background dispatcher and then pops the
 * fragment on the main thread.
 */
package com.priririx.liberty.ui.home.legal

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.BluetoothPairingStatus
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothPairingFragment : HomeFragment() {

    /**
     * Assigned in onAttach; any access before attach throws because it is lateinit.
     */
    private lateinit var viewModel: BluetoothPairingViewModel

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BluetoothPairingFragment
    }

    companion object {
        @JvmStatic
        private val ARG_SPACE_NAME = "ARG_SPACE_NAME"

        @JvmStatic
        fun newInstance(spaceName : SpaceName): BluetoothPairingFragment {
            return BluetoothPairingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SPACE_NAME, spaceName)
                }
            }
        }
    }

    /**
     * Uses view!!, so calling it before the view is created or after it is destroyed throws.
     */
    override fun getAppBarLayout() = view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_bluetooth_pairing_appbar)
    override fun getLayoutRes() = R.layout.fragment_bluetooth_pairing
    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Resolved in onAttach so that viewModel is set before onViewCreated and onResume use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[BluetoothPairingViewModel::class.java]
    }

    /**
     * Both !! throw NullPointerException if the arguments or the key are missing.
     */
    private fun getSpaceName() = arguments!!.getParcelable<SpaceName>(ARG_SPACE_NAME)!!

    override fun onPause() {
        super.onPause()

        // Paired with the registration in onResume so that no pairing event can close the screen
        // while it is paused.
        viewModel.bluetoothPairingRepository.removeObserver(bluetoothPairingObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.bluetoothPairingRepository.observe(this, bluetoothPairingObserver)
    }

    /**
     * Null events are dropped, and non-null ones start a coroutine because the handler suspends.
     */
    private val bluetoothPairingObserver = Observer<NodeEvent<BluetoothPairingStatus>> { setEvent ->
        log("bluetoothPairingObserver = $setEvent")
        setEvent?.let {
            launch(Dispatchers.Main) {
                handleBluetoothPairingEvent(it)
            }
        }
    }

    // Closes this screen once a node of this space leaves pairing mode.
    private suspend fun handleBluetoothPairingEvent(event: NodeEvent<BluetoothPairingStatus>) {
        log("handleBluetoothPairingEvent(event = $event)")
        // A Removed event is ignored, so a node disappearing never closes the screen.
        if (event is NodeEvent.Removed) {
            return
        }

        val nodeId = event.nodeId
        // Suspends while the node lookup runs on Dispatchers.Default.
        val nodeIdInSpace = viewModel.isNodeIdInSpaceName(nodeId, getSpaceName())
        // Events for nodes in other spaces, or for unknown node ids, are skipped.
        if (!nodeIdInSpace) {
            return
        }

        withContext(Dispatchers.Main) {
            // For a node in this space, PairingMode keeps the screen open, and any other status
            // pops it.
            when (event.value) {
                is BluetoothPairingStatus.PairingMode -> {}
                else -> {
                    // Pops only when this fragment is on top, so a screen pushed above it is never
                    // removed.
                    if (router.getCurrentFragment() == this@BluetoothPairingFragment) {
                        router.popTopFragment()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each text is formatted with the space name, and the assignment is skipped if the layout
        // lacks that view.
        this.view!!.findViewById<LibertyTextView>(R.id.fragment_bluetooth_pairing_header)?.text=
            getString(R.string.your_space_is_now_discoverable_as_, getSpaceName().value)

        this.view!!.findViewById<LibertyTextView>(R.id.fragment_bluetooth_pairing_select_device)?.text=
                getString(R.string.select_the_space_name_from_your_bluetooth_device_list_to_pair, getSpaceName().value)

        this.view!!.findViewById<LibertyTextView>(R.id.fragment_bluetooth_pairing_listen_device)?.text=
                getString(R.string.listen_for_a_success_tone_playing_from_your_speakers_in, getSpaceName().value)
    }
}

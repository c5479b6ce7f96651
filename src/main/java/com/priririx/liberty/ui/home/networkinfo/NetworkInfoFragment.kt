/*
 * Shows network and hardware details for one node, whose id is passed in the fragment arguments.
 * In onResume the fragment registers two observers on view-model repositories and then starts
 * background fetches. Each handler ignores events for other nodes, fills label/value pairs (hiding
 * both when a value is empty) and switches the flipper to child 1. onViewCreated reads the node
 * once to set the space name, version, app bar title for its formation and play-sound button
 * visibility. Observers are removed in onPause, so handlers only run between onResume and onPause.
 */
package com.priririx.liberty.ui.home.networkinfo

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.ui.LibertyViewFlipper
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.NetworkInfo
import com.priririx.liberty.models.nodedetails.DeviceInfoDetail
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkInfoFragment : HomeFragment() {

    companion object {
        @JvmStatic
        private var ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String) = NetworkInfoFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NODE_ID, nodeId)
            }
        }
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? = view?.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)
    override fun getLayoutRes() = R.layout.fragment_network_info
    /**
     * Re-read from the arguments on every access rather than cached, so it works after the
     * fragment is recreated from saved state.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    private lateinit var viewModel: NetworkInfoViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Obtained in onAttach so it exists before onViewCreated and onResume use it;
        // ViewModelProviders scopes it to this fragment, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NetworkInfoViewModel::class.java)
    }

    /**
     * Hands the same instance to HomeFragment as its HomeViewModel.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): NetworkInfoFragment
    }

    /**
     * Observer's parameter is nullable, so null deliveries are skipped instead of reaching the
     * handler.
     */
    private val networkInfoObserver = Observer<Event<NetworkInfo>> {
        log("networkInfoObserver = $it")
        if (it != null) {
            handleNetworkInfoEvent(it)
        }
    }

    private val deviceInfoObserver = Observer<NodeEvent<DeviceInfoDetail>> {
        log("deviceInfoObserver = $it")
        if (it != null) {
            handleDeviceInfoDetailEvent(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so handlers that dereference view never run
        // while the fragment is paused.
        viewModel.networkInfoRepository.removeObserver(networkInfoObserver)
        viewModel.deviceInfoDetailRepository.removeObserver(deviceInfoObserver)
    }

    override fun onResume() {
        super.onResume()
        //set nice version name and space name
        launch(Dispatchers.Main) {
            viewModel.nodesRepository.getNodeWithId(nodeId)?.let { node ->
                view?.findViewById<LibertyTextView>(R.id.fragment_network_info_space_value)?.text = node.spaceName.value
                view?.findViewById<LibertyTextView>(R.id.fragment_network_info_version_value)?.text = node.version
            }
        }

        val networkInFoLifecycleOwner = this
        // Observers are registered before the fetches below start, so results the fetches publish
        // reach the handlers.
        viewModel.networkInfoRepository.observe(networkInFoLifecycleOwner, networkInfoObserver)
        viewModel.deviceInfoDetailRepository.observe(networkInFoLifecycleOwner, deviceInfoObserver)

        // Both fetches run in one background coroutine, node details first and network info
        // second.
        launch(Dispatchers.Default) {
            viewModel.getNodeDetails(nodeId)
            viewModel.getNetworkInfo(nodeId)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playSound = view.findViewById<FrameLayout>(R.id.fragment_network_info_play_sound)

        // Sound playback is launched on the Default dispatcher so the click handler does not block
        // the UI thread.
        DelayedClickListener(playSound, View.OnClickListener {
            launch(Dispatchers.Default) {
                viewModel.playSound(nodeId)
            }
        })

        // Picks the app bar title and play-sound visibility from the node's formation. Audio, bar,
        // bass and wedge nodes hide the button. Duo nodes show it and are titled left or right
        // speaker. If the node is not found, or matches no branch, the title and button stay as
        // they were.
        launch(Dispatchers.Main) {

            viewModel.nodesRepository.getNodeWithId(nodeId)?.let { node ->
                view.findViewById<LibertyTextView>(R.id.fragment_network_info_space_value)?.text = node.spaceName.value
                view.findViewById<LibertyTextView>(R.id.fragment_network_info_version_value)?.text = node.version

                if (node.isAudio()) {
                    hideView(playSound, false)
                    view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.formation_audio)))
                } else if (node.isBar()) {
                    hideView(playSound, false)
                    view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.formation_bar)))
                } else if (node.isDuo()) {
                    // Only the exact channel "front_left" gives the left-speaker title; any other
                    // value, including an unexpected one, falls to right speaker.
                    viewModel.channelDetailRepository.getValue(nodeId).let {
                        if (it.channel == "front_left") {
                            view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.left_speaker)))
                        } else {
                            view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.right_speaker)))
                        }
                    }
                    showView(playSound, false)
                } else if (node.isBass()) {
                    hideView(playSound, false)
                    view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.formation_bass)))
                } else if (node.isWedge()) {
                    hideView(playSound, false)
                    view.findViewById<LibertyAppBarLayout>(R.id.fragment_network_info_appbar)?.setText(getString(R.string.about_formation, getString(R.string.formation_wedge)))
                }
            }
        }
    }

    private fun handleNetworkInfoEvent(networkInfoEvent: Event<NetworkInfo>) {
        log("handleNetworkInfoEvent(event = $networkInfoEvent)")
        // Forced non-null: the handler is only reached while resumed, when the view exists.
        val view = view!!
        networkInfoEvent.value.apply {

            //If we receive a network event that doesn't belong to our node, we ignore it
            if(this.nodeId != this@NetworkInfoFragment.nodeId) return

            val connectedToValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_connected_to_value)
            val connectedToLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_connected_to_label)
            // Each field follows the same rule: an empty (or, for wifiName, null) value hides both
            // its label and value, otherwise the value text is set.
            if (wifiName.isNullOrEmpty()) {
                hideView(connectedToLabel, false)
                hideView(connectedToValue, false)
            } else {
                connectedToValue?.setText(wifiName)
            }

            val ipValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_ip_address_value)
            val ipLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_ip_address_label)
            if (this.ip.isEmpty()) {
                hideView(ipLabel, false)
                hideView(ipValue, false)
            } else {
                ipValue?.setText(ip)
            }

            val subnetValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_subnet_mask_value)
            val subnetLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_subnet_mask_label)
            if (this.subnetMask.isEmpty()) {
                hideView(subnetLabel, false)
                hideView(subnetValue, false)
            } else {
                subnetValue?.setText(this.subnetMask)
            }

            val routerValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_router_value)
            val routerLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_router_label)
            if (this.routerAddress.isEmpty()) {
                hideView(routerLabel, false)
                hideView(routerValue, false)
            } else {
                routerValue.setText(this.routerAddress)
            }

            val dnsValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_dns_value)
            val dnsLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_dns_label)
            if (this.dnsAddress.isEmpty()) {
                hideView(dnsLabel, false)
                hideView(dnsValue, false)
            } else {
                dnsValue.setText(this.dnsAddress)
            }

            //set the mac address
            val macAddressValue = view.findViewById<LibertyTextView>(R.id.fragment_network_info_mac_value)
            val macAddressLabel = view.findViewById<LibertyTextView>(R.id.fragment_network_info_mac_label)
            if (this.mac.isEmpty()) {
                hideView(macAddressLabel, false)
                hideView(macAddressValue, false)
            } else if (this.mac.length < 17) {
                if (this.wifiSignal.isNullOrEmpty()) {
                    macAddressValue?.text = getString(R.string.network_info_mac_wired, this.mac)
                } else {
                    macAddressValue?.text = getString(R.string.network_info_mac_wireless, this.mac)
                }
            } else {
                macAddressValue?.text = this.mac
            }

            var signalStrength: String
            // No Wi-Fi signal (wired or unknown) hides the signal-strength row entirely.
            if (this.wifiSignal.isNullOrEmpty()) {
                hideView(view.findViewById<LibertyTextView>(R.id.fragment_network_info_signal_strength_label), false)
                hideView(view.findViewById<LibertyTextView>(R.id.fragment_network_info_signal_strength_value), false)
            } else {
                // Takes the text before " dBm" as an integer, e.g. "-70 dBm" gives -70. Since -70
                // < -66 but not < -80, it is rated fair. Bands: below -80 poor, -80 to -67 fair,
                // -66 to -57 good, -56 and above excellent.
                val signalInt = this.wifiSignal.substring(0, this.wifiSignal.indexOf(" dBm")).toInt()
                signalStrength = when {
                    signalInt < -80 -> getString(R.string.poor)
                    signalInt < -66 -> getString(R.string.fair)
                    signalInt < -56 -> getString(R.string.good)
                    else -> getString(R.string.excellent)
                }
                view.findViewById<LibertyTextView>(R.id.fragment_network_info_signal_strength_value).text = signalStrength
            }

            // Shows child 1 only after the fields are filled; the device-info handler does the
            // same, so whichever event for this node arrives first reveals the content.
            view.findViewById<LibertyViewFlipper>(R.id.fragment_network_info_flipper)?.safeDisplayChild(1)
        }
    }

    /**
     * Fills the serial number, part number and Bluetooth address rows from a device-info event,
     * using the same hide-when-empty rule and node-id filter as the network handler.
     */
    private fun handleDeviceInfoDetailEvent(event: NodeEvent<DeviceInfoDetail>) {
        log("handleDeviceInfoDetailEvent(event = $event)")

        //If the event we got doesn't belong to the node we care about, we do nothing
        if(event.nodeId != nodeId) return

        val serial = event.value.serialNumber
        val fpNumber = event.value.fpNumber
        val btAddress = event.value.btMacAddress

        // view is forced non-null on each lookup; as with the network handler, this relies on
        // events only arriving while resumed.
        val serialValue = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_serial_value)
        val serialLabel = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_serial_label)

        val fpValue = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_part_value)
        val fpLabel = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_part_label)

        val btAddressValue = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_bluetooth_value)
        val btAddressLabel = view!!.findViewById<LibertyTextView>(R.id.fragment_network_info_bluetooth_label)

        // let only scopes the value here: an empty serial hides both its label and value rows.
        serial.let {
            if (it.isEmpty()) {
                hideView(serialLabel, false)
                hideView(serialValue, false)
            } else {
                serialValue?.text = it
            }
        }

        fpNumber.let {
            if (it.isEmpty()) {
                hideView(fpLabel, false)
                hideView(fpValue, false)
            } else {
                fpValue?.text = it
            }
        }

        btAddress.let {
            if (it.isEmpty()) {
                hideView(btAddressLabel, false)
                hideView(btAddressValue, false)
            } else {
                btAddressValue?.text = it
            }
        }
        // Same flipper switch as in handleNetworkInfoEvent, so either handler alone can reveal the
        // filled content.
        view!!.findViewById<LibertyViewFlipper>(R.id.fragment_network_info_flipper)?.safeDisplayChild(1)
    }
}

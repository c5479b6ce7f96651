/*
 * Lists the Wi-Fi networks a device reports over Bluetooth LE and lets the user pick one. The pick
 * leads to a connect screen when a password for that SSID is already stored, and to a credentials
 * screen otherwise. Scan results arrive through viewModel.networkLiveData, which is observed only
 * between onResume and onPause, and each result is appended to wifiNetworksAdapter. BLE status
 * events drive the sequence: prepareForOOBE on connection and service discovery, startWifiScan
 * after subscription, and a reconnect on disconnection unless back was pressed or the node already
 * exists on the mesh. A connect timeout ends the screen with SelectWifiBLEConnectionTimeout if BLE
 * stays disconnected, and results from child screens arrive in onActivityResult.
 */
package com.priririx.liberty.ui.home.selectwifi

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.models.Network
import com.priririx.android_liberty.models.Security
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyViewFlipper
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.WifiUtil
import com.priririx.liberty.R
import com.priririx.liberty.bluetooth.BLEController
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.adapters.WifiNetworksAdapter
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.common.fragments.BluetoothFragment
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import com.priririx.liberty.ui.home.wificredentials.WifiCredentialsFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectWifiFragment : BluetoothFragment(), WifiNetworksAdapter.Listener {
    companion object {
        /**
         * Total connect budget of 60 seconds; startConnectTimeout passes it to
         * viewModel.getRemainingTime and schedules only the delay that call returns.
         */
        private const val TIMEOUT_MS_CONNECT = 60_000L

        /**
         * Message id used only as a marker: while a message with this id is queued,
         * startConnectTimeout treats a timeout as already pending and does not reschedule it.
         */
        private const val TIMEOUT_MESSAGE_CONNECT = 1

        private const val ARG_SPACE_NAME = "ARG_SPACE_NAME"
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_MAC_ADDRESS = "ARG_MAC_ADDRESS"
        private const val ARG_IS_RIGHT_DUO = "ARG_IS_RIGHT_DUO"

        /**
         * Set as the request code on the target fragment in newInstance, so the target can tell
         * this screen's results apart.
         */
        @JvmStatic
        val REQUEST_CODE = 74521

        @JvmStatic
        fun newInstance(
            target: Fragment,
            spaceName: SpaceName,
            type: String,
            macAddress: String,
            isRightDuo: Boolean
        ): SelectWifiFragment {
            // Every value is stored in arguments, and the getters below read them with !!. A
            // fragment built without newInstance therefore throws on its first access to
            // macAddress, spaceName or type.
            return SelectWifiFragment().apply {
                setTargetFragment(target, REQUEST_CODE)
                arguments = Bundle().apply {
                    putParcelable(ARG_SPACE_NAME, spaceName)
                    putString(ARG_TYPE, type)
                    putString(ARG_MAC_ADDRESS, macAddress)
                    putBoolean(ARG_IS_RIGHT_DUO, isRightDuo)
                }
            }
        }
    }

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SelectWifiFragment
    }

    /**
     * Set in onBackPressed before the disconnect, so the Disconnected status that follows returns
     * early instead of calling connectToDevice.
     */
    private var pressedBack = false
    /**
     * Set when a child screen reports a BLE connection timeout and consumed in onResume, which
     * shows the connection-lost screen instead of resuming the scan.
     */
    private var shouldShowBLEConnectionLostFragment = false
    private lateinit var viewModel: SelectWifiViewModel
    /**
     * Created in onViewCreated and cleared in onDestroyView; handleNetworkEvent and
     * handleWifiStateChanged use ?., so events that arrive while no view exists are dropped.
     */
    private var wifiNetworksAdapter: WifiNetworksAdapter? = null

    /**
     * view!! throws if called before onViewCreated or after onDestroyView.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById(R.id.fragment_select_wifi_appbar)

    override fun getLayoutRes(): Int
        = R.layout.fragment_select_wifi

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    private val macAddress: String
        get() = arguments!!.getString(ARG_MAC_ADDRESS)!!

    /**
     * Only results from the credentials and connect screens are handled; any other request code
     * goes only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            WifiCredentialsFragment.REQUEST_CODE, ConnectWifiFragment.REQUEST_CODE -> {
                val libertyResult = LibertyResult.from(resultCode)
                when (libertyResult) {
                    // Nothing is shown here. onResume sees the flag and opens the connection-lost
                    // screen.
                    LibertyResult.ConnectWifiBLEConnectionTimeout -> {
                        shouldShowBLEConnectionLostFragment = true
                    }
                    // setResultFor closes this screen and passes the result back by clearing the
                    // back stack to TAG_SELECT_WIFI. OOBESaveSpaceFailed goes to the base
                    // setResult instead.
                    LibertyResult.UserCanceledSaveSpace, LibertyResult.SetUpLeftDuo -> setResultFor(
                        libertyResult
                    )
                    LibertyResult.OOBESaveSpaceFailed -> setResult(libertyResult)
                    LibertyResult.WifiCredentialStatusFailedToFindSSID -> {
                        // The analytics event is sent from a background coroutine while the dialog
                        // is shown at once; the two do not wait for each other.
                        launch(Dispatchers.Default) {
                            analytics.trackEvent(
                                LibertyAnalytics.getFailureEventMessage(
                                    null,
                                    null,
                                    viewModel.nodesRepository.getNodeIds(),
                                    libertyResult
                                )
                            )
                        }
                        // data!! requires the child screen to return an intent, which should carry
                        // EXTRA_SSID_NAME to name the network in the dialog.
                        OkDialog.showErrorDialogForWifiCredentialStatusFailedToFindSSID(
                            this,
                            data!!.getStringExtra(LibertyResult.EXTRA_SSID_NAME)
                        ).also { showOkDialog(it) }
                    }
                    LibertyResult.WifiCredentialStatusFailedUsingPassword -> {
                        launch(Dispatchers.Default) {
                            analytics.trackEvent(
                                LibertyAnalytics.getFailureEventMessage(
                                    null,
                                    null,
                                    viewModel.nodesRepository.getNodeIds(),
                                    libertyResult
                                )
                            )
                        }
                        OkDialog.showErrorDialogForWifiCredentialStatusFailedUsingPassword(this)
                            .also { showOkDialog(it) }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The view model is created in onAttach so it exists before onViewCreated, onResume and
        // requireViewModel use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(SelectWifiViewModel::class.java)
    }

    /**
     * The coroutine runs on Default and can finish after super.onBackPressed has returned.
     * pressedBack is set before disconnect() so the resulting Disconnected event does not trigger
     * a reconnect.
     */
    override fun onBackPressed(): Boolean {
        launch(Dispatchers.Default) {
            viewModel.stopWifiScan()
            pressedBack = true
            viewModel.libertyBLEController.disconnect()
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        wifiNetworksAdapter = null
    }

    override fun onItemClicked(item: Network) {
        // Open networks are refused with a dialog and never reach the credential lookup.
        if (item.security == Security.NONE) {
            getString(R.string.unsecure_network).also { title ->
                getString(R.string.we_only_support_networks_that_follow_the_latest_security_standards).also { message ->
                    OkDialog.newInstance(
                        this,
                        title,
                        message
                    ).also { dialog ->
                        router.showDialog(dialog, HomeContract.TAG_OK_DIALOG)
                    }
                }
            }
            return
        }

        // The stored credentials are looked up by SSID, and takeIf makes sure getString runs only
        // when the key exists. For example, if the stored object has an entry for "Home", tapping
        // "Home" goes straight to the connect screen. A null object or a missing key leads to the
        // credentials screen.
        launch(Dispatchers.Main) {
            val password =
                viewModel.encryptedCredentialsRepository.getValue()?.takeIf {
                    it.has(item.name)
                }?.getString(item.name)
            if (password != null) {
                // shouldResetTimeStarted is set to true before each router call that opens the
                // next step from this screen.
                viewModel.shouldResetTimeStarted.set(true)
                showConnectWifiFragment(item.name, password)
            } else {
                viewModel.shouldResetTimeStarted.set(true)
                router.showWifiCredentialsFragment(
                    this@SelectWifiFragment,
                    viewModel.getNodeId(),
                    macAddress,
                    item.name,
                    spaceName,
                    type,
                    isRightDuo
                )
            }
        }
    }

    /**
     * onPause undoes what onResume sets up: it stops the scan, detaches the observer and cancels
     * the timeout, so no list updates or timeout firings happen while paused.
     */
    override fun onPause() {
        super.onPause()
        launch(Dispatchers.Default) { viewModel.stopWifiScan() }
        viewModel.networkLiveData.removeObserver(networkObserver)
        stopConnectTimeOut()
    }

    override fun onResume() {
        super.onResume()

        // The early return skips observing networks and managing the timeout;
        // showBLEConnectionLostFragment clears the flag, so the next resume proceeds normally.
        if (shouldShowBLEConnectionLostFragment) {
            showBLEConnectionLostFragment()
            return
        }

        viewModel.networkLiveData.observe(this, networkObserver)

        // If BLE is already connected, any pending timeout is dropped and setup continues.
        // Otherwise the timer starts, and handleBLEStatusEvent stops it on Connected.
        if (viewModel.isBLEConnected()) {
            stopConnectTimeOut()

            launch(Dispatchers.Default) { viewModel.prepareForOOBE() }
        } else {
            startConnectTimeout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Networks already held by the view model are reused, so a recreated view shows the
        // earlier results instead of an empty list.
        val currentNetworks = viewModel.networks

        wifiNetworksAdapter = WifiNetworksAdapter(requireActivityContext(), this).apply {
            // With no networks, flipper child 1 is shown; removeLoadingState later switches to
            // child 0, which is shown at once when networks already exist.
            if (currentNetworks.isEmpty()) view.findViewById<LibertyViewFlipper>(
                R.id.fragment_select_wifi_flipper
            )?.safeDisplayChild(1) else removeLoadingState()
            addNetworks(currentNetworks)
            // Highlights the network the phone itself is on, if the adapter finds a matching SSID.
            markHomeNetwork(WifiUtil.getSSID(requireActivityContext()))
        }

        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_wifi_list)
            ?.setAdapter(wifiNetworksAdapter)
        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_wifi_list)
            ?.setLayoutManager(LinearLayoutManager(requireActivityContext()))

        if (viewModel.networks.isNotEmpty()) removeLoadingState()

        // Other Network row
        DelayedClickListener(view.findViewById<FrameLayout>(R.id.fragment_select_wifi_other_network)) {
            viewModel.shouldResetTimeStarted.set(true)
            removeDialog(HomeContract.TAG_OK_DIALOG)
            router.showWifiCredentialsFragment(
                this,
                null,
                macAddress,
                null,
                spaceName,
                type,
                isRightDuo
            )
        }
    }

    /**
     * Null values from the LiveData are ignored; each non-null value is one network to append.
     */
    private val networkObserver: Observer<Network> = object : Observer<Network> {
        override fun onChanged(network: Network?) {
            log("networkObserver = $network")
            network?.let { handleNetworkEvent(it) }
        }
    }

    /**
     * The connect call runs off the main thread. On success the timeout is restarted, so the rest
     * of the setup must fit within whatever budget getRemainingTime reports. On failure the screen
     * waits 500 ms and then closes with SelectWifiBLEConnectionTimeout.
     */
    private fun connectToDevice() {
        launch(Dispatchers.Default) {
            log("connectToDevice()")
            viewModel.connectToMacAddress(requireActivityContext(), macAddress).let { connected ->
                if (connected) {
                    startConnectTimeout()
                } else {
                    log("failed to connect")
                    delay(500)
                    setResultFor(LibertyResult.SelectWifiBLEConnectionTimeout)
                }
            }
        }
    }

    private val spaceName: SpaceName
        get() = arguments!!.getParcelable(ARG_SPACE_NAME)!!

    private val type: String
        get() = arguments!!.getString(ARG_TYPE)!!

    /**
     * Each event first hides the loading child, then appends the network to the adapter if a view
     * exists.
     */
    private fun handleNetworkEvent(network: Network) {
        removeLoadingState()
        wifiNetworksAdapter?.addItem(network)
    }

    private val isRightDuo: Boolean
        get() = arguments!!.getBoolean(ARG_IS_RIGHT_DUO)

    /**
     * view!! throws without a view; handleNetworkEvent calls this only from networkObserver, which
     * is removed in onPause.
     */
    private fun removeLoadingState() {
        view!!.findViewById<LibertyViewFlipper>(R.id.fragment_select_wifi_flipper)
            ?.safeDisplayChild(0)
    }

    /**
     * The work is posted to Main, so background coroutines such as connectToDevice and callers
     * such as the timeout runnable can use this safely.
     */
    private fun setResultFor(libertyResult: LibertyResult) {
        launch(Dispatchers.Main) {
            log("setResultFor(libertyResult = $libertyResult)")
            viewModel.shouldResetTimeStarted.set(true)
            removeDialogAndClearBackStack(
                HomeContract.TAG_OK_DIALOG,
                HomeContract.TAG_SELECT_WIFI,
                libertyResult
            )
        }
    }

    /**
     * The flag is cleared before navigating, so a later onResume does not open the connection-lost
     * screen a second time; navigation waits 250 ms.
     */
    private fun showBLEConnectionLostFragment() {
        shouldShowBLEConnectionLostFragment = false

        launch(Dispatchers.Main) {
            delay(250)
            router.showBLEConnectionLostFragment()
        }
    }

    private fun showConnectWifiFragment(ssid: String, password: String) {
        launch(Dispatchers.Main) {
            viewModel.shouldResetTimeStarted.set(true)
            removeDialog(HomeContract.TAG_OK_DIALOG)
            router.showConnectWifiFragment(
                this@SelectWifiFragment,
                null,
                macAddress,
                ssid,
                password,
                spaceName,
                type,
                isRightDuo
            )
        }
    }

    override fun handleBLEStatusEvent(bleState: BLEController.Status) {
        super.handleBLEStatusEvent(bleState)
        when (bleState) {
            BLEController.Status.Connected -> {
                stopConnectTimeOut()
                launch(Dispatchers.Default) { viewModel.prepareForOOBE() }
            }
            // If the device's node id is already in nodesRepository, BLE is disconnected on
            // Default and the save-space screen opens. prepareForOOBE is launched in parallel
            // whether or not the node is found.
            BLEController.Status.ConnectedWithNodeId -> {
                launch(Dispatchers.Main) {
                    viewModel.getNodeId()?.let { nodeId ->
                        viewModel.nodesRepository.getNodeWithId(nodeId)?.let {
                            withContext(Dispatchers.Default) {
                                viewModel.libertyBLEController.disconnect()
                            }
                            showSaveSpaceFragment(nodeId)
                        }
                    }
                }
                launch(Dispatchers.Default) { viewModel.prepareForOOBE() }
            }
            BLEController.Status.ServicesDiscovered -> {
                launch(Dispatchers.Default) { viewModel.prepareForOOBE() }
            }
            // Scanning starts only after the subscription to scan results is reported, so that
            // results have a listener when they arrive.
            BLEController.Status.SubscribedToWifiScanResults -> {
                launch(Dispatchers.Default) { viewModel.startWifiScan() }
            }
            // A disconnect leads to a reconnect unless back was pressed or the view model marked
            // the node as already on the mesh.
            BLEController.Status.Disconnected -> {
                if (pressedBack) {
                    return
                }
                if (viewModel.nodeAlreadyExistsOnMesh.get()) {
                    return
                }
                connectToDevice()
            }
        }
    }

    private fun showSaveSpaceFragment(nodeId: String) {
        launch(Dispatchers.Main) {
            viewModel.shouldResetTimeStarted.set(true)
            removeDialog(HomeContract.TAG_OK_DIALOG)
            router.showSaveSpaceFragment(
                this@SelectWifiFragment,
                nodeId,
                spaceName,
                type,
                isRightDuo,
                true
            )
        }
    }

    /**
     * When it fires, a connected link only cancels the timeout. Otherwise the screen closes with
     * SelectWifiBLEConnectionTimeout.
     */
    private val connectTimeout: Runnable = object : Runnable {
        override fun run() {
            log("connectTimeout running")
            if (viewModel.isBLEConnected()) {
                stopConnectTimeOut()
            } else {
                setResultFor(LibertyResult.SelectWifiBLEConnectionTimeout)
            }
        }
    }

    /**
     * The runnable is posted with the delay returned by getRemainingTime(60 000), then the marker
     * message is sent. Both must be queued together so stopConnectTimeOut can clear them together.
     */
    private fun startConnectTimeout() {
        log("startConnectTimeout()")
        if (hasMessages(TIMEOUT_MESSAGE_CONNECT)) {
            return
        }
        removeMessages(TIMEOUT_MESSAGE_CONNECT)
        cancelPost(connectTimeout)
        post(viewModel.getRemainingTime(TIMEOUT_MS_CONNECT), connectTimeout)
        sendMessage(TIMEOUT_MESSAGE_CONNECT)
    }

    /**
     * Removes the marker and the posted runnable, so the next startConnectTimeout schedules a
     * fresh timer.
     */
    private fun stopConnectTimeOut() {
        log("stopConnectTimeOut()")
        removeMessages(TIMEOUT_MESSAGE_CONNECT)
        cancelPost(connectTimeout)
    }

    /**
     * Event.None is ignored, and true changes nothing; only an explicit false pops the back stack
     * to TAG_SELECT_WIFI.
     */
    override fun handleBluetoothStateEvent(event: Event<Boolean>) {
        super.handleBluetoothStateEvent(event)
        when (event) {
            is Event.None -> {
                return
            }
            else -> {
                val hasBluetooth = event.value
                if (hasBluetooth.not()) {
                    clearBackStack(HomeContract.TAG_SELECT_WIFI)
                }
            }
        }
    }

    /**
     * On any Wi-Fi change the mesh check flag is reset to false, and the home network is marked
     * again using the phone's current SSID.
     */
    override fun handleWifiStateChanged(event: Event<WifiState>) {
        super.handleWifiStateChanged(event)
        viewModel.checkedForExistingNodeOnMesh.set(false)
        wifiNetworksAdapter?.markHomeNetwork(WifiUtil.getSSID(requireActivityContext()))
    }
}

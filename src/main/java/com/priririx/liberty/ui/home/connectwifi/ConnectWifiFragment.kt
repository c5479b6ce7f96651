/*
 * Drives one device onto a Wi-Fi network over Bluetooth LE during setup, then opens the save-space
 * screen for the resulting node. Bluetooth status events arrive through handleBLEStatusEvent in
 * sequence: connection and service discovery trigger prepareForOOBE, a node id triggers a mesh
 * lookup or a subscription to Wi-Fi results, and the subscription sends the SSID and password. The
 * Wi-Fi result observer, the nodes observer, onResume and the one-minute timeout can each discover
 * the node, and all of them converge on foundNode, which an atomic flag in the view model lets
 * through once. Observers and the timeout are registered in onResume and removed in onPause, so
 * they only run while the fragment is resumed.
 */
package com.priririx.liberty.ui.home.connectwifi

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.bluetooth.BLEController.Status
import com.priririx.liberty.bluetooth.BLEController.WifiStatus
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.common.fragments.BluetoothFragment
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.savespace.SaveSpaceFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectWifiFragment : BluetoothFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            target: Fragment,
            nodeId: String?,
            macAddress: String,
            ssid: String,
            password: String,
            spaceName: SpaceName,
            type: String,
            isRightDuo: Boolean
        ): ConnectWifiFragment {
            // Everything the flow needs is carried in the arguments bundle so it survives
            // recreation; the target fragment is registered with REQUEST_CODE so results set later
            // by this fragment are tagged with that code.
            val fragment = ConnectWifiFragment()
            fragment.setTargetFragment(target, REQUEST_CODE)
            val args = Bundle()
            // nodeId may be null; getNodeId then returns null and the existing-node shortcuts in
            // onResume and onViewCreated are skipped.
            args.putString(ARG_NODE_ID, nodeId)
            args.putString(ARG_SSID, ssid)
            args.putString(ARG_PASSWORD, password)
            args.putParcelable(ARG_SPACE_NAME, spaceName)
            args.putString(ARG_TYPE, type)
            args.putString(ARG_MAC_ADDRESS, macAddress)
            args.putBoolean(ARG_IS_RIGHT_DUO, isRightDuo)
            fragment.arguments = args
            return fragment
        }

        /**
         * One minute. onPause cancels this timeout and onResume posts it again, so every resume
         * restarts the full 60 s.
         */
        private const val TIMEOUT_MS_CONNECT: Long = 60000L
        /**
         * The same message id is passed to postTimeout and cancelTimeoutRunnable so the cancel
         * removes exactly this pending timeout.
         */
        private const val TIMEOUT_MESSAGE_CONNECT = 1
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_SSID = "ARG_SSID"
        private const val ARG_PASSWORD = "ARG_PASSWORD"
        private const val ARG_SPACE_NAME = "ARG_SPACE_NAME"
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_MAC_ADDRESS = "ARG_MAC_ADDRESS"
        private const val ARG_IS_RIGHT_DUO = "ARG_IS_RIGHT_DUO"
        @JvmStatic
        val REQUEST_CODE = 50128
    }

    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ConnectWifiViewModel

    private val wifiStatusObserver = Observer<WifiStatus> { status ->
        log("wifiStatusObserver = $status")
        // Null statuses are dropped rather than treated as failures.
        status?.also {
            handleWifiStatusEvent(it)
        }
    }

    private val timeoutRunnable = Runnable {
        log("connectTimeout running")
        // After the timeout the mesh is checked one last time, so a node that joined without a
        // reported status still counts as success; otherwise the screen closes with
        // ConnectWifiBLEConnectionTimeout.
        launch(Dispatchers.Default) {
            val node = viewModel.getNodeOnMesh()
            if (node != null) {
                foundNode(node)
            } else {
                removeDialogAndClearBackStack(
                    HomeContract.TAG_CONFIRMATION_DIALOG,
                    HomeContract.TAG_CONNECT_WIFI,
                    LibertyResult.ConnectWifiBLEConnectionTimeout
                )
            }
        }
    }

    private val nodesObserver = Observer<Event<Node>> { event ->
        log("nodesObserver = $event")
        // Null events are ignored; for any other event the event's contents are not read, it only
        // triggers a fresh mesh lookup in handleNodeEvent.
        if (event == null) {
            return@Observer
        }
        launch(Dispatchers.Main) {
            handleNodeEvent(event)
        }
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return requireView().findViewById(R.id.fragment_connect_wifi_appbar)
    }

    override fun handleBLEStatusEvent(bleState: Status) {
        super.handleBLEStatusEvent(bleState)
        when (bleState) {
            Status.Connected -> {
                // A new connection starts without a node id, so an id from an earlier connection
                // cannot leak into this one.
                viewModel.nodeId = null
                launch(Dispatchers.Default) {
                    viewModel.prepareForOOBE()
                }
            }
            Status.Disconnected -> {
                // handleSuccess disconnects Bluetooth itself, so a disconnect after success is
                // expected; any other disconnect clears the id and reconnects.
                if (viewModel.connectedToNetwork) {
                    log("already connected to network")
                } else {
                    viewModel.nodeId = null
                    connectToDevice()
                }
            }
            Status.ServicesDiscovered -> {
                launch(Dispatchers.Default) {
                    viewModel.prepareForOOBE()
                }
            }
            Status.ConnectedWithNodeId -> {
                // The id is copied from the controller; handleWifiStatusEvent reads it again from
                // the controller when Wi-Fi reports Connected.
                viewModel.nodeId = viewModel.libertyBLEController.nodeId
                launch(Dispatchers.Default) {
                    delay(250L)
                    val nodeOnMesh = viewModel.getNodeOnMesh()
                    log("nodeOnMesh = $nodeOnMesh")
                    // If the node is already on the mesh, credentials are never sent; only when it
                    // is absent does the flow subscribe, and the SubscribedToWifiStatusResults
                    // status then sends the SSID and password.
                    if (nodeOnMesh == null) {
                        viewModel.libertyBLEController.subscribeToWifiStatusResults()
                    } else {
                        foundNode(nodeOnMesh)
                    }
                }
            }
            Status.SubscribedToWifiStatusResults -> {
                connectToNetwork()
            }

        }
    }

    override fun handleBluetoothStateEvent(event: Event<Boolean>) {
        super.handleBluetoothStateEvent(event)
        when (event) {
            is Event.None -> {
            }
            else -> {
                // Only an explicit false (Bluetooth turned off) unwinds to the select-space
                // screen; Event.None and true leave the flow running.
                if (event.value == false) {
                    clearBackStack(HomeContract.TAG_SELECT_SPACE)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_connect_wifi
    }

    @dagger.Module
    abstract class Module {

        @Suppress("unused")
        @ContributesAndroidInjector(
            modules =
            [
                ViewModelModule::class
            ]
        )
        @FragmentScoped
        abstract fun fragment(): ConnectWifiFragment
    }

    /**
     * Any node event is a cue to query the mesh again; whatever node the event carries is not
     * used.
     */
    suspend fun handleNodeEvent(event: Event<Node>) {
        log("handleNodeEvent(event = $event)")
        val nodeOnMesh = viewModel.getNodeOnMesh()
        if (nodeOnMesh != null) {
            foundNode(nodeOnMesh)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed; the dialog's answer returns through onActivityResult with
        // ConfirmationDialog.REQUEST_CODE, where Ok cancels connecting.
        router.showDialog(ConfirmationDialog.OOBEBackInstance(this), HomeContract.TAG_CONFIRMATION_DIALOG)
        return true
    }

    override fun onPause() {
        super.onPause()
        // Removing both observers and the timeout here keeps them from acting while paused;
        // onResume adds them back.
        viewModel.nodesRepository.removeObserver(nodesObserver)
        viewModel.wifiStatusLiveData.removeObserver(wifiStatusObserver)
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_CONNECT, timeoutRunnable)
    }

    override fun onResume() {
        super.onResume()
        // If the arguments name a node the repository already holds, success is taken straight
        // away without waiting for Bluetooth.
        launch(Dispatchers.Main) {
            val nodeId = getNodeId()
            if (nodeId != null) {
                val existingNode = viewModel.nodesRepository.getNodeWithId(nodeId)
                if (existingNode != null) {
                    foundNode(existingNode)
                }
            }
        }
        viewModel.nodesRepository.observe(this, nodesObserver)
        viewModel.wifiStatusLiveData.observe(this, wifiStatusObserver)
        postTimeout(
            TIMEOUT_MESSAGE_CONNECT,
            TIMEOUT_MS_CONNECT,
            timeoutRunnable
        )
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The view model is scoped to this fragment, so its flags such as connectedToNetwork and
        // foundNode persist across configuration changes.
        this.viewModel =
                ViewModelProviders.of(this, viewModelFactory).get(ConnectWifiViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = LibertyResult.from(resultCode)
        when (requestCode) {
            // From the save-space screen, only these three results are passed on to this
            // fragment's own target; every other result is ignored.
            SaveSpaceFragment.REQUEST_CODE -> {
                when (result) {
                    LibertyResult.OOBESaveSpaceFailed,
                    LibertyResult.UserCanceledSaveSpace,
                    LibertyResult.SetUpLeftDuo -> {
                        setResult(result)
                    }
                    else -> {
                    }
                }
            }
            ConfirmationDialog.REQUEST_CODE -> {
                when (result) {
                    LibertyResult.Ok -> {
                        cancelConnecting()
                    }
                    else -> {
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State is reset only on first creation; after recreation connectedToNetwork is kept so a
        // later disconnect is not mistaken for a failure.
        if (savedInstanceState == null) {
            viewModel.connectedToNetwork = false
            viewModel.nodeId = null
        }
        launch(Dispatchers.Main) {
            val nodeId = getNodeId()
            if (nodeId != null) {
                val node = viewModel.nodesRepository.getNodeWithId(nodeId)
                if (node != null) {
                    // A node that is already known skips the header setup and goes directly to
                    // saving the space.
                    showSaveSpaceFragment(nodeId, node.type)
                    return@launch
                }
            }
            val type = getType()
            val header = requireView().findViewById<LibertyTextView>(R.id.fragment_connect_wifi_header)
            // For example, type Node.TYPE_ST1 selects formation_duo, which is inserted into the
            // adding_your_formation_to_your_home header; any unlisted type throws.
            val formationType = when (type) {
                Node.TYPE_CONNECT -> R.string.formation_audio
                Node.TYPE_ST1 -> R.string.formation_duo
                Node.TYPE_PS1 -> R.string.formation_wedge
                Node.TYPE_SB1 -> R.string.formation_bar
                Node.TYPE_SW1 -> R.string.formation_bass
                else -> throw IllegalStateException("Unknown type -- " + getType())
            }
            header?.text = getString(R.string.adding_your_formation_to_your_home, getString(formationType))
        }
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    private fun connectToDevice() {
        launch(Dispatchers.Default) {
            log("connectToDevice()")
            val connected = viewModel.connect(getMacAddress())
            // On failure it waits 500 ms, then closes the dialog and this screen with
            // ConnectWifiBLEConnectionTimeout.
            if (!connected) {
                log("failed to connect")
                delay(500L)
                removeDialogAndClearBackStack(
                    HomeContract.TAG_CONFIRMATION_DIALOG,
                    HomeContract.TAG_CONNECT_WIFI,
                    LibertyResult.ConnectWifiBLEConnectionTimeout
                )
            }
        }
    }

    private fun cancelConnecting() {
        launch(Dispatchers.Main) {
            log("cancelConnecting()")
            // The back-stack target depends on what is showing: the select-Wi-Fi screen is checked
            // first, then the credentials screen, otherwise this fragment's own tag is used.
            when {
                router.isShowingFragment(HomeContract.TAG_SELECT_WIFI) -> {
                    removeDialogAndClearBackStack(
                        HomeContract.TAG_CONFIRMATION_DIALOG,
                        HomeContract.TAG_SELECT_WIFI
                    )
                }
                router.isShowingFragment(HomeContract.TAG_WIFI_CREDENTIALS) -> {
                    removeDialogAndClearBackStack(
                        HomeContract.TAG_CONFIRMATION_DIALOG,
                        HomeContract.TAG_WIFI_CREDENTIALS
                    )
                }
                else -> {
                    removeDialogAndClearBackStack(
                        HomeContract.TAG_CONFIRMATION_DIALOG,
                        HomeContract.TAG_CONNECT_WIFI
                    )
                }
            }
        }
    }

    private fun connectToNetwork() {
        log("connectToNetwork()")
        launch(Dispatchers.Default) {
            // Credentials are read from the arguments at call time; the outcome comes back through
            // wifiStatusLiveData.
            viewModel.connectToNetwork(getSSID(), getPassword())
        }
    }

    private fun foundNode(node: Node) {
        log("foundNode(node = $node)")
        // ensure we don't process this node for network association twice
        if (viewModel.foundNode.getAndSet(true)) {
            return
        }
        handleSuccess()
        showSaveSpaceFragment(node.nodeId, node.type)
    }

    private fun getSpaceName(): SpaceName {
        // The non-null assertions throw if the fragment was not created through newInstance.
        return arguments!!.getParcelable<SpaceName>(ARG_SPACE_NAME)!!
    }

    private fun getSSID(): String {
        return arguments!!.getString(ARG_SSID)!!
    }

    private fun getMacAddress(): String {
        return arguments!!.getString(ARG_MAC_ADDRESS)!!
    }

    private fun getPassword(): String {
        return arguments!!.getString(ARG_PASSWORD)!!
    }

    private fun getType(): String {
        return arguments!!.getString(ARG_TYPE)!!
    }

    private fun isRightDuo(): Boolean {
        // getBoolean yields false when the key is absent.
        return arguments!!.getBoolean(ARG_IS_RIGHT_DUO)
    }

    private fun getNodeId(): String? {
        // Unlike the other getters this one may return null, because newInstance accepts a null
        // node id.
        return arguments!!.getString(ARG_NODE_ID)
    }

    private fun showSaveSpaceFragment(nodeId: String, type: String) {
        launch(Dispatchers.Main) {
            log("showSaveSpaceFragment(nodeId = $nodeId, type = $type)")
            // Any open confirmation dialog is removed first so it is not left over the save-space
            // screen.
            removeDialog(HomeContract.TAG_CONFIRMATION_DIALOG)
            router.showSaveSpaceFragment(
                this@ConnectWifiFragment, nodeId, getSpaceName(), type, isRightDuo()
            )
        }
    }

    private fun handleFailureStatus(result: LibertyResult) {
        log("handleFailureStatus(libertyResult = $result)")
        launch(Dispatchers.Main) {
            val data = Intent()
            // The SSID travels back in the result Intent and the stored credentials are cleared
            // with nulls, so the failed pair is never kept.
            data.putExtra(LibertyResult.EXTRA_SSID_NAME, getSSID())
            viewModel.updateCredentials(null, null)
            removeDialogAndClearBackStack(
                HomeContract.TAG_CONFIRMATION_DIALOG,
                HomeContract.TAG_CONNECT_WIFI,
                result,
                data
            )
        }
    }

    private fun handleSuccess() {
        log("handleSuccess")
        // Setting connectedToNetwork before the disconnect below makes the resulting Disconnected
        // status be logged instead of triggering a reconnect.
        viewModel.connectedToNetwork = true
        viewModel.updateCredentials(getSSID(), getPassword())
        launch(Dispatchers.Default) {
            viewModel.libertyBLEController.disconnect()
        }
    }

    private fun handleWifiStatusEvent(status: WifiStatus) {
        log("handleWifiStatusEvent(status = $status)")
        val result = when (status) {
            WifiStatus.Connected -> {
                // Connected without a node id on the controller throws instead of proceeding with
                // a missing id.
                val nodeId = viewModel.libertyBLEController.nodeId
                    ?: throw IllegalStateException("missing node id")
                handleSuccess()

                // track network association
                launch(Dispatchers.Default) {
                    analytics.trackEvent(
                        LibertyAnalytics.getNetworkAssociationEventMessage(
                            getSSID(),
                            nodeId,
                            viewModel.nodesRepository.getNodeIds()
                        )
                    )

                    // only search for node after network association analytics tracked
                    val existingNode = viewModel.nodesRepository.getNodeWithId(nodeId)
                    if (existingNode != null) {
                        foundNode(existingNode)
                    }
                }
                // Returning here skips handleFailureStatus; success continues only through
                // foundNode.
                return
            }
            // NoNetwork and BadSSID map to failing to find the SSID; every other non-Connected
            // status is reported as a password failure.
            WifiStatus.NoNetwork,
            WifiStatus.BadSSID -> {
                LibertyResult.WifiCredentialStatusFailedToFindSSID
            }
            else -> {
                LibertyResult.WifiCredentialStatusFailedUsingPassword
            }
        }
        handleFailureStatus(result)
    }
}

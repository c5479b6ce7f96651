/*
 * Runs a setup screen that scans Bluetooth LE advertisements for one device type, connects to the
 * first match, reads its node id, and then opens a save-space, connect-Wi-Fi or select-Wi-Fi
 * screen. Observers added in onResume and removed in onPause pass advertisements and Bluetooth
 * events to coroutines on Dispatchers.Default. BLE status events then drive the chain connect,
 * discover services, read node id, with bounded reconnect retries whose counter lives in
 * AddDeviceViewModel. The type argument decides which header, image and trio of connection-state
 * views are used, and all view work hops to Dispatchers.Main. Results from child screens come back
 * through onActivityResult as LibertyResult values, which show dialogs, unwind the back stack, or
 * switch duo setup to the right-speaker views.
 */
package com.priririx.liberty.ui.home.adddevice

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.LocationPermission
import com.priririx.android_liberty.utils.WifiUtil
import com.priririx.liberty.R
import com.priririx.liberty.bluetooth.BLEController.Status
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.common.fragments.BluetoothFragment
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import com.priririx.liberty.ui.home.savespace.SaveSpaceFragment
import com.priririx.liberty.ui.home.selectwifi.SelectWifiFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides being the screen, the fragment is the Retrofit callback that handleWifiStateChanged
 * passes to viewModel.getCredentialsFromDevice. Both callback methods end in
 * setEncryptedCredentialsValue, with either the body text or null.
 */
class AddDeviceFragment : BluetoothFragment(), Callback<ResponseBody> {

    companion object {

        /**
         * Request code that newInstance registers with setTargetFragment for the calling fragment.
         */
        @JvmStatic
        val REQUEST_CODE = 9804
        /**
         * Bundle keys written by newInstance and read back by the spaceName, type and isRightDuo
         * getters.
         */
        @JvmStatic
        private val ARG_SPACE_NAME =
            "ARG_SPACE_NAME"
        @JvmStatic
        private val ARG_TYPE =
            "ARG_TYPE"
        @JvmStatic
        private val ARG_IS_RIGHT_DUO =
            "ARG_IS_RIGHT_DUO"

        /**
         * Only supported way to build this fragment. The spaceName and type getters unwrap their
         * arguments with !!, so an instance without these arguments throws NullPointerException on
         * first access.
         */
        @JvmStatic
        fun newInstance(
            target: Fragment,
            type: String,
            spaceName: SpaceName,
            isRightDuo: Boolean
        ): AddDeviceFragment {
            val retval = AddDeviceFragment()
            retval.setTargetFragment(target,
                REQUEST_CODE
            )

            val args = Bundle()
            args.putString(
                ARG_TYPE,
                type
            )
            args.putParcelable(
                ARG_SPACE_NAME,
                spaceName
            )
            args.putBoolean(
                ARG_IS_RIGHT_DUO,
                isRightDuo
            )
            retval.arguments = args

            return retval
        }
    }

    /**
     * Layout that holds every view id this fragment looks up, for all five device types.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_add_device

    /**
     * Read from the arguments on each access rather than cached. It is passed unchanged to the
     * save-space, select-Wi-Fi and connect-Wi-Fi routes.
     */
    private val spaceName: SpaceName
        get() {
            return arguments!!.getParcelable(
                ARG_SPACE_NAME
            )!!
        }

    /**
     * Must be one of the five Node.TYPE_* constants. Any other value makes onViewCreated throw
     * IllegalArgumentException, which happens before onResume starts scanning.
     */
    private val type: String
        get() {
            return arguments!!.getString(
                ARG_TYPE
            )!!
        }

    /**
     * viewModel.setUpLeftDuo overrides the argument. For example, a fragment built with isRightDuo
     * = false returns true here once handleSetLeftDuoResult has set the flag, so the header and
     * state views switch to the right-speaker set. Reading it before onAttach fails because
     * viewModel is still uninitialised.
     */
    private val isRightDuo: Boolean
        get() {
            return if (viewModel.setUpLeftDuo) {
                true
            } else {
                arguments!!.getBoolean(
                    ARG_IS_RIGHT_DUO
                )
            }
        }

    /**
     * Assigned in onAttach. Every handler and the isRightDuo getter read it, so none of them may
     * run before attachment.
     */
    private lateinit var viewModel: AddDeviceViewModel

    /**
     * Gives the base class the same instance, typed as HomeViewModel.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return requireView().findViewById(R.id.fragment_add_device_appbar)
    }

    /**
     * The disconnect runs in a separate coroutine that is not awaited. The base result is returned
     * at once, while the BLE link may still be closing.
     */
    override fun onBackPressed(): Boolean {
        launch(Dispatchers.Default) {
            viewModel.libertyBLEController.disconnect()
        }

        return super.onBackPressed()
    }

    /**
     * The body is read into a string before the coroutine starts. Retrofit gives a null body for
     * unsuccessful HTTP statuses, so those store null as well.
     */
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        val encryptedCredentials = response.body()?.string()
        launch(Dispatchers.Default) {
            viewModel.setEncryptedCredentialsValue(
                encryptedCredentials
            )
        }
    }

    /**
     * A failed request stores null, the same value onResponse stores when there is no body.
     */
    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        launch(Dispatchers.Default) {
            viewModel.setEncryptedCredentialsValue(
                null
            )
        }
    }

    /**
     * Only results carrying one of the three child request codes are acted on. Every other code
     * just reaches super. The result code is turned into a LibertyResult and handled in a Default
     * coroutine, with dialogs pushed onto Main.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        launch(Dispatchers.Default) {
            when (requestCode) {
                SelectWifiFragment.REQUEST_CODE, ConnectWifiFragment.REQUEST_CODE, SaveSpaceFragment.REQUEST_CODE -> {
                    when (val result = LibertyResult.from(
                        resultCode
                    )) {
                        // A BLE timeout reported by either Wi-Fi screen leads to the
                        // connection-lost screen.
                        LibertyResult.ConnectWifiBLEConnectionTimeout, LibertyResult.SelectWifiBLEConnectionTimeout -> {
                            showBLEConnectionLostFragment(
                                result
                            )
                        }
                        // A failed or user-cancelled save unwinds the back stack through
                        // handleSpaceResult, which forwards the result.
                        LibertyResult.OOBESaveSpaceFailed, LibertyResult.UserCanceledSaveSpace -> {
                            handleSpaceResult(
                                result
                            )
                        }
                        // After the left speaker of a duo is done, the same screen is reused for
                        // the right speaker.
                        LibertyResult.SetUpLeftDuo -> {
                            handleSetLeftDuoResult()
                        }
                        // The analytics event gets the repository's node ids and no other context.
                        // The dialog then reads the SSID from the result intent, so this branch
                        // expects non-null data carrying EXTRA_SSID_NAME.
                        LibertyResult.WifiCredentialStatusFailedToFindSSID -> {
                            val analyticsEvent = LibertyAnalytics.getFailureEventMessage(
                                null,
                                null,
                                viewModel.nodesRepository.getNodeIds(),
                                result
                            )

                            analytics.trackEvent(
                                analyticsEvent
                            )

                            withContext(Dispatchers.Main) {
                                showOkDialog(
                                    OkDialog.showErrorDialogForWifiCredentialStatusFailedToFindSSID(
                                        target = this@AddDeviceFragment,
                                        ssid = data!!.getStringExtra(
                                            LibertyResult.EXTRA_SSID_NAME
                                        )
                                    )
                                )
                            }
                        }
                        // Same analytics path as the SSID case, but this dialog needs no extra
                        // from the intent.
                        LibertyResult.WifiCredentialStatusFailedUsingPassword -> {
                            val analyticsEvent = LibertyAnalytics.getFailureEventMessage(
                                null,
                                null,
                                viewModel.nodesRepository.getNodeIds(),
                                result
                            )

                            analytics.trackEvent(
                                analyticsEvent
                            )

                            withContext(Dispatchers.Main) {
                                showOkDialog(
                                    OkDialog.showErrorDialogForWifiCredentialStatusFailedUsingPassword(
                                        target = this@AddDeviceFragment
                                    )
                                )
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * The view model is fetched here, scoped to this fragment, so it exists before onViewCreated
     * and onResume use it.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        viewModel =
                ViewModelProviders.of(this, viewModelFactory).get(
                    AddDeviceViewModel::class.java
                )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh creation drops an existing BLE connection. After recreation the connection
        // is kept, so onResume can restore the connecting or connected views from the controller's
        // flags.
        if (savedInstanceState == null) {
            launch(Dispatchers.Default) {
                viewModel.libertyBLEController.disconnect()
            }
        }

        // Sets the header text and reveals the matching device image. ST1 differs because its text
        // depends on isRightDuo.
        when (type) {
            Node.TYPE_CONNECT -> {
                requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text = getString(
                    R.string.press_the_form_button_on_your_formation_,
                    getString(R.string.formation_audio)
                )
                requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_image)?.visibility = View.VISIBLE
            }
            // Shares its logic with handleSetLeftDuoResult, so a later duo switch redraws the
            // header the same way.
            Node.TYPE_ST1 -> {
                updateHeaderForDuo()
            }
            Node.TYPE_PS1 -> {
                requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text = getString(
                    R.string.press_the_form_button_on_your_formation_,
                    getString(R.string.formation_wedge)
                )
                requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_image)?.visibility = View.VISIBLE
            }
            Node.TYPE_SB1 -> {
                requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text = getString(
                    R.string.press_the_form_button_on_your_formation_,
                    getString(R.string.formation_bar)
                )
                requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_image)?.visibility = View.VISIBLE
            }
            Node.TYPE_SW1 -> {
                requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text = getString(
                    R.string.press_the_form_button_on_your_formation_,
                    getString(R.string.formation_bass)
                )
                requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_image)?.visibility = View.VISIBLE
            }
            else -> {
                throw IllegalArgumentException(
                    "Unsupported type"
                )
            }
        }
    }

    /**
     * Pairs with onResume. Observers are removed so no advertisement or Bluetooth event is handled
     * while paused, and the scanner stop is launched without waiting.
     */
    override fun onPause() {
        super.onPause()
        launch(Dispatchers.Default) {
            stopScanner()
        }

        viewModel.libertyAdvertisementLiveData.removeObserver(
            libertyAdvertisementObserver
        )
        viewModel.bluetoothRepository.removeObserver(
            bluetoothObserver
        )
    }

    /**
     * Observers are registered with this fragment as lifecycle owner before scanning starts. The
     * views are then resynced with the controller's current state, which may date from before a
     * pause.
     */
    override fun onResume() {
        super.onResume()
        viewModel.libertyAdvertisementLiveData.observe(
            this,
            libertyAdvertisementObserver
        )
        viewModel.bluetoothRepository.observe(
            this,
            bluetoothObserver
        )
        launch(Dispatchers.Default) {
            startScanner()

            viewModel.libertyBLEController.run {
                // Checks run in this order. For example, isConnecting false, isConnected true and
                // isNodeIdRead false falls to the third branch and shows the connecting views.
                // Only a connection whose node id has been read shows the connected views.
                when {
                    isConnecting -> {
                        showConnectingState()
                    }
                    !isConnected -> {
                        showDisconnectedState()
                    }
                    !isNodeIdRead -> {
                        showConnectingState()
                    }
                    else -> {
                        showConnectedState()
                    }
                }
            }
        }
    }

    /**
     * Returns without scanning when location permission is missing. No permission prompt is made
     * here, so the screen then waits with no results.
     */
    private suspend fun startScanner() = withContext(Dispatchers.Default) {
        log("startScanner()")

        if (!LocationPermission.checkPermission(
                requireActivityContext()
            )
        ) {
            return@withContext
        }

        viewModel.startScanner()
    }

    /**
     * Unlike startScanner, this makes no permission check before calling the view model.
     */
    private suspend fun stopScanner() = withContext(Dispatchers.Default) {
        log("stopScanner()")

        viewModel.stopScanner()
    }

    /**
     * Null emissions are skipped. Each advertisement gets its own coroutine, so several can be
     * handled at once.
     */
    private val libertyAdvertisementObserver =
            Observer<LibertyAdvertisement> {
                log("libertyAdvertisementObserver = $it")
                if (it != null) {
                    launch(Dispatchers.Default) {
                        handleLibertyAdvertisementEvent(
                            it
                        )
                    }
                }
            }

    /**
     * Advertisements for a different device kind are dropped silently. An unsupported type throws
     * inside the launched coroutine.
     */
    private suspend fun handleLibertyAdvertisementEvent(
        libertyAdvertisement: LibertyAdvertisement
    ) = withContext(Dispatchers.Default) {
        log("handleLibertyAdvertisement(libertyAdvertisement: $libertyAdvertisement)")

        when (type) {
            Node.TYPE_CONNECT -> {
                if (libertyAdvertisement.isAudio()) {
                    foundValidAdvertisement(
                        libertyAdvertisement
                    )
                }
            }
            Node.TYPE_ST1 -> {
                if (libertyAdvertisement.isDuo()) {
                    foundValidAdvertisement(
                        libertyAdvertisement
                    )
                }
            }
            Node.TYPE_PS1 -> {
                if (libertyAdvertisement.isWedge()) {
                    foundValidAdvertisement(
                        libertyAdvertisement
                    )
                }
            }
            Node.TYPE_SB1 -> {
                if (libertyAdvertisement.isBar()) {
                    foundValidAdvertisement(
                        libertyAdvertisement
                    )
                }
            }
            Node.TYPE_SW1 -> {
                if (libertyAdvertisement.isBass()) {
                    foundValidAdvertisement(
                        libertyAdvertisement
                    )
                }
            }
            else -> {
                throw IllegalArgumentException(
                    "Unsupported type $type."
                )
            }
        }
    }

    /**
     * The connecting views are shown and the retry counter is reset before connecting, so each
     * newly found device starts with the full retry allowance in handleBLEStatusEvent.
     */
    private suspend fun foundValidAdvertisement(
        libertyAdvertisement: LibertyAdvertisement
    ) = withContext(Dispatchers.Default) {
        log("foundValidAdvertisement(libertyAdvertisement: $libertyAdvertisement)")

        showConnectingState()

        viewModel.retries = 0

        viewModel.connect(
            libertyAdvertisement.address
        )
    }

    /**
     * Same null filtering and per-event coroutine as the advertisement observer.
     */
    private val bluetoothObserver =
            Observer<Event<Boolean>> {
                log("bluetoothObserver = $it")
                if (it != null) {
                    launch(Dispatchers.Default) {
                        handleBluetoothEvent(
                            it
                        )
                    }
                }
            }

    /**
     * Event.None is ignored. Any other event is assumed to carry a non-null Boolean, and a false
     * value clears the back stack to TAG_SELECT_SPACE on Main.
     */
    private suspend fun handleBluetoothEvent(
        event: Event<Boolean>
    ) = withContext(Dispatchers.Default) {
        if (event is Event.None) {
            return@withContext
        }

        if (!(event.value!!)) {
            withContext(Dispatchers.Main) {
                clearBackStack(
                    HomeContract.TAG_SELECT_SPACE
                )
            }
        }
    }

    /**
     * BLE state machine after the base class has handled the status. Connected leads to discover,
     * ServicesDiscovered to readNodeId, and ConnectedWithNodeId to routing. Disconnected either
     * retries the last address or shows the disconnected views.
     */
    override fun handleBLEStatusEvent(
        bleState: Status
    ) {
        super.handleBLEStatusEvent(
            bleState
        )

        when (bleState) {
            Status.Connected -> {
                viewModel.libertyBLEController.discover()
            }
            Status.Disconnected -> {
                // If the limit were 3, a disconnect with retries at 2 would retry and raise
                // retries to 3, and the next disconnect would take this branch. Clearing
                // lastMacAddress makes any further disconnect take the unknown-address branch
                // until a new advertisement is found.
                if (viewModel.retries >= AddDeviceViewModel.MAX_RETRIES) {
                    log("reached maximum retries")
                    viewModel.lastMacAddress = null
                    viewModel.retries = 0
                    launch(Dispatchers.Main) {
                        showDisconnectedState()
                    }
                } else {
                    // A retry is possible only while the view model still holds an address. It is
                    // cleared on giving up and once the node id is read.
                    val macAddress = viewModel.lastMacAddress
                    if (macAddress != null) {
                        viewModel.retries += 1
                        // Reconnect to the last known device after a short pause
                        launch(Dispatchers.Default) {
                            log("retrying connection to $macAddress")
                            delay(
                                350
                            )
                            viewModel.connect(
                                macAddress
                            )
                        }
                    } else {
                        log("unknown last mac address")
                        launch(Dispatchers.Main) {
                            showDisconnectedState()
                        }
                    }
                }
            }
            // The node id is read only after services are discovered, keeping the order connect,
            // discover, read.
            Status.ServicesDiscovered -> {
                launch(Dispatchers.Default) {
                    viewModel.libertyBLEController.readNodeId()
                }
            }
            // Clearing lastMacAddress means a disconnect after success no longer triggers a
            // reconnect. The node id and address are captured now, before the 550 ms pause that
            // keeps the connected views on screen before navigation. The code treats a missing
            // value as an illegal state and throws.
            Status.ConnectedWithNodeId -> {
                launch(Dispatchers.Main) {
                    showConnectedState()
                }

                viewModel.lastMacAddress = null

                val nodeId = viewModel.libertyBLEController.nodeId
                    ?: throw IllegalStateException(
                        "Should have node id"
                    )
                val macAddress = viewModel.libertyBLEController.macAddress
                    ?: throw IllegalStateException(
                        "Should have mac address"
                    )

                launch(Dispatchers.Main) {
                    delay(
                        550
                    )
                    connectedWithNodeId(
                        macAddress = macAddress,
                        nodeId = nodeId
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Routes by what is already known. A node already in the repository goes to save-space.
     * Otherwise, credentials held in viewModel.wifiCredentials go straight to connect-Wi-Fi.
     * Failing both, the device's current SSID is looked up in the encrypted-credentials value.
     */
    private suspend fun connectedWithNodeId(
        macAddress: String,
        nodeId: String
    ) = withContext(Dispatchers.Default) {
        val node = viewModel.nodesRepository.getNodeWithId(
            nodeId
        )
        if (node != null) {
            // The BLE link is dropped before save-space, which receives the node id but not the
            // MAC address.
            viewModel.libertyBLEController.disconnect()

            withContext(Dispatchers.Main) {
                router.showSaveSpaceFragment(
                    targetFragment = this@AddDeviceFragment,
                    nodeId = nodeId,
                    spaceName = spaceName,
                    type = type,
                    isRightDuo = isRightDuo,
                    withAnimation = true
                )
            }
        } else if (viewModel.wifiCredentials.ssid != null && viewModel.wifiCredentials.password != null) {
            showConnectWifiFragment(
                macAddress,
                viewModel.wifiCredentials.ssid!!,
                viewModel.wifiCredentials.password!!
            )
        } else {
            val encryptedCredentialsRepositoryValue =
                viewModel.encryptedCredentialsRepository.getValue()
            // The phone's SSID is queried only when a stored credentials value exists. The lookup
            // uses that SSID as a key: if the value has a key "Home" and the phone reports "Home",
            // connect-Wi-Fi opens with its stored password. An unknown SSID, or no SSID at all,
            // opens select-Wi-Fi.
            val ssid = if (encryptedCredentialsRepositoryValue != null) {
                WifiUtil.getSSID(
                    requireActivityContext()
                )
            } else {
                null
            }

            if (encryptedCredentialsRepositoryValue == null || ssid == null) {
                showSelectWifiFragment(
                    macAddress
                )
            } else if (encryptedCredentialsRepositoryValue.has(
                    ssid
                )) {
                showConnectWifiFragment(
                    macAddress = macAddress,
                    ssid = ssid,
                    password = encryptedCredentialsRepositoryValue.getString(
                        ssid
                    )
                )
            } else {
                showSelectWifiFragment(
                    macAddress
                )
            }
        }
    }

    /**
     * Navigates to the connection-lost screen on Main, whichever timeout result was passed in.
     */
    private suspend fun showBLEConnectionLostFragment(
        libertyResult: LibertyResult
    ) = withContext(Dispatchers.Main) {
        router.showBLEConnectionLostFragment()
    }

    /**
     * Only the MAC address identifies the device here. The user picks the network on the next
     * screen.
     */
    private suspend fun showSelectWifiFragment(
        macAddress: String
    ) = withContext(Dispatchers.Main) {
        router.showSelectWifiFragment(
            target = this@AddDeviceFragment,
            spaceName = spaceName,
            type = type,
            macAddress = macAddress,
            isRightDuo = isRightDuo
        )
    }

    /**
     * nodeId is passed as null on this route, with the MAC address as the device identifier.
     */
    private suspend fun showConnectWifiFragment(
        macAddress: String,
        ssid: String,
        password: String
    ) = withContext(Dispatchers.Main) {
        router.showConnectWifiFragment(
            this@AddDeviceFragment,
            nodeId = null,
            macAddress = macAddress,
            ssid = ssid,
            password = password,
            spaceName = spaceName,
            type = type,
            isRightDuo = isRightDuo
        )
    }

    /**
     * After the base class has handled the event, each Wi-Fi state change starts a new credentials
     * request. Its outcome comes back through onResponse or onFailure.
     */
    override fun handleWifiStateChanged(
        event: Event<WifiState>
    ) {
        super.handleWifiStateChanged(
            event
        )

        launch(Dispatchers.Default) {
            viewModel.getCredentialsFromDevice(
                this@AddDeviceFragment
            )
        }
    }

    /**
     * Each type has three state views: a connected image, a strummer layout and a liberty image.
     * Connecting shows only the strummer layout. For ST1, isRightDuo picks the right or left trio.
     * An unsupported type changes nothing, since this when has no else branch.
     */
    private suspend fun showConnectingState() = withContext(Dispatchers.Main) {
        when (type) {
            Node.TYPE_CONNECT -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_connected), true)
                showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_audio_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_liberty), true)
            }
            Node.TYPE_ST1 -> {
                if (isRightDuo) {
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_connected), true)
                    showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_right_strummer), true)
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_liberty), true)
                } else {
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_connected), true)
                    showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_left_strummer), true)
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_liberty), true)
                }
            }
            Node.TYPE_PS1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_connected), true)
                showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_wedge_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_liberty), true)
            }
            Node.TYPE_SB1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_connected), true)
                showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bar_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_liberty), true)
            }
            Node.TYPE_SW1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_connected), true)
                showView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bass_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_liberty), true)
            }
        }
    }

    /**
     * Connected shows only the connected image of the trio, using the same type and side selection
     * as showConnectingState.
     */
    private suspend fun showConnectedState() = withContext(Dispatchers.Main) {
        when (type) {
            Node.TYPE_CONNECT -> {
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_audio_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_liberty), true)
            }
            Node.TYPE_ST1 -> {
                if (isRightDuo) {
                    showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_connected), true)
                    hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_right_strummer), true)
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_liberty), true)
                } else {
                    showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_connected), true)
                    hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_left_strummer), true)
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_liberty), true)
                }
            }
            Node.TYPE_PS1 -> {
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_wedge_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_liberty), true)
            }
            Node.TYPE_SB1 -> {
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bar_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_liberty), true)
            }
            Node.TYPE_SW1 -> {
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bass_strummer), true)
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_liberty), true)
            }
        }
    }

    /**
     * Disconnected shows only the liberty image of the trio. This is the state reached after
     * retries run out or no address is known.
     */
    private suspend fun showDisconnectedState() = withContext(Dispatchers.Main) {
        when (type) {
            Node.TYPE_CONNECT -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_audio_strummer), true)
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_audio_liberty), true)
            }
            Node.TYPE_ST1 -> {
                if (isRightDuo) {
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_connected), true)
                    hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_right_strummer), true)
                    showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_liberty), true)
                } else {
                    hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_connected), true)
                    hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_duo_left_strummer), true)
                    showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_liberty), true)
                }
            }
            Node.TYPE_PS1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_wedge_strummer), true)
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_wedge_liberty), true)
            }
            Node.TYPE_SB1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bar_strummer), true)
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bar_liberty), true)
            }
            Node.TYPE_SW1 -> {
                hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_connected), true)
                hideView(requireView().findViewById<RelativeLayout>(R.id.fragment_add_device_bass_strummer), true)
                showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_bass_liberty), true)
            }
        }
    }

    /**
     * If the duo-position screen is showing, the back stack is cleared to it; otherwise it is
     * cleared to this add-device screen. The OK dialog is removed and the result is forwarded in
     * the same call.
     */
    private suspend fun handleSpaceResult(
        libertyResult: LibertyResult
    ) = withContext(Dispatchers.Main) {
        val target =
            if (router.isShowingFragment(
                    HomeContract.TAG_DUO_POSITION
                )) {
                HomeContract.TAG_DUO_POSITION
            } else {
                HomeContract.TAG_ADD_DEVICE
            }
        removeDialogAndClearBackStack(
            HomeContract.TAG_OK_DIALOG,
            target,
            libertyResult
        )
    }

    /**
     * Runs on Main because updateHeaderForDuo touches views. Setting the flag first makes
     * isRightDuo return true, so the redrawn header and images are the right-speaker ones.
     */
    private suspend fun handleSetLeftDuoResult() = withContext(Dispatchers.Main) {
        viewModel.setUpLeftDuo = true
        updateHeaderForDuo()
    }

    /**
     * Called from onViewCreated and handleSetLeftDuoResult. It swaps the header text and which duo
     * image is visible, passing false to the view helpers, whereas the state methods pass true.
     */
    private fun updateHeaderForDuo() {
        if (isRightDuo) {
            requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text =
                    getString(
                        R.string.press_the_form_button_on_your_right_speaker
                    )
            hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_image), false)
            showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_image), false)
        } else {
            requireView().findViewById<LibertyTextView>(R.id.fragment_add_device_header)?.text =
                    getString(
                        R.string.press_the_form_button_on_your_left_speaker
                    )
            showView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_left_image), false)
            hideView(requireView().findViewById<ImageView>(R.id.fragment_add_device_duo_right_image), false)
        }
    }

    /**
     * With dagger-android, ContributesAndroidInjector generates an injector for this fragment in a
     * FragmentScoped subcomponent that includes the ViewModelModule bindings.
     */
    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(
            modules = [ViewModelModule::class]
        )
        abstract fun fragment(): AddDeviceFragment
    }
}

/*
 * Collects a Wi-Fi password, plus the network name when none was passed in, and hands them to the
 * connect step. The values from newInstance stay in the arguments bundle, and the getters below
 * read them back each time they are used. onViewCreated picks one of two screen modes by whether
 * an SSID argument exists and attaches passwordListener; its done action wraps the password as
 * JSON, encrypts it, and routes on with the other arguments. While the fragment is resumed, a
 * Bluetooth event whose value is false clears the back stack to the select-space tag. Outcomes
 * from the connect step return through onActivityResult as LibertyResult values.
 */
package com.priririx.liberty.ui.home.wificredentials

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.EncryptionUtil
import com.priririx.android_liberty.utils.KeyBoardUtil
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class WifiCredentialsFragment : HomeFragment() {
    /**
     * Registered only between onResume and onPause, so events are handled only while the fragment
     * is in the foreground; a null event is ignored.
     */
    private val bluetoothObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>?) {
            log("bluetoothObserver = $event")
            event?.let { handleBluetoothEvent(it) }
        }
    }

    private val passwordListener = object : LibertyLabelInputWidget.Listener {
        // No error is shown until the password has once reached 8 characters
        override fun getErrorFor(value: String): String? {
            // Trace: "abc" leaves the flag false and returns null; "abcdefgh" sets it true but
            // still returns null for that call; deleting back to "abcdefg" then fails
            // isValidPassword (7 is not > 7) and returns the error text.
            if (didPasswordTextReach8Characters) {
                if (isValidPassword(value).not())
                    return getString(R.string.correct_password)
            } else {
                val passwordLength = value.length
                didPasswordTextReach8Characters = passwordLength >= 8
            }
            return null
        }

        override fun onDoneAction(value: String) {
            // A passed-in SSID wins over the visible input; the fallback needs a live view,
            // because view!! throws once it is gone.
            val ssid = arguments?.getString(ARG_SSID, null) ?: view!!.findViewById<EditText>(R.id.fragment_wifi_credentials_ssid_input).text.toString()
            router.showConnectWifiFragment(
                    this@WifiCredentialsFragment,
                    nodeId,
                    macAddress,
                    ssid,
                    EncryptionUtil.encrypt(JSONObject().put("pw", value).toString()),
                    spaceName,
                    type,
                    isRightDuo
            )
        }
    }

    /**
     * A latch: it is only assigned while false, so once true it stays true for this instance. It
     * is not written to savedInstanceState.
     */
    private var didPasswordTextReach8Characters = false

    /**
     * Each getter rereads the arguments on access. nodeId may be null, but the other getters use
     * !! and throw if their argument is absent.
     */
    private val nodeId get() = arguments!!.getString(ARG_NODE_ID)
    private val macAddress get() = arguments!!.getString(ARG_MAC_ADDRESS)!!
    private val spaceName get() = arguments!!.getParcelable<SpaceName>(ARG_SPACE_NAME)!!
    private val type get() = arguments!!.getString(ARG_TYPE)!!
    private val isRightDuo get() = arguments!!.getBoolean(ARG_IS_RIGHT_DUO)

    private lateinit var viewModel: WifiCredentialsViewModel

    override fun getLayoutRes(): Int = R.layout.fragment_wifi_credentials

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fetched in onAttach so that onViewCreated, onResume and requireViewModel can rely on the
        // lateinit field.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WifiCredentialsViewModel::class.java)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the view can still be reached.
        KeyBoardUtil.closeKeyBoard(view!!.findViewById(R.id.fragment_wifi_credentials_password_input))
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe call in onResume, which prevents a second registration of the
        // same observer.
        viewModel.bluetoothRepository.removeObserver(bluetoothObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.bluetoothRepository.observe(this, bluetoothObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null SSID means the user must type the network name, so the name input is shown and
        // the read-only name row is hidden; otherwise it is the reverse.
        arguments?.getString(ARG_SSID, null).let { ssid ->
            if (ssid == null) {
                this.view!!.findViewById<LibertyTextView>(R.id.fragment_wifi_credentials_header)?.setText(R.string.enter_your_wifi_network_name_and_password)
                this.view!!.findViewById<LibertyTextView>(R.id.fragment_wifi_credentials_ssid_label)?.apply { visibility = View.VISIBLE }
                this.view!!.findViewById<EditText>(R.id.fragment_wifi_credentials_ssid_input)?.apply { visibility = View.VISIBLE }
                this.view!!.findViewById<LinearLayout>(R.id.fragment_wifi_credentials_ssid_content)?.apply { visibility = View.GONE }
                // The keyboard opens while focus goes to the SSID field, because the name has to
                // be entered first.
                KeyBoardUtil.openKeyBoard(this.view!!.findViewById(R.id.fragment_wifi_credentials_password_input))
                this.view!!.findViewById<EditText>(R.id.fragment_wifi_credentials_ssid_input)?.requestFocus()
            } else {
                this.view!!.findViewById<LibertyTextView>(R.id.fragment_wifi_credentials_header)?.setText(R.string.enter_your_network_password)
                this.view!!.findViewById<LibertyTextView>(R.id.fragment_wifi_credentials_ssid_label)?.apply { visibility = View.GONE }
                this.view!!.findViewById<EditText>(R.id.fragment_wifi_credentials_ssid_input)?.apply { visibility = View.GONE }
                this.view!!.findViewById<LinearLayout>(R.id.fragment_wifi_credentials_ssid_content)?.apply { visibility = View.VISIBLE }
                this.view!!.findViewById<LibertyTextView>(R.id.fragment_wifi_credentials_ssid_name)?.run {
                    text = ssid
                }
                KeyBoardUtil.openKeyBoard(this.view!!.findViewById(R.id.fragment_wifi_credentials_password_input))
                // With the name known, focus goes straight to the password widget.
                this.view!!.findViewById<LibertyLabelInputWidget>(R.id.fragment_wifi_credentials_password_input).focus()
            }

            // Attached in both modes, so validation and the done action always go through
            // passwordListener.
            this.view!!.findViewById<LibertyLabelInputWidget>(R.id.fragment_wifi_credentials_password_input).setListener(passwordListener)
        }
    }

    private fun handleBluetoothEvent(event: Event<Boolean>) {
        log("handleBluetoothEvent(event = $event)")

        // Event.None carries no state; otherwise value false means the Bluetooth link dropped.
        if (event is Event.None)
            return

        if (!event.value) {
            /* disconnected */
            clearBackStack(HomeContract.TAG_SELECT_SPACE)
        }
    }

    /**
     * length > 7 is the same 8-character minimum that arms error display in passwordListener.
     */
    private fun isValidPassword(password: String?) =
            password != null && password.length > 7

    /**
     * Accepts names of three or more characters.
     */
    private fun isValidSSid(ssid: String?) =
            ssid != null && ssid.length > 2

    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_wifi_credentials_appbar)

    override fun requireViewModel(): HomeViewModel = viewModel

    private fun showBLEConnectionLostFragment(error: LibertyResult) {
        // Runs on the main dispatcher because it navigates after sending the analytics event.
        launch(Dispatchers.Main) {
            analytics.trackEvent(LibertyAnalytics.getFailureEventMessage(meshId = null, connectedNodeId = null, nodeIds = viewModel.nodesRepository.getNodeIds(), libertyResult = error))
            router.showBLEConnectionLostFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results tagged with the connect step's request code are handled; LibertyResult
        // values not listed below match no branch and do nothing.
        if (requestCode == ConnectWifiFragment.REQUEST_CODE) {
            val resultEnum = LibertyResult.from(resultCode)
            when (resultEnum) {
                LibertyResult.WifiCredentialStatusFailedToFindSSID -> {
                    // The analytics event goes to a background dispatcher, while the dialog below
                    // is shown at once on the calling thread, so their order is not fixed.
                    launch(Dispatchers.Default) {
                        analytics.trackEvent(LibertyAnalytics.getFailureEventMessage(meshId = null, connectedNodeId = null, nodeIds = viewModel.nodesRepository.getNodeIds(), libertyResult = resultEnum))
                    }
                    // data!! requires the connect step to return an Intent that carries the SSID
                    // extra for this result.
                    val ssidName = data!!.getStringExtra(LibertyResult.EXTRA_SSID_NAME)
                    showOkDialog(OkDialog.showErrorDialogForWifiCredentialStatusFailedToFindSSID(this, ssidName))
                }
                LibertyResult.WifiCredentialStatusFailedUsingPassword -> {
                    launch(Dispatchers.Default) {
                        analytics.trackEvent(LibertyAnalytics.getFailureEventMessage(meshId = null, connectedNodeId = null, nodeIds = viewModel.nodesRepository.getNodeIds(), libertyResult = resultEnum))
                    }
                    showOkDialog(OkDialog.showErrorDialogForWifiCredentialStatusFailedUsingPassword(this))
                }
                LibertyResult.SetUpLeftDuo,
                LibertyResult.OOBESaveSpaceFailed,
                LibertyResult.UserCanceledSaveSpace -> {
                    // These outcomes are passed on unchanged through setResult rather than handled
                    // here.
                    setResult(resultEnum)
                }
                LibertyResult.ConnectWifiBLEConnectionTimeout -> {
                    showBLEConnectionLostFragment(resultEnum)
                }
            }
        }
    }

    /**
     * Dagger module that contributes a fragment-scoped injector for this fragment, built with
     * ViewModelModule.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): WifiCredentialsFragment
    }

    companion object {
        @JvmStatic
        fun newInstance(target: Fragment, nodeId: String?, macAddress: String, ssid: String?, spaceName: SpaceName, type: String, isRightDuo: Boolean) = WifiCredentialsFragment().apply {
            setTargetFragment(target, REQUEST_CODE)
            arguments = Bundle().apply {
                putString(ARG_SSID, ssid)
                putString(ARG_NODE_ID, nodeId)
                putString(ARG_MAC_ADDRESS, macAddress)
                putParcelable(ARG_SPACE_NAME, spaceName)
                putString(ARG_TYPE, type)
                putBoolean(ARG_IS_RIGHT_DUO, isRightDuo)
            }
        }

        /**
         * Request code under which this fragment registers with its target in newInstance.
         */
        @JvmStatic
        val REQUEST_CODE = 102984
        @JvmStatic
        private val ARG_SSID = "ARG_SSID"
        @JvmStatic
        private val ARG_NODE_ID = "ARG_NODE_ID"
        @JvmStatic
        private val ARG_SPACE_NAME = "ARG_SPACE_NAME"
        @JvmStatic
        private val ARG_TYPE = "ARG_TYPE"
        @JvmStatic
        private val ARG_MAC_ADDRESS = "ARG_MAC_ADDRESS"
        @JvmStatic
        private val ARG_IS_RIGHT_DUO = "ARG_IS_RIGHT_DUO"
    }
}

package com.priririx.liberty.ui.home.savechannel

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.ChannelDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.deviceerror.DeviceErrorFragment

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles the saving of the channel onto the device for an existing Duo. Should be shown after the
 * SelectSpaceFragment.
 *
 * Expects the following arguments
 *  - [ARG_NODE_ID]: The node ID of the node to save the channel to
 *  - [ARG_IS_RIGHT_DUO]: Whether the Duo to set the channel for is the right Duo
 */
class SaveChannelFragment : HomeFragment() {

    private lateinit var viewModel: SaveChannelViewModel

    private var timeoutRunnable = Runnable {
        log("timeoutRunnable")
        timeout()
    }

    private val saveChannelRunnable = Runnable {
        // Runs off the main thread; saveChannel itself launches again on Default, and the flag
        // check inside it keeps this to one request.
        launch(Dispatchers.Default) {
            log("saveChannelRunnable")
            saveChannel()
        }
    }

    //region Dagger

    @dagger.Module
    @Suppress("Unused", "unused")
    internal abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SaveChannelFragment
    }

    //endregion

    //region Callbacks

    private val channelObserver = Observer<NodeEvent<ChannelDetail>> { it?.let { handleChannelEvent(it) } }

    /**
     * Cancels any work being done (just save channel currently) and clears back stack back to before
     * this flow of screens started.
     */
    private fun cancelSaving() {
        log("cancelConnecting()")
        // Clears back to the select space screen, dropping every screen of this flow.
        clearBackStack(HomeContract.TAG_SELECT_SPACE)
    }

    /**
     * Handles the successful save of the channel. For the right Duo we wait briefly then show
     * [DeviceReadyFragment]; otherwise we clear up the back stack.
     */
    private fun finishFragmentForSuccess() {
        log("finishFragmentForSuccess()")
        // The right Duo is the last device of the pair, so it moves on to the ready screen after a
        // 2000 ms pause instead of returning a result.
        if (isRightDuo()) {
            launch(Dispatchers.Main) {
                delay(DELAY_TRANSITION)
                router.showDeviceReadyFragment(getNodeId())
            }
        } else {
            // We've done connect wifi or select wifi and now have completed save space, so clear
            // back to whichever of those tags we came from, keeping the wifi info.
            val tag = when {
                // The order matters: select wifi is checked before connect wifi and save space, so
                // the earliest matching screen in that order receives the SetUpLeftDuo result.
                router.isShowingFragment(HomeContract.TAG_SELECT_WIFI) -> HomeContract.TAG_SELECT_WIFI
                router.isShowingFragment(HomeContract.TAG_CONNECT_WIFI) -> HomeContract.TAG_CONNECT_WIFI
                // Also if we already have the space we can just set the channel and finish.
                router.isShowingFragment(HomeContract.TAG_SAVE_SPACE) -> HomeContract.TAG_SAVE_SPACE
                else -> error("Unhandled state. Tell Sam to fix.")
            }
            clearBackStackWithResult(tag, LibertyResult.SetUpLeftDuo)
        }
    }

    private fun getNodeId(): String {
        // Both arguments are set only by newInstance; creating the fragment any other way makes
        // this throw.
        return arguments!!.getString(ARG_NODE_ID)!!
    }

    /**
     * If we get an update then we finish the fragment.
     *
     * @param nodeEvent The thing that happened.
     */
    private fun handleChannelEvent(nodeEvent: NodeEvent<ChannelDetail>) {
        log("handleChannelEvent(event  = $nodeEvent)")
        // None and Removed never finish the flow; any other event counts as success only when it
        // is for this fragment's node, so updates from the other Duo are ignored.
        when (nodeEvent) {
            is NodeEvent.None, is NodeEvent.Removed -> return
            else -> {
                if (nodeEvent.nodeId != getNodeId()) {
                    return
                }
            }
        }
        finishFragmentForSuccess()
    }

    /**
     * @return Whether the duo is the right Duo.
     */
    private fun isRightDuo(): Boolean {
        return arguments!!.getBoolean(ARG_IS_RIGHT_DUO)
    }

    /**
     * Saves the channel for the node ID and for whether it is the right or left one.
     */
    fun saveChannel() {
        log("saveChannel")
        // getAndSet makes this a one-shot: concurrent or repeated calls, such as the delayed
        // runnable firing after a resume, return without sending until try-again clears the flag.
        if (viewModel.sentRequest.getAndSet(true)) {
            return
        }
        launch(Dispatchers.Default) {
            // Left is the default whenever the right Duo argument is absent, since getBoolean
            // returns false.
            val channel = if (isRightDuo()) "front_right" else "front_left"
            // The timeout is posted only after the request is accepted; if a channel event arrives
            // first it finishes the flow, otherwise timeoutRunnable shows the error screen after
            // 15000 ms.
            if (viewModel.saveChannel(getNodeId(), channel)) {
                postTimeout(TIMEOUT_MESSAGE_SAVE_CHANNEL_TIMEOUT, TIMEOUT_MS_SAVE_CHANNEL_TIMEOUT, timeoutRunnable)
            } else {
                showError()
            }
        }
    }

    /**
     * Shows the error screen for a failed channel save to the user.
     */
    private fun showError() {
        log("showError()")
        launch(Dispatchers.Main) {
            router.showDeviceErrorFragment(this@SaveChannelFragment, R.string.something_went_wrong_and_we_werent_able_to_set_this_speakers_channel, R.drawable.lst)
        }
    }

    /**
     * Shows an error to the user.
     */
    private fun timeout() {
        log("timeout")
        showError()
    }

    //endregion

    //region HomeFragment

    override fun getLayoutRes() = R.layout.fragment_save_channel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ConfirmationDialog.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cancelSaving()
            }
        } else if (requestCode == DeviceErrorFragment.REQUEST_CODE) {
            if (resultCode == DeviceErrorFragment.RESULT_TRY_AGAIN) {
                // Restarting the view model timer with the flag keeps the retry from inheriting
                // the elapsed time of the failed attempt.
                viewModel.resetTimeStarted()
                // Clearing the flag lets the next onResume post saveChannelRunnable again, so the
                // retry waits the 2500 ms delay before re-sending.
                viewModel.sentRequest.set(false)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SaveChannelViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed; leaving happens only when the confirmation dialog returns
        // RESULT_OK.
        router.showDialog(ConfirmationDialog.OOBEBackInstance(this), HomeContract.TAG_CONFIRMATION_DIALOG)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelPost(saveChannelRunnable)
    }

    override fun onPause() {
        super.onPause()
        // The observer is removed here and re-added in onResume, so channel events arriving while
        // paused are not handled by this fragment.
        viewModel.channelDetailRepository.removeObserver(channelObserver)
        // Both timers are cancelled because onResume posts one of them again, keyed by the same
        // message IDs; leaving them would let a stale timeout or save fire while paused.
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_SAVE_CHANNEL_TIMEOUT, timeoutRunnable)
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_SAVE_CHANNEL_DELAY, saveChannelRunnable)
    }

    override fun onResume() {
        super.onResume()
        viewModel.channelDetailRepository.observe(this, channelObserver)
        // The flag picks which timer resumes: once the request has gone out only the 15000 ms
        // failure timer is re-armed, otherwise the 2500 ms delay before sending is restarted, so a
        // pause never sends the save twice.
        val (what, timeout, runnable) = if (viewModel.sentRequest.get()) {
            Triple(TIMEOUT_MESSAGE_SAVE_CHANNEL_TIMEOUT, TIMEOUT_MS_SAVE_CHANNEL_TIMEOUT, timeoutRunnable)
        } else {
            Triple(TIMEOUT_MESSAGE_SAVE_CHANNEL_DELAY, TIMEOUT_MS_SAVE_CHANNEL_DELAY, saveChannelRunnable)
        }
        postTimeout(what, timeout, runnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<LibertyTextView>(R.id.fragment_save_channel_header)?.apply {
            text = getString(R.string.adding_your_formation_to_your_home, getString(R.string.formation_duo))
        }
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    //endregion

    //region Object

    companion object {
        /** REQUEST_CODE for this fragment which may be returned **/
        @JvmStatic
        val REQUEST_CODE = 42823

        private const val DELAY_TRANSITION = 2000L

        /** Delay before the request to save the channel is sent **/
        private const val TIMEOUT_MS_SAVE_CHANNEL_DELAY = 2500L

        /** After this many milliseconds without an update we show the error screen **/
        private const val TIMEOUT_MS_SAVE_CHANNEL_TIMEOUT = 15000L

        /** postTimeout Unique ID for finishing after we've waited for an update for too long **/
        private const val TIMEOUT_MESSAGE_SAVE_CHANNEL_TIMEOUT = 1

        /** postTimeout Unique ID for the delay before sending the request to save a channel **/
        private const val TIMEOUT_MESSAGE_SAVE_CHANNEL_DELAY = 2

        // Arg bundle defines:
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_IS_RIGHT_DUO = "ARG_IS_RIGHT_DUO"

        /**
         * @param target     [Fragment] that this fragment belongs to
         * @param nodeId      ID of the Duo you wish to save the channel to
         * @param isRightDuo Whether the node is the right or the left device
         *
         * @return an instance of [SaveChannelFragment]
         */
        @JvmStatic
        fun newInstance(target: Fragment, nodeId: String, isRightDuo: Boolean): SaveChannelFragment {
            val fragment = SaveChannelFragment()
            // The request code lets the target fragment recognise results returned from this
            // screen.
            fragment.setTargetFragment(target, REQUEST_CODE)

            val bundle = Bundle()
            bundle.putString(ARG_NODE_ID, nodeId)
            bundle.putBoolean(ARG_IS_RIGHT_DUO, isRightDuo)
            fragment.arguments = bundle
            return fragment
        }
    }

    //endregion
}

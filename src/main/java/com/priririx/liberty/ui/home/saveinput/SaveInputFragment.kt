/*
 * Saves a node input's name and image, then waits for confirmation from the input-detail
 * repositories before leaving the screen. onViewCreated passes saveInputRunnable to post with
 * DELAY and fills the header, and saveInput sends either the analog or the optical save calls
 * once. While resumed, both repositories are observed and a timeout is posted with
 * TIMEOUT_MS_SAVE. A matching event runs finishFragmentForSuccess, which clears the back stack
 * after DELAY_TRANSITION. If the timeout fires first and the stored name differs from the
 * requested one, SaveInputTimeout is set as the result and the fragment is popped.
 */
package com.priririx.liberty.ui.home.saveinput

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveInputFragment : HomeFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_save_input

    /**
     * Hands the base class the SaveInputViewModel, which is only assigned in onAttach, so this
     * must not be called before attach.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    //
    // Members
    //

    private lateinit var viewModel: SaveInputViewModel

    //
    // Functions
    //

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Assigned here so the lateinit field is ready before onViewCreated and onResume read it;
        // reading it earlier throws UninitializedPropertyAccessException.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SaveInputViewModel::class.java)
    }

    /**
     * Kept as a field so the same instance is passed to post.
     */
    private val saveInputRunnable = Runnable {
        saveInput()
    }

    override fun onPause() {
        super.onPause()
        // Observers and the timeout exist only between onResume and onPause, so events arriving
        // while paused are not handled here; onResume posts the timeout again.
        viewModel.analogInputDetailRepository.removeObserver(analogInputObserver)
        viewModel.opticalInputDetailRepository.removeObserver(opticalInputObserver)
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_SAVE, timeoutRunnable)
    }

    override fun onResume() {
        super.onResume()
        viewModel.analogInputDetailRepository.observe(this, analogInputObserver)
        viewModel.opticalInputDetailRepository.observe(this, opticalInputObserver)
        postTimeout(TIMEOUT_MESSAGE_SAVE, TIMEOUT_MS_SAVE, timeoutRunnable)
    }

    /**
     * Null events are dropped; non-null ones go to the analog handler.
     */
    private val analogInputObserver = Observer<NodeEvent<InputDetail>> { nodeEvent ->
        nodeEvent?.let {
            handleAnalogInputEvent(it)
        }
    }

    private val opticalInputObserver = Observer<NodeEvent<InputDetail>> { nodeEvent ->
        nodeEvent?.let {
            handleOpticalInputEvent(it)
        }
    }

    /**
     * An analog event counts only if this fragment was created for analog and the event's nodeId
     * equals ARG_NODE_ID; for example, an analog event for node "A" is ignored by an optical
     * fragment for "A".
     */
    private fun handleAnalogInputEvent(nodeEvent: NodeEvent<InputDetail>) {
        when (nodeEvent) {
            is NodeEvent.None -> { }
            else -> {
                if (!isForAnalog()) {
                    return
                }

                if (nodeEvent.nodeId != getNodeId()) {
                    return
                }

                finishFragmentForSuccess()
            }
        }
    }

    /**
     * Mirror of the analog handler: accepted only when the fragment is for optical input and the
     * nodeId matches.
     */
    private fun handleOpticalInputEvent(nodeEvent: NodeEvent<InputDetail>) {
        when (nodeEvent) {
            is NodeEvent.None -> { }
            else -> {
                if (isForAnalog()) {
                    return
                }

                if (nodeEvent.nodeId != getNodeId()) {
                    return
                }

                finishFragmentForSuccess()
            }
        }
    }

    private fun finishFragmentForSuccess() {
        log("finishFragmentForSuccess()")

        launch(Dispatchers.Main) {
            // Analytics fire only during OOBE and only for an audio node; if the node is not
            // found, nothing is tracked.
            if (isForOOBE()) {
                viewModel.nodesRepository.getNodeWithId(getNodeId())?.let {
                    if (it.isAudio()) {
                        analytics.trackEvent(LibertyAnalytics.getInputPropertiesEventMessage(
                                null,
                                getNodeId(),
                                viewModel.nodesRepository.getNodeIds()))
                    }
                }
            }

            // Waits 2000 ms before navigating.
            delay(DELAY_TRANSITION)

            // Picks the first tag that router reports as showing, checked in the order select
            // input, name input, save input.
            val tagToClearBackStackTo =
                if (router.isShowingFragment(HomeContract.TAG_SELECT_INPUT)) {
                    HomeContract.TAG_SELECT_INPUT
                } else if (router.isShowingFragment(HomeContract.TAG_NAME_INPUT)) {
                    HomeContract.TAG_NAME_INPUT
                } else {
                    HomeContract.TAG_SAVE_INPUT
                }

            router.clearBackStack(tagToClearBackStackTo)
        }
    }

    private fun saveInput() {
        log("saveInput()")

        launch(Dispatchers.Default) {
            // The flag lives on the view model, so a second run of saveInputRunnable does not send
            // the save requests again.
            if (viewModel.sentRequest) {
                return@launch
            }

            viewModel.sentRequest = true

            // The name is saved before the image, on the analog or optical calls as chosen by
            // ARG_FOR_ANALOG.
            if (isForAnalog()) {
                viewModel.saveAnalogInput(getNodeId(), getName())
                viewModel.saveAnalogImage(getNodeId(), getImageValue())
            } else {
                viewModel.saveOpticalInput(getNodeId(), getName())
                viewModel.saveOpticalImage(getNodeId(), getImageValue())
            }
        }
    }

    // Timeout

    private val timeoutRunnable = Runnable {
        log("timeoutRunnable running")

        // Starts on Dispatchers.Default; handleTimeout then switches to Main for the repository
        // read and navigation.
        launch(Dispatchers.Default) {
            handleTimeout()
        }
    }

    suspend fun handleTimeout() {
        withContext(Dispatchers.Main) {
            log("handleTimeout")

            // Reads the repository's current detail for this node to check whether the save took
            // effect despite no matching event.
            val detail = if (isForAnalog()) {
                viewModel.analogInputDetailRepository.getValue(getNodeId())
            } else {
                viewModel.opticalInputDetailRepository.getValue(getNodeId())
            }

            log("desired name = ${getName()}")
            log("current name = ${detail.name}")

            // A differing name means the save is treated as failed; an equal name only logs and
            // leaves the fragment in place.
            if (detail.name != getName()) {
                setResult(LibertyResult.SaveInputTimeout)
                router.popTopFragment()
            } else {
                log("saved name")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The save is passed to post with DELAY (1000 ms) rather than run directly.
        post(DELAY, saveInputRunnable)

        launch(Dispatchers.Main) {
            // A bar node gets formation_bar in the header; any other node, or a node not found,
            // gets formation_audio.
            viewModel.nodesRepository.getNodeWithId(getNodeId())?.let {
                if (it.isBar()) {
                    this@SaveInputFragment.view?.findViewById<LibertyTextView>(R.id.fragment_save_input_header)?.let {
                        it.text = getString(R.string.setting_your_formation_input_to,
                            getString(R.string.formation_bar), getInput(), getName())
                    }
                } else {
                    this@SaveInputFragment.view?.findViewById<LibertyTextView>(R.id.fragment_save_input_header)?.let {
                        it.text = getString(R.string.setting_your_formation_input_to,
                            getString(R.string.formation_audio), getInput(), getName())
                    }
                }
            } ?: run {
                this@SaveInputFragment.view?.findViewById<LibertyTextView>(R.id.fragment_save_input_header)?.let {
                    it.text = getString(R.string.setting_your_formation_input_to,
                        getString(R.string.formation_audio), getInput(), getName())
                }
            }
        }

        // Outside OOBE the app bar shows the analog or optical label matching ARG_FOR_ANALOG.
        if (!isForOOBE()) {
            this@SaveInputFragment.view?.findViewById<LibertyAppBarLayout>(R.id.fragment_input_appbar)?.let {
                it.setText(if (isForAnalog()) getString(R.string.analogue_in) else getString(R.string.optical_in))
            }
        }
    }

    //
    // Getters
    //

    private fun isForAnalog(): Boolean {
        // The getters assume newInstance supplied the arguments; the !! throws if arguments or a
        // string entry is missing.
        return arguments!!.getBoolean(ARG_FOR_ANALOG)
    }

    private fun isForOOBE(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_OOBE)
    }

    private fun getNodeId(): String {
        return arguments!!.getString(ARG_NODE_ID)!!
    }

    private fun getName(): String {
        return arguments!!.getString(ARG_NAME)!!
    }

    private fun getImageValue(): String {
        return arguments!!.getString(ARG_IMAGE_VALUE)!!
    }

    private fun getInput(): String {
        return if (isForAnalog()) getString(R.string.analogue_in) else getString(R.string.optical_in)
    }

    /**
     * Dagger module contributing an injector for this fragment with ViewModelModule.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SaveInputFragment
    }

    companion object {
        /**
         * Message id for the save timeout, passed to both postTimeout and cancelTimeoutRunnable.
         */
        private const val TIMEOUT_MESSAGE_SAVE = 1
        private const val TIMEOUT_MS_SAVE = 10000L
        private const val DELAY = 1000L
        private const val DELAY_TRANSITION = 2000L

        @JvmStatic
        val REQUEST_CODE = 45901521

        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_ANALOG = "ARG_FOR_ANALOG"
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_IMAGE_VALUE = "ARG_IMAGE_VALUE"

        @JvmStatic
        fun newInstance(targetFragment: Fragment,
                        forOOBE: Boolean,
                        nodeId: String,
                        name: String,
                        imageValue: String,
                        forAnalog: Boolean): SaveInputFragment {
            val fragment = SaveInputFragment()
            val args = Bundle()
            args.putBoolean(ARG_FOR_OOBE, forOOBE)
            args.putString(ARG_NODE_ID, nodeId)
            args.putString(ARG_NAME, name)
            args.putString(ARG_IMAGE_VALUE, imageValue)
            args.putBoolean(ARG_FOR_ANALOG, forAnalog)
            fragment.arguments = args
            // Registers the caller as target fragment under REQUEST_CODE.
            fragment.setTargetFragment(targetFragment, REQUEST_CODE)
            return fragment
        }
    }
}

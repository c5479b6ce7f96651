/*
 * Assigns a newly set-up node to a chosen space, then moves on to the next setup screen for that
 * node type. On resume the fragment either sends the save request through the view model after a
 * one-second delay, or, if the view model records that a request was already sent, only arms a
 * 15-second check. Success is not taken from the HTTP reply but from node events: when the
 * repository shows the node with the desired space name, the fragment records the space, sends
 * analytics and navigates after a two-second pause. HTTP failures, timeouts, refusals by the space
 * rules and user cancellation all clear the back stack with an error result. onPause cancels the
 * posted runnables and stops observing, and onResume posts them again.
 */
package com.priririx.liberty.ui.home.savespace

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ADD_DEVICE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_CONFIRMATION_DIALOG
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DUO_POSITION
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SAVE_SPACE
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.savechannel.SaveChannelFragment

import dagger.android.ContributesAndroidInjector

import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.fragment_save_space.*
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveSpaceFragment : HomeFragment() {
    companion object {

        /**
         * Packs the four values into the arguments Bundle that the getters at the bottom read
         * back. The target fragment and REQUEST_CODE let the caller receive this fragment's
         * result. The string and parcelable getters force-unwrap their values, so each must be
         * supplied.
         */
        @JvmStatic
        fun newInstance(targetFragment: Fragment, nodeId: String, spaceName: SpaceName, type: String, isRightDuo: Boolean): SaveSpaceFragment {
            return SaveSpaceFragment().apply {
                setTargetFragment(targetFragment,  REQUEST_CODE)
                arguments = Bundle().apply {
                    putString(ARG_NODE_ID, nodeId)
                    putParcelable(ARG_SPACE_NAME, spaceName)
                    putString(ARG_TYPE, type)
                    putBoolean(ARG_IS_RIGHT_DUO, isRightDuo)
                }
            }
        }
        @JvmStatic
        val REQUEST_CODE = 941
        /**
         * Pause before every onward navigation in the finishedFor methods: 2000 ms after success
         * is detected.
         */
        private const val DELAY_TRANSITION = 2000L

        // Timeouts and Delays
        private const val TIMEOUT_MS_SAVE_SPACE_DELAY = 1000L
        private const val TIMEOUT_MS_SAVE_SPACE_TIMEOUT = 15000L

        // Timeout Message Keys
        private const val TIMEOUT_MESSAGE_SAVE_SPACE_TIMEOUT = 1
        /**
         * onPause passes each key, together with the runnable onResume posted under it, to
         * cancelTimeoutRunnable.
         */
        private const val TIMEOUT_MESSAGE_SAVE_SPACE_DELAY = 2

        // Argument Bundle Keys
        private const val ARG_SPACE_NAME = "ARG_SPACE_NAME"
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_IS_RIGHT_DUO = "ARG_IS_RIGHT_DUO"
    }

    /**
     * Called from finishFragmentForSuccess on Default. Cancelling the timeout keeps timeout() from
     * later reporting an error. Resetting sentRequest lets a later onResume post saveSpaceRunnable
     * again instead of only the timeout.
     */
    fun markSuccess(space: Space) {
        log("markSuccess()")

        viewModel.internalSharedPreferences.clearFirstTime()
        viewModel.internalSharedPreferences.setLastAssignedSpace(space)

        cancelPost(timeoutRunnable)

        viewModel.sentRequest.set(false)
    }

    fun finishedForDuo() {
        log("finishedForDuo()")

        // Runs on Main because the router swaps fragments. The delay holds this screen for 2000 ms
        // before navigating.
        launch(Main) {
            delay(DELAY_TRANSITION)
            // Passing this fragment as the target makes the channel step's result come back to
            // onActivityResult, where SetUpLeftDuo is handled.
            router.showSaveChannelFragment(this@SaveSpaceFragment, nodeId, isRightDuo())

        }
    }

    fun finishedForAudio() {
        log("finishedForAudio()")

        launch(Main) {
            delay(DELAY_TRANSITION)
            router.showInputFragment(nodeId)
        }
    }

    fun finishedForBar() {
        log("finishForWedge()")

        launch(Main) {
            delay(DELAY_TRANSITION)
            router.showBarIRConnectTVFragment(true, nodeId)
        }
    }

    /**
     * Bass, like Wedge, ends at the device-ready screen, while Bar goes to the IR TV connection
     * step and Audio to the input step.
     */
    fun finishedForBass() {
        log("finishForWedge()")

        launch(Main) {
            delay(DELAY_TRANSITION)
            router.showDeviceReadyFragment(nodeId)
        }
    }

    fun finishedForWedge() {
        log("finishForWedge()")

        launch(Main) {
            delay(DELAY_TRANSITION)
            router.showDeviceReadyFragment(nodeId)
        }
    }

    /**
     * Registered in onResume and removed in onPause, so node events are handled only while the
     * fragment is resumed. Null events are ignored.
     */
    private val nodesObserver = object: Observer<Event<Node>> {
        override fun onChanged(c: Event<Node>?) {
            c ?: return
            launch(Main) {
                handleNodeEvent(c)
            }
        }
    }

    /**
     * A removal event cannot show the node in its new space, so only other events trigger the
     * space check, which runs on Default.
     */
    suspend fun handleNodeEvent(c: Event<Node>): Unit = withContext(Default) {
        log("handleNodeEvent(event = $c)")

        when (c) {
            is Event.Removed -> return@withContext
            else -> {}
        }

        checkIfNodeChangedSpaces()
    }

    /**
     * Posted with a 1000 ms delay from onResume only while no request has been sent yet. The
     * repository and network work runs on Default.
     */
    private val saveSpaceRunnable = Runnable {
        launch(Default) {
            log("saveSpaceRunnable")

            saveSpace()
        }
    }

    /**
     * A 200 reply does nothing here; success is still awaited through node events or the timeout
     * check. A transport failure or any other status code ends the flow with OOBESaveSpaceFailed.
     */
    private inner class SaveSpaceCallback: Callback<ResponseBody?> {
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            log("onFailure(call = $call, t = $t)")
            finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
        }

        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
            log("onResponse(call = $call, response = $response)")

            when(response.code()) {
                HttpURLConnection.HTTP_OK -> {}
                else -> {
                    finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
                }
            }
        }
    }

    /**
     * getAndSet checks and claims the flag in one atomic step, so overlapping runs send at most
     * one request. The flag is kept in the view model rather than in the fragment.
     */
    private suspend fun saveSpace() {
        log("saveSpace()")

        // if we have already sent the request -> we can return
        if (viewModel.sentRequest.getAndSet(true)) {
            return
        }

        // The full node list is passed to canAddToSpace along with this node's type, so the target
        // space is judged against the other nodes.
        val nodes = withContext(Default) { viewModel.nodesRepository.getNodes() }
        val node = withContext(Default) { viewModel.nodesRepository.getNodeWithId(nodeId) }

        // A node missing from the repository fails the flow, and the let block below then does
        // nothing.
        node ?: run {
            log("Node $nodeId not found")
            finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
        }

        node?.let {
            val e = Node.canAddToSpace(node.type, spaceName, nodes)

            // Only None and IncompleteDuo allow saving. Every other assignment error fails the
            // flow without sending a request.
            when(e) {
                Node.SpaceAssignmentError.None, Node.SpaceAssignmentError.IncompleteDuo -> {
                    log("Space can add. Saving..")

                    val saved = viewModel.saveSpaceName(nodeId, spaceName, SaveSpaceCallback())

                    // A false return fails the flow at once. A true return arms the 15-second
                    // timeout, which fails the flow unless the node has reached the space by then.
                    if (saved) {
                        postTimeout(
                            TIMEOUT_MESSAGE_SAVE_SPACE_TIMEOUT,
                            TIMEOUT_MS_SAVE_SPACE_TIMEOUT,
                            timeoutRunnable
                        )
                    } else {
                        finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
                    }
                }
                else -> {
                    log("Space assignment error = $e")
                    finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
                }
            }
        }
    }

    /**
     * Returns true whenever the repository node already carries the desired space name, even if
     * success was already started. This check is reached from onResume, from node events and from
     * the timeout, but compareAndSet on successStarted lets finishFragmentForSuccess run only once
     * per fragment instance. A node absent from the repository yields false.
     */
    private suspend fun checkIfNodeChangedSpaces(): Boolean {
        log("checkIfNodeChangedSpaces()")

        val currentNode = viewModel.nodesRepository.getNodeWithId(nodeId)

        currentNode?.run {
            log("spaceName in repo = $spaceName and desired name is ${this@SaveSpaceFragment.spaceName}")

            // Inside run, the bare spaceName is the node's current value, and the qualified one is
            // the desired name from the arguments.
            if (spaceName == this@SaveSpaceFragment.spaceName) {
                if (successStarted.compareAndSet(false, true)) {
                    finishFragmentForSuccess(this.space)
                }
                return true
            }
        }

        return false
    }

    /**
     * Analytics, marking success and the update check all finish on Default before the type-based
     * navigation starts on Main. For example, a TYPE_CONNECT node also gets optical and analog
     * inputs enabled in a separate coroutine that is not awaited, while finishedForAudio begins
     * its two-second delay.
     */
    private fun finishFragmentForSuccess(space: Space) {
        log("finishFragmentForSuccess()")

        launch(Main) {
            withContext(Default) {
                analytics.trackEvent(LibertyAnalytics.getSpaceAssignmentEventMessage(meshId = null, connectedNodeId = nodeId, nodeIds = viewModel.nodesRepository.getNodeIds()))

                markSuccess(space)
                viewModel.checkForUpdates(nodeId)
            }

            // A type outside these five matches no branch, so no navigation happens. onViewCreated
            // throws for such types before this point is reached.
            when (type) {
                Node.TYPE_CONNECT -> {
                    launch (Default) {
                        viewModel.setOpticalEnabled(nodeId)
                        viewModel.setAnalogEnabled(nodeId)
                    }
                    finishedForAudio()
                }
                Node.TYPE_ST1 -> finishedForDuo()
                Node.TYPE_PS1 -> finishedForWedge()
                Node.TYPE_SB1 -> finishedForBar()
                Node.TYPE_SW1 -> finishedForBass()
            }
        }
    }

    /**
     * Guards against starting success twice. Unlike sentRequest, it starts false again for every
     * new fragment instance.
     */
    private val successStarted = AtomicBoolean(false)

    private val timeoutRunnable = Runnable { timeout() }

    /**
     * Runs 15 seconds after a request is sent, or after a resume while a request is pending. One
     * last check decides between success and OOBESaveSpaceFailed.
     */
    private fun timeout() {
        log("timeout")

        launch(Default) {
            val success =  checkIfNodeChangedSpaces()

            if (!success) {
                finishFragmentForError(LibertyResult.OOBESaveSpaceFailed)
            }
        }
    }

    /**
     * Both the back-confirmation dialog and the channel step are given this fragment, so their
     * results land here. Only Ok from the dialog cancels the save. SetUpLeftDuo from the channel
     * step clears back to TAG_SAVE_SPACE with that result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val libertyResult = LibertyResult.from(resultCode)

        when (requestCode) {
            ConfirmationDialog.REQUEST_CODE -> {
                when (libertyResult) {
                    LibertyResult.Ok -> {
                        cancelSaving()
                    }
                    else -> {}
                }
            }
            SaveChannelFragment.REQUEST_CODE -> {
                when (libertyResult) {
                    LibertyResult.SetUpLeftDuo -> {
                        clearBackStackWithResult(TAG_SAVE_SPACE, LibertyResult.SetUpLeftDuo)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Chooses the back-stack tag to clear to: the duo position screen if it is showing, otherwise
     * the add-device screen. The confirmation dialog tag is removed in either case. If neither
     * screen is showing it throws IllegalStateException. The given result, such as
     * UserCanceledSaveSpace, is passed on.
     */
    private fun finishFragmentForError(libertyResult: LibertyResult) {
        log("finishFragmentForError(libertyResult = $libertyResult)")

        val pair = when {
            router.isShowingFragment(TAG_DUO_POSITION) -> {
                TAG_CONFIRMATION_DIALOG to TAG_DUO_POSITION
            }
            router.isShowingFragment(TAG_ADD_DEVICE) -> {
                TAG_CONFIRMATION_DIALOG to TAG_ADD_DEVICE
            }
            else -> {
                throw IllegalStateException("AddDeviceFragment should be in backstack.")
            }
        }
        removeDialogAndClearBackStack(pair.first, pair.second, libertyResult)
    }

    private fun cancelSaving() {
        log("cancelConnecting()")
        finishFragmentForError(LibertyResult.UserCanceledSaveSpace)
    }

    /**
     * Assigned in onAttach, so any member that reaches it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SaveSpaceViewModel

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SaveSpaceViewModel::class.java)
    }

    /**
     * Cancels both pending runnables so neither fires while paused. onResume posts the right one
     * again based on sentRequest.
     */
    override fun onPause() {
        super.onPause()
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_SAVE_SPACE_TIMEOUT, timeoutRunnable)
        cancelTimeoutRunnable(TIMEOUT_MESSAGE_SAVE_SPACE_DELAY, saveSpaceRunnable)

        viewModel.nodesRepository.removeObserver(nodesObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.nodesRepository.observe(this, nodesObserver)

        // A request sent before a pause is not sent again; only the timeout check is posted again.
        if (viewModel.sentRequest.get()) {
            log("sentRequest. Checking if on network")

            postTimeout(
                TIMEOUT_MESSAGE_SAVE_SPACE_TIMEOUT,
                TIMEOUT_MS_SAVE_SPACE_TIMEOUT,
                timeoutRunnable
            )
        } else {
            log("posting saveSpaceRunnable")

            postTimeout(
                TIMEOUT_MESSAGE_SAVE_SPACE_DELAY,
                TIMEOUT_MS_SAVE_SPACE_DELAY,
                saveSpaceRunnable
            )

            // Checks at once in case the repository already shows the desired space. The delayed
            // save is posted regardless.
            launch(Default) { checkIfNodeChangedSpaces() }
        }
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? = fragment_save_space_appbar

    override fun getLayoutRes(): Int = R.layout.fragment_save_space

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Maps the node type to its display name, covering the same five types that drive
        // navigation in finishFragmentForSuccess. Any other type throws here.
        val formation = when (type) {
            Node.TYPE_CONNECT -> {
                R.string.formation_audio
            }
            Node.TYPE_ST1 -> {
                R.string.formation_duo
            }
            Node.TYPE_PS1 -> {
                R.string.formation_wedge
            }
            Node.TYPE_SB1 -> {
                R.string.formation_bar
            }
            Node.TYPE_SW1 -> {
                R.string.formation_bass
            }
            else -> {
                throw IllegalArgumentException("Unsupported type: $type")
            }
        }

        // The synthetic view lookup can be null, in which case the header text is left unset.
        val header = fragment_save_space_header ?: return
        header.text = getString(R.string.adding_your_formation_to_your_home, getString(formation))
    }

    /**
     * Back never pops directly. It shows a confirmation dialog, and an Ok from that dialog returns
     * through onActivityResult as a cancel.
     */
    override fun onBackPressed(): Boolean {
        router.showDialog(ConfirmationDialog.OOBEBackInstance(this), TAG_CONFIRMATION_DIALOG)
        return true
    }

    private fun isRightDuo(): Boolean {
      return arguments!!.getBoolean(ARG_IS_RIGHT_DUO)
    }

    /**
     * Read from the arguments on each access. It throws if the fragment has no arguments or the
     * key is missing.
     */
    private val spaceName: SpaceName
        get() {
            return arguments!!.getParcelable(ARG_SPACE_NAME)!!
        }

    private val nodeId: String
        get() {
            return arguments!!.getString(ARG_NODE_ID)!!
        }

    private val type: String
        get() {
            return arguments!!.getString(ARG_TYPE)!!
        }

    /**
     * Lets Dagger inject this fragment in the fragment scope with the ViewModelModule bindings.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SaveSpaceFragment
    }
}

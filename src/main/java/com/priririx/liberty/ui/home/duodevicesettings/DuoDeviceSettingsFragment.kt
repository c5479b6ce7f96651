/*
 * Shows the settings of one speaker node that is paired with another duo node in the same space,
 * and mirrors most actions to that partner. Treble and bass changes, restart, reset and channel
 * swaps go to this node and also to the partner whenever getOtherDuoNodeId finds one. refreshView
 * rebuilds the left and right speaker images, their click targets and the swap control from both
 * nodes' channel details. viewModel.isSetting is raised when a swap starts and cleared by the next
 * channel event for either node; while it is raised, the swap control shows a progress bar.
 * Observers are attached in onResume and removed in onPause, so updates are handled only while the
 * fragment is resumed.
 */
package com.priririx.liberty.ui.home.duodevicesettings

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Volume
import com.priririx.liberty.models.nodedetails.ChannelDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.fragments.DeviceSettingsFragment
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import com.priririx.liberty.ui.common.widgets.LabeledLibertySeekBarCenteredWidget
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Settings screen for a paired speaker, keyed by the node id passed through newInstance.
 */
class DuoDeviceSettingsFragment : DeviceSettingsFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_duo_device_settings

    override val tagToClearTo get() = HomeContract.TAG_DUO_DEVICE_SETTINGS

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun getAppBarLayout() =
        requireView().findViewById<LibertyAppBarLayout>(R.id.fragment_duo_device_settings_appbar)

    override fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel = viewModel

    /**
     * Reads the id stored by newInstance; a fragment built without those arguments throws here on
     * the first access.
     */
    override val nodeId: String get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Each slider change resolves the partner first, then applies the value to this node and, if a
     * partner exists, to the partner too. fromUser is not checked, so a progress change from any
     * source is forwarded, which is why handleVolumeEvent updates the slider without a callback.
     */
    private val trebleSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            launch(Dispatchers.Default) {
                val otherId = getOtherDuoNodeId()
                setTrebleValue(progress)
                if (otherId != null) {
                    setTrebleValue(progress, otherId)
                }
            }
        }
    }
    /**
     * Same flow as the treble listener, for bass: this node first, then the partner when one is
     * found.
     */
    private val bassSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            launch(Dispatchers.Default) {
                val otherId = getOtherDuoNodeId()
                setBassValue(progress)
                if (otherId != null) {
                    setBassValue(progress, otherId)
                }
            }
        }
    }

    /**
     * Created in onAttach, so it is ready before onViewCreated and onResume use it.
     */
    private lateinit var viewModel: DuoDeviceSettingsViewModel

    /**
     * Null events are dropped; the rest are handled on the default dispatcher, because
     * handleChannelEvent suspends while it looks up the partner.
     */
    private val channelObserver = Observer<NodeEvent<ChannelDetail>?> {
        it?.let {
            launch(Dispatchers.Default) {
                handleChannelEvent(it)
            }
        }
    }

    private fun getChannel() {
        log("getChannel()")
        launch(Dispatchers.Default) {
            viewModel.getChannel(nodeId)
        }
    }

    /**
     * NodeEvent.None is ignored. An event for this node or for its partner ends a pending swap by
     * clearing isSetting, then redraws. Events for any other node change nothing.
     */
    private suspend fun handleChannelEvent(it: NodeEvent<ChannelDetail>) =
        withContext(Dispatchers.Default) {
            when (it) {
                is NodeEvent.None -> {
                    return@withContext
                }
            }
            if (it.nodeId == nodeId || it.nodeId == getOtherDuoNodeId()) {
                viewModel.isSetting = false
                refreshView()
            }
        }

    /**
     * isSetting is set before the coroutine starts, so the refreshView call inside it already
     * shows the progress state. This node becomes front left and the partner front right. With no
     * partner, only this node is changed and isSetting stays raised until a channel event arrives.
     */
    private fun leftLSTClicked() {
        log("leftLSTClicked()")
        viewModel.isSetting = true
        launch(Dispatchers.Default) {
            refreshView()
            viewModel.setChannel(nodeId, Node.CHANNEL_FRONT_LEFT)
            val otherNodeId = getOtherDuoNodeId() ?: return@launch
            viewModel.setChannel(otherNodeId, Node.CHANNEL_FRONT_RIGHT)
        }
    }

    private fun resetClicked() {
        log("resetClicked()")
        showResetDialog()
    }

    /**
     * This node is restarted at once. The partner lookup suspends, so it runs in a coroutine, and
     * the partner restart follows only if a partner is found.
     */
    private fun restartClicked() {
        log("restartClicked()")
        restart(nodeId)
        launch(Dispatchers.Main) {
            val otherNodeId = getOtherDuoNodeId()
            if (otherNodeId != null) {
                restart(otherNodeId)
            }
        }
    }

    /**
     * Mirror of leftLSTClicked: this node becomes front right and the partner, if any, front left.
     */
    private fun rightLSTClicked() {
        log("rightLSTClicked()")
        viewModel.isSetting = true
        launch(Dispatchers.Default) {
            refreshView()
            viewModel.setChannel(nodeId, Node.CHANNEL_FRONT_RIGHT)
            val otherNodeId = getOtherDuoNodeId() ?: return@launch
            viewModel.setChannel(otherNodeId, Node.CHANNEL_FRONT_LEFT)
        }
    }

    private val volumeObserver = Observer<NodeEvent<Volume>?> {
        log("volumeObserver = $it")
        it?.let {
            handleVolumeEvent(it)
        }
    }

    /**
     * Removed events and volumes that are not NodeVolume are ignored. Only this node's own volume
     * moves the sliders; the partner's treble and bass are never shown.
     */
    private fun handleVolumeEvent(it: NodeEvent<Volume>) {
        when (it) {
            is NodeEvent.Removed<Volume> -> {
                return
            }
        }

        if (it.value !is Volume.NodeVolume) return

        if (it.value.nodeId != nodeId) return

        // The stored value is divided by 100 to get slider progress, so a treble of 300 becomes
        // progress 3. setProgressWithoutCallback keeps the listener from sending the value
        // straight back to the nodes.
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_duo_device_settings_treble_seekbar)
            ?.setProgressWithoutCallback((it.value.treble / 100))
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_duo_device_settings_bass_seekbar)
            ?.setProgressWithoutCallback((it.value.bass / 100))
    }

    /**
     * Flips roles by this node's current channel. "front_left" calls rightLSTClicked, so this node
     * becomes right and the partner left. Any other channel value leaves the swap click with no
     * effect.
     */
    private suspend fun swapClicked() {
        log("swapClicked()")

        val thisChannelDetail = viewModel.channelDetailRepository.getValue(nodeId)

        when (thisChannelDetail.channel) {
            "front_left" -> rightLSTClicked()
            "front_right" -> leftLSTClicked()
        }
    }

    companion object {

        private const val ARG_NODE_ID = "ARG_NODE_ID"

        /**
         * The only way shown here to supply ARG_NODE_ID, which nodeId requires.
         */
        @JvmStatic
        fun newInstance(nodeId: String) =
            DuoDeviceSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NODE_ID, nodeId)
                }
            }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(DuoDeviceSettingsViewModel::class.java)
    }

    /**
     * Detaches both observers so no events are handled while paused; onResume attaches them again.
     */
    override fun onPause() {
        super.onPause()
        viewModel.channelDetailRepository.removeObserver(channelObserver)
        viewModel.volumeRepository.removeObserver(volumeObserver)
    }

    /**
     * Observers are attached before getChannel is called, so the channel event that the request
     * may produce is not missed.
     */
    override fun onResume() {
        super.onResume()
        viewModel.channelDetailRepository.observe(this, channelObserver)
        viewModel.volumeRepository.observe(this, volumeObserver)
        getChannel()
        // Treble and bass are requested in order, then the view is redrawn from whatever channel
        // details the repository holds right now.
        launch(Dispatchers.Default) {
            viewModel.getTreble(nodeId)
            viewModel.getBass(nodeId)
            refreshView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(
            requireView().findViewById(R.id.fragment_duo_device_settings_swap_content),
            View.OnClickListener {
                // swapClicked suspends, so it runs inside a coroutine on the main dispatcher.
                launch(Dispatchers.Main) {
                    swapClicked()
                }
            }
        )
        DelayedClickListener(
            requireView().findViewById(R.id.fragment_duo_device_settings_restart_content),
            View.OnClickListener {
                restartClicked()
            }
        )
        DelayedClickListener(
            requireView().findViewById(R.id.fragment_duo_device_settings_reset_content),
            View.OnClickListener {
                resetClicked()
            }
        )
        // Listeners are set once here; the view lookups use safe calls, so a layout without these
        // sliders is skipped instead of crashing.
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_duo_device_settings_treble_seekbar)
            ?.setListener(trebleSeekBarListener)
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_duo_device_settings_bass_seekbar)
            ?.setListener(bassSeekBarListener)
    }

    /**
     * After the inherited reset, the same reset is sent to the partner node if one is found.
     */
    override fun performReset() {
        super.performReset()
        launch(Dispatchers.Default) {
            val otherNodeId = getOtherDuoNodeId() ?: return@launch
            viewModel.reset(otherNodeId)
        }
    }

    /**
     * First sets both speaker images to the neutral lst drawable with troubleshooting clicks.
     * markLeft and markRight then overwrite the sides whose channel is known. Example: this node
     * is "front_left" and no partner is found, so the left side shows duo_left and the right side
     * shows lst_error. If this node's channel is neither value, shouldShowSwap stays false.
     */
    private suspend fun refreshView() =
        withContext(Dispatchers.Main) {
            log("refreshView()")

            requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)
                ?.setImageResource(R.drawable.lst)
            DelayedClickListener(
                requireView().findViewById(R.id.fragment_duo_device_settings_right_lst),
                View.OnClickListener {
                    router.showDuoTroubleShooting(getString(R.string.about_right_speaker))
                }
            )

            requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)
                ?.setImageResource(R.drawable.lst)
            DelayedClickListener(
                requireView().findViewById(R.id.fragment_duo_device_settings_left_lst),
                View.OnClickListener {
                    router.showDuoTroubleShooting(getString(R.string.about_left_speaker))
                }
            )

            var shouldShowSwap = false

            // The channel detail read here must already exist in the repository; this code does
            // not load it.
            val thisChannelDetail = viewModel.channelDetailRepository.getValue(nodeId)
            val otherDuoNodeId = getOtherDuoNodeId()

            when (thisChannelDetail.channel) {
                "front_left" -> {
                    shouldShowSwap = true
                    markLeft(nodeId)
                    if (otherDuoNodeId == null) {
                        markRight(null)
                    }
                }
                "front_right" -> {
                    shouldShowSwap = true
                    markRight(nodeId)
                    if (otherDuoNodeId == null) {
                        markLeft(null)
                    }

                }
            }

            if (otherDuoNodeId != null) {
                // The partner's side is marked only when its detail reports left or right;
                // otherwise that side keeps the neutral image set above.
                viewModel.channelDetailRepository.getValue(otherDuoNodeId).apply {
                    if (this.isRight()) {
                        markRight(otherDuoNodeId)
                    } else if (this.isLeft()) {
                        markLeft(otherDuoNodeId)
                    }
                }
            }

            // While a swap is pending, the swap control is made unclickable and its text and image
            // are replaced by the progress bar. This overrides the visibility that markLeft and
            // markRight set just before.
            if (viewModel.isSetting) {
                requireView().findViewById<RelativeLayout>(R.id.fragment_duo_device_settings_swap_content)
                    ?.isClickable = false
                requireView().findViewById<RelativeLayout>(R.id.fragment_duo_device_settings_swap_content)
                    ?.isFocusable = false
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)
                    ?.isClickable = false
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)
                    ?.isFocusable = false
                requireView().findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)
                    ?.visibility = INVISIBLE
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)
                    ?.visibility = INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.fragment_duo_device_settings_swap_progress)
                    ?.visibility = VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.fragment_duo_device_settings_swap_content)
                    ?.isClickable = true
                requireView().findViewById<RelativeLayout>(R.id.fragment_duo_device_settings_swap_content)
                    ?.isFocusable = true
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)
                    ?.isClickable = true
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)
                    ?.isFocusable = true
                // When this node's channel is unknown, the progress bar stays visible even though
                // no swap is pending, and the swap text and image remain hidden.
                if (shouldShowSwap) {
                    requireView().findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)
                        ?.visibility = VISIBLE
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)
                        ?.visibility = VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.fragment_duo_device_settings_swap_progress)
                        ?.visibility = INVISIBLE
                } else {
                    requireView().findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)
                        ?.visibility = INVISIBLE
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)
                        ?.visibility = INVISIBLE
                    requireView().findViewById<ProgressBar>(R.id.fragment_duo_device_settings_swap_progress)
                        ?.visibility = VISIBLE
                }
            }
        }


    /**
     * Keeps the bodies of markLeft and markRight from interleaving when both are called from
     * different coroutines for the same redraw.
     */
    internal val markMutex = Mutex()

    /**
     * A null id marks the left side as missing: the error image with a troubleshooting click. A
     * real id shows duo_left, and clicking it opens network info for that node. Both branches
     * first make the swap text and image visible.
     */
    private suspend fun markLeft(nodeId: String?) =
        withContext(Dispatchers.Main) {

            markMutex.withLock {


                log("markLeft(nodeId = $nodeId)")

                requireView().findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)?.visibility =
                    View.VISIBLE

                if (nodeId == null) {
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)
                        ?.setImageResource(R.drawable.lst_error)
                    DelayedClickListener(
                        requireView().findViewById(R.id.fragment_duo_device_settings_left_lst),
                        View.OnClickListener {
                            router.showDuoTroubleShooting(getString(R.string.about_left_speaker))
                        }
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)
                        ?.setImageResource(R.drawable.duo_left)
                    DelayedClickListener(
                        requireView().findViewById(R.id.fragment_duo_device_settings_left_lst),
                        View.OnClickListener {
                            router.showNetworkInfoFragment(nodeId)
                        }
                    )
                }
            }

        }

    /**
     * Same as markLeft for the right side, with the duo_right image for a known node.
     */
    private suspend fun markRight(nodeId: String?) =
        withContext(Dispatchers.Main) {

            markMutex.withLock {

                log("markRight(nodeId = $nodeId)")

                requireView().findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)?.visibility =
                    View.VISIBLE

                if (nodeId == null) {
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)
                        ?.setImageResource(R.drawable.lst_error)
                    DelayedClickListener(
                        requireView().findViewById(R.id.fragment_duo_device_settings_right_lst),
                        View.OnClickListener {
                            router.showDuoTroubleShooting(getString(R.string.about_right_speaker))
                        }
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)
                        ?.setImageResource(R.drawable.duo_right)
                    DelayedClickListener(
                        requireView().findViewById(R.id.fragment_duo_device_settings_right_lst),
                        View.OnClickListener {
                            router.showNetworkInfoFragment(nodeId)
                        }
                    )
                }
            }

        }

    /**
     * Returns null if this node is not in the repository. Otherwise it returns the first other
     * node in getNodes order that isDuo and has the same spaceId. Example: this node A is in space
     * s1, B is in s1 but not duo, and C is duo in s1, so the result is C. With no match the result
     * is null, and callers then act on this node alone.
     */
    private suspend fun getOtherDuoNodeId(): String? {
        val thisDuoNode = withContext(Dispatchers.Default) {
            viewModel.nodesRepository.getNodeWithId(nodeId)
        } ?: return null

        val allDuoNodes = viewModel.nodesRepository.getNodes()
        allDuoNodes.forEach {
            if (it.nodeId == thisDuoNode.nodeId) return@forEach
            if (it.isDuo() && it.spaceId == thisDuoNode.spaceId) {
                return it.nodeId
            }
        }

        return null
    }

    /**
     * Dagger module that supplies an injector for this fragment, scoped with FragmentScoped and
     * built with ViewModelModule.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(
            modules = [
                ViewModelModule::class
            ]
        )
        abstract fun fragment(): DuoDeviceSettingsFragment
    }
}

/*
 * Shows a master volume slider for one tile's source, plus one row per space whose primary node
 * can play that source. When the fragment resumes, it loads the tile detail through the view model
 * and leaves the screen if none exists. Otherwise it fills in the service name and slider, then
 * rebuilds the rows in updateSpaces. Repository observers are registered in onResume and removed
 * in onPause, and they replay each event on the main dispatcher. Slider drags scale every row by a
 * ratio and send the master volume, while row callbacks forward volume and source commands to the
 * view model on Dispatchers.Default.
 */
package com.priririx.liberty.ui.home.mastervolumelist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.Volume
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.MasterVolumeAdapter
import com.priririx.liberty.ui.home.HomeFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MasterVolumeListFragment : HomeFragment(),
        LibertySeekBar.Listener,
        MasterVolumeAdapter.Listener,
        MasterVolumeRowView.Listener {

    private lateinit var viewModel: MasterVolumeListViewModel

    /**
     * Null events are ignored; handleVolumeEvent is a suspend function that reads views, so it is
     * launched on the main dispatcher.
     */
    private val volumeObserver: Observer<NodeEvent<Volume>> = Observer {
        it?.let {
            this.launch(Dispatchers.Main) {
                handleVolumeEvent(it)
            }
        }
    }
    private val tileObserver: Observer<NodeEvent<TileDetail>> = Observer {
        it?.let {
            this.launch(Dispatchers.Main) {
                handleTileEvent(it)
            }
        }
    }

    private lateinit var space: Space
    /**
     * A value of -1 means no drag is in progress; otherwise this holds the first progress seen in
     * the current touch drag and is the denominator of the ratio in onProgressChanged.
     */
    private var initialProgress: Int = -1
    /**
     * Keyed by primary node id; rebuilt by updateSpaces and read by setVolume and
     * onProgressChanged.
     */
    private val volumeRows: HashMap<String, MasterVolumeRowView> = HashMap()

    /**
     * Throws if the fragment was not created through newInstance, because both `!!` assertions
     * fail on a missing argument.
     */
    private val tileId: String get() = arguments!!.getString(ARG_TILE_ID)!!

    // region Fragment lifecycle

    override fun getLayoutRes() = R.layout.fragment_master_volume_list

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Like tileId, this requires the arguments written by newInstance.
        space = arguments!!.getParcelable(ARG_SPACE)!!
        viewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(MasterVolumeListViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the registrations in onResume, so repository events stop reaching the views
        // while the fragment is paused.
        viewModel.tileDetailRepository.removeObserver(tileObserver)
        viewModel.volumeRepository.removeObserver(volumeObserver)
    }

    override fun onResume() {
        super.onResume()

        // Dispatchers.Main dispatches this block later, so the observers registered below can
        // deliver events before the rows exist; setVolume then finds no entry and drops them.
        this.launch(Dispatchers.Main) {
            val tileDetail = viewModel.getTileDetail(tileId)
            if (tileDetail == null) {
                // The tile no longer exists, so the screen closes and the rest of the setup is
                // skipped.
                router.popTopFragment()
                return@launch
            }

            viewModel.getMasterVolume(tileId)
            requireView().findViewById<LibertyTextView>(R.id.fragment_master_volume_list_service_name)?.run {
                text = tileDetail.service
            }

            requireView().findViewById<LibertySeekBar>(R.id.fragment_master_volume_list_service_seekbar)?.run {
                // Falls back to -1 when the repository has no cached volume for the tile.
                val volume = viewModel.volumeRepository.getValue(tileId)?.volume ?: -1
                setProgressWithoutCallback(volume)
            }

            showView(requireView().findViewById(R.id.fragment_master_volume_list_master_content), true)

            updateSpaces(tileDetail)
        }

        viewModel.tileDetailRepository.observe(this, tileObserver)
        viewModel.volumeRepository.observe(this, volumeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LibertySeekBar>(R.id.fragment_master_volume_list_service_seekbar)?.run {
            setListener(this@MasterVolumeListFragment)
        }

        // Tapping anywhere on the root layout closes the screen, with the click wrapped in
        // DelayedClickListener.
        requireView().findViewById<ConstraintLayout>(R.id.fragment_master_volume_list_root).run {
            DelayedClickListener(this, View.OnClickListener {
                router.popTopFragment()
            })
        }
    }

    // endregion Fragment lifecycle

    private suspend fun updateSpaces(tileDetail: TileDetail) {
        // Each space becomes a (nodeId, name, volume) triple, and spaces without a primary node
        // are dropped. The volume is null when the node is not playing this tile's source, or -1
        // when it is playing but has no cached volume. For example, three spaces where one lacks a
        // primary node give two rows with a single spacer between them.
        log("updateSpaces(tileDetail = $tileDetail)")
        val spacesLayout = requireView().findViewById<LinearLayout>(R.id.fragment_master_volume_list_spaces)
        hideView(spacesLayout, false)

        val data = viewModel.getSpaces().map {
            val primary = viewModel.nodesRepository.getPrimaryNodeInSpace(it)
            if (primary == null) {
                return@map null
            }

            val isPlaying = viewModel.isNodePlayingSource(primary.nodeId, tileDetail.tileId)
            if (isPlaying) {
                val volume = viewModel.volumeRepository.getValue(primary.nodeId)
                return@map Triple(primary.nodeId, it.spaceName.value, volume?.volume ?: -1)
            } else {
                return@map Triple(primary.nodeId, it.spaceName.value, null)
            }
        }.filterNotNull()

        spacesLayout?.removeAllViews()
        volumeRows.clear()
        // getDimension returns pixels, and dividing by density gives the dp count, which is then
        // halved and used as a pixel height. For example, 16px at density 2.0 becomes 8, then 4px.
        val spacerHeight = (resources.getDimension(R.dimen.seekbar_track_height) / resources.displayMetrics.density).toInt() / 2
        val spacerY = ContextCompat.getColor(requireActivityContext(), R.color.gray)
        data.forEachIndexed { index, (nodeId, name, volume) ->
            MasterVolumeRowView(requireActivityContext()).run {
                setRowInfo(nodeId, name)
                spacesLayout?.addView(this)

                // Spacers go only between rows, never after the last one.
                if (index < data.lastIndex) {
                    val spacer = FrameLayout(requireActivityContext())
                    spacer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight)
                    spacer.setBackgroundColor(spacerY)
                    spacesLayout?.addView(spacer)
                }

                setVolume(volume)
                setListener(this@MasterVolumeListFragment)

                // If two spaces share a primary node id, the later row replaces the earlier one in
                // the map, although both stay in the layout.
                volumeRows[nodeId] = this
            }
        }

        showView(spacesLayout, true)
    }

    /**
     * The NodeEvent.None placeholder carries no value to apply.
     */
    private suspend fun handleVolumeEvent(it: NodeEvent<Volume>) {
        if (it is NodeEvent.None) {
            return
        }
        val isSeekBarTouching = requireView().findViewById<LibertySeekBar>(R.id.fragment_master_volume_list_service_seekbar).isTouching()
        // While the user drags the master slider, all incoming volume events are ignored,
        // including node volumes, so remote updates don't move the slider under the finger.
        if (isSeekBarTouching) {
            return
        }

        when (val volume = it.value) {
            is Volume.SourceVolume -> {
                // Only source volumes for this fragment's tile move the master slider.
                if (volume.source == tileId) {
                    requireView().findViewById<LibertySeekBar>(R.id.fragment_master_volume_list_service_seekbar)?.run {
                        setProgressWithoutCallback(volume.volume)
                    }
                }
            }

            is Volume.NodeVolume -> {
                setVolume(volume.nodeId, volume.volume)
            }
        }
    }

    private suspend fun handleTileEvent(it: NodeEvent<TileDetail>) {
        if (it is NodeEvent.None) {
            return
        }

        // If the removed node belongs to this fragment's space, the screen closes. Any other node
        // keeps its row, and a null volume marks it as no longer playing.
        if (it is NodeEvent.Removed) {
            val node = viewModel.nodesRepository.getNodeWithId(it.nodeId)
            if (node?.spaceName == space.spaceName) {
                router.popTopFragment()
            } else {
                setVolume(it.nodeId, null)
            }
            return
        }

        // Any other tile event refreshes the row from the cached volume, using -1 when none is
        // cached.
        val volume = viewModel.volumeRepository.getValue(it.nodeId)
        setVolume(it.nodeId, volume?.volume ?: -1)
    }

    private fun setVolume(nodeId: String, volume: Int?) {
        log("setVolume(nodeId = $nodeId, volume = $volume)")
        // Ids with no row are ignored silently.
        volumeRows[nodeId]?.setVolume(volume)
    }

    // region LibertySeekBar Listener

    override fun onProgressChanged(progress: Int, isTouching: Boolean) {
        // The ratio stays -1 when the change is not from touch. During a drag, it is the current
        // progress divided by the drag's first progress; for example, a start of 40 and a current
        // value of 60 give 1.5.
        var ratio = -1f
        if (isTouching) {
            if (initialProgress == -1) {
                initialProgress = progress
            }
            ratio = progress.toFloat() / initialProgress
        } else {
            // Releasing the slider resets the reference so the next drag starts a new ratio.
            initialProgress = -1
        }

        // Every progress change launches its own coroutine, which rescales all rows before sending
        // the master volume.
        this.launch(Dispatchers.Main) {
            volumeRows.forEach { entry ->
                entry.value.setRatio(ratio)
            }

            viewModel.setMasterVolume(tileId, progress)
        }
    }

    // endregion LibertySeekBar Listener

    override fun requireViewModel() = viewModel

    // region MasterVolumeAdapter Listener

    override fun onVolumeChanged(volume: Int, item: MasterVolumeAdapter.Data) {
        log("onVolumeChanged(volume = $volume, item = $item)")

        // The view model call runs on Dispatchers.Default, off the main thread.
        this.launch(Dispatchers.Default) {
            viewModel.setVolume(item.space, volume)
        }
    }

    override fun onPullSource(item: MasterVolumeAdapter.Data) {
        log("onPullSource(item = $item)")

        // Sends this tile's source to the item's space.
        this.launch(Dispatchers.Default) {
            viewModel.pullSource(item.space, tileId)
        }
    }

    override fun onStopSource(item: MasterVolumeAdapter.Data) {
        log("onStopSource(item = $item)")

        this.launch(Dispatchers.Default) {
            viewModel.stopSource(item.space)
        }
    }

    // endregion MasterVolumeAdapter Listener

    // region MasterVolumeRowView Listener

    override fun onVolumeChanged(volume: Int, nodeId: String) {
        log("onVolumeChanged(volume = $volume, nodeId = $nodeId)")

        // Same forwarding as the adapter callbacks, but keyed by the row's node id.
        this.launch(Dispatchers.Default) {
            viewModel.setVolume(nodeId, volume)
        }
    }

    override fun onPullSource(nodeId: String) {
        log("onPullSource(item = $nodeId)")

        this.launch(Dispatchers.Default) {
            // Sends this tile's source to the row's node.
            viewModel.pullSource(nodeId, tileId)
        }
    }

    override fun onStopSource(nodeId: String) {
        log("onStopSource(item = $nodeId)")

        this.launch(Dispatchers.Default) {
            viewModel.stopSource(nodeId)
        }
    }

    // endregion MasterVolumeRowView Listener

    @dagger.Module
    abstract class Module {
        /**
         * Dagger generates an injector for this fragment that includes ViewModelModule, which
         * supplies the viewModelFactory used in onAttach.
         */
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): MasterVolumeListFragment
    }

    companion object {
        private const val ARG_TILE_ID = "ARG_TILE_ID"

        /**
         * Writes the two arguments that tileId and onAttach later read with `!!`.
         */
        @JvmStatic
        fun newInstance(tileId: String, space: Space): MasterVolumeListFragment {
            val fragment = MasterVolumeListFragment()
            val args = Bundle()
            args.putString(ARG_TILE_ID, tileId)
            args.putParcelable(ARG_SPACE, space)
            fragment.arguments = args

            return fragment
        }
    }
}

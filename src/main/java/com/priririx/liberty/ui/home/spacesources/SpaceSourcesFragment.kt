/*
 * Shows one space's sources: the tile now playing, other active sources and the sources it can
 * pull from other nodes, with transport buttons and a master volume control. onAttach reads the
 * space and obtains the view model, onViewCreated builds the two list adapters and wires the
 * widgets to this fragment, and onResume registers one observer per repository and requests fresh
 * volume, source and artwork data. Each observer launches its handler on Dispatchers.Default. The
 * handler drops events that are not about the space's primary node and then rebuilds both lists
 * through displaySourcesForNode. Rebuilds share the adapters and three mutexes, which are always
 * taken in the order mutex, displaySourcesMutex, playingSourceMutex, and onPause removes every
 * observer that onResume added.
 */
package com.priririx.liberty.ui.home.spacesources

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyNestedScrollView
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.liberty.R
import com.priririx.liberty.common.utils.SpotifyUtil
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Artwork
import com.priririx.liberty.models.AvailableSource
import com.priririx.liberty.models.AvailableSources
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.Volume
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.ActiveSourcesAdapter
import com.priririx.liberty.ui.common.adapters.AvailableSourcesAdapter
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget
import com.priririx.liberty.ui.common.widgets.SourceControlWidget
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Implements the listener interfaces of both adapters and both widgets, and passes itself as that
 * listener in onViewCreated. All row clicks, transport buttons and volume changes therefore arrive
 * here and are forwarded to the view model.
 */
class SpaceSourcesFragment : HomeFragment(), AvailableSourcesAdapter.Listener, ActiveSourcesAdapter.Listener, SourceControlWidget.Listener, MasterVolumeWidget.Listener {

    //view model
    lateinit var viewModel: SpaceSourcesViewModel

    //adapters
    var activeSourcesAdapter: ActiveSourcesAdapter? = null
    /**
     * Both adapters exist only between onViewCreated and onDestroyView. Code that runs on
     * background coroutines must read them null-safely, because the view can be destroyed while a
     * rebuild is running.
     */
    var availableSourcesAdapter: AvailableSourcesAdapter? = null

    /**
     * Held for the whole of displaySourcesInternal, and showPlayingSource takes playingSourceMutex
     * while this one is still held.
     */
    val displaySourcesMutex = Mutex()
    val playingSourceMutex = Mutex()

    /**
     * The outermost lock, taken only in displaySourcesForNode. Kotlin's Mutex is not reentrant, so
     * code already holding it must not call displaySourcesForNode again or it will suspend
     * forever.
     */
    private val mutex = Mutex()

    //resources
    private lateinit var space: Space

    //observers
    private val tileObserver = Observer<NodeEvent<TileDetail>> {
        // Every observer has the same shape. A null delivery is dropped by ?.let, and the suspend
        // handler is launched on Dispatchers.Default so repository reads and rebuilds stay off the
        // main thread.
        log("tileObserver(it = $it)")
        it?.let {
            launch(Dispatchers.Default) {
                handleTileEvent(it)
            }
        }
    }
    private val availableSourcesObserver = Observer<NodeEvent<AvailableSources>> {
        log("availableSourcesObserver(it = $it)")
        it?.let {
            launch(Dispatchers.Default) {
                handleAvailableSourcesEvent(it)
            }
        }
    }
    private val inputObserver = Observer<NodeEvent<InputDetail>> {
        // This one instance is registered on both the analog and the optical input repositories in
        // onResume, so its events come from either one.
        log("analogInputObserver(it = $it)")
        it?.let {
            launch(Dispatchers.Default) {
                handleInputEvent(it)
            }
        }
    }
    private val artworkObserver = Observer<NodeEvent<Artwork>> {
        log("artworkObserver(it = $it)")
        it?.let {
            launch(Dispatchers.Default) {
                handleArtworkEvent(it)
            }
        }
    }
    /**
     * Only the widget update inside handleVolumeEvent switches back to the main thread.
     */
    private val volumeObserver = Observer<NodeEvent<Volume>> {
        log("volumeObserver(it = $it)")
        it?.let {
            launch(Dispatchers.Default) {
                handleVolumeEvent(it)
            }
        }
    }

    /**
     * Uses requireView, so it is only valid while the fragment has a view. onViewCreated is the
     * first caller here.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = requireView().findViewById(R.id.fragment_space_sources_appbar)

    override fun getLayoutRes(): Int
        = R.layout.fragment_space_sources

    /**
     * viewModel is lateinit and is assigned in onAttach, so a call before attachment throws.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    /**
     * Clicks in the active list and in the available list are handled the same way: the clicked
     * row's tileId is pulled into this space. The resulting changes return through the observers.
     */
    override fun onItemClicked(item: ActiveSourcesAdapter.Data) {
        launch(Dispatchers.Default) {
            viewModel.pullSource(space, item.tileId)
        }
    }

    override fun onItemClicked(item: AvailableSourcesAdapter.Data) {
        launch(Dispatchers.Default) {
            viewModel.pullSource(space, item.tileId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // New adapters are made for every new view because onDestroyView sets both of them to
        // null.
        activeSourcesAdapter = ActiveSourcesAdapter(requireActivityContext(), this)
        availableSourcesAdapter = AvailableSourcesAdapter(requireActivityContext(), this)
        // space has already been read in onAttach, which runs before the view exists.
        getAppBarLayout()?.setText(space.spaceName.value)
        // Each lookup is null-safe, so a layout without one of these ids just skips that step.
        requireView().findViewById<LibertyRecyclerView?>(R.id.fragment_space_sources_active_list)?.adapter = activeSourcesAdapter
        requireView().findViewById<LibertyRecyclerView?>(R.id.fragment_space_sources_active_list)?.layoutManager = LinearLayoutManager(requireActivityContext())
        requireView().findViewById<LibertyRecyclerView?>(R.id.fragment_space_sources_available_list)?.adapter = availableSourcesAdapter
        requireView().findViewById<LibertyRecyclerView?>(R.id.fragment_space_sources_available_list)?.layoutManager = LinearLayoutManager(requireActivityContext())

        requireView().findViewById<SourceControlWidget?>(R.id.fragment_space_sources_source_control)?.let {
            it.setListener(this)
        }
        requireView().findViewById<MasterVolumeWidget?>(R.id.fragment_space_sources_master_volume)?.let {
            it.setListener(this)
        }
    }

    /**
     * The removals are posted to Dispatchers.Main, so they run on the main thread after onPause
     * has returned rather than inside it.
     */
    override fun onPause() {
        super.onPause()

        launch(Dispatchers.Main) {
            viewModel.tileDetailRepository.removeObserver(tileObserver)
            viewModel.availableSourcesRepository.removeObserver(availableSourcesObserver)
            // inputObserver is registered on two repositories, so it has to be removed from both.
            viewModel.analogInputDetailRepository.removeObserver(inputObserver)
            viewModel.opticalInputDetailRepository.removeObserver(inputObserver)
            viewModel.artworkRepository.removeObserver(artworkObserver)
            viewModel.volumeRepository.removeObserver(volumeObserver)
        }
    }

    override fun onResume() {
        super.onResume()

        // Registration happens on every resume, which matches the removals in onPause, and the
        // fragment is passed as the owner.
        viewModel.tileDetailRepository.observe(this, tileObserver)
        viewModel.availableSourcesRepository.observe(this, availableSourcesObserver)
        viewModel.analogInputDetailRepository.observe(this, inputObserver)
        viewModel.opticalInputDetailRepository.observe(this, inputObserver)
        viewModel.artworkRepository.observe(this, artworkObserver)
        viewModel.volumeRepository.observe(this, volumeObserver)

        launch(Dispatchers.Default) {
            // When the space has no primary node, nothing is requested and the lists stay as they
            // are.
            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space) ?: return@launch
            // The volume known so far; the reply to the request only reports a change.
            viewModel.volumeRepository.getValue(node.nodeId)?.let { withContext(Dispatchers.Main) { setMasterVolume(it.volume) } }
            // The volume and source requests go out first. The lists are then rebuilt at once from
            // whatever is already cached, and the replies redraw them later through the observers.
            viewModel.getVolume(node.nodeId)
            viewModel.getAvailableSourcesRequest(node.nodeId)
            displaySourcesForNode(node.nodeId)
            // Without a playing source, neither artwork nor master volume is requested.
            val playingSourceNodeId = viewModel.getPlayingSource(space)?.nodeId ?: return@launch
            log("playingSourceNodeId = $playingSourceNodeId")
            viewModel.getArtwork(playingSourceNodeId)

            // The master volume is asked for only when a tile detail is already cached for the
            // primary node.
            viewModel.tileDetailRepository.getValue(node.nodeId)?.let {
                viewModel.getMasterVolume(it)
            }
        }
    }

    /**
     * Returns the root's measured height minus the source controls' top and minus the master
     * volume widget's measured height. For example, a root of 1200, controls at y = 800 and a
     * volume widget of 200 give 200. A missing view counts as 0, and measured sizes are 0 before
     * layout.
     */
    override fun getExpandedHeight(): Int {
        val root: ConstraintLayout? = requireView().findViewById(R.id.fragment_space_sources_root)
        val sourceControls: SourceControlWidget? = requireView().findViewById(R.id.fragment_space_sources_source_control)
        val spaceVolume: MasterVolumeWidget? = requireView().findViewById(R.id.fragment_space_sources_master_volume)

        val rootHeight = root?.measuredHeight ?: 0
        val controlsTop = sourceControls?.y?.toInt() ?: 0
        val controlsHeight = spaceVolume?.measuredHeight ?: 0
        return rootHeight - controlsTop - controlsHeight
    }

    /**
     * Always posts RESULT_BACK. In the OOBE flow it consumes the press and clears the back stack
     * to the first tag it finds showing, checked in the order space settings, settings, and
     * otherwise select device. Outside that flow the press goes to the base class.
     */
    override fun onBackPressed(): Boolean {
        setResult(RESULT_BACK)

        if (isForOOBE()) {
            router.clearBackStack(
                when {
                    router.isShowingFragment(HomeContract.TAG_SPACE_SETTINGS) -> HomeContract.TAG_SPACE_SETTINGS
                    router.isShowingFragment(HomeContract.TAG_SETTINGS) -> HomeContract.TAG_SETTINGS
                    else -> HomeContract.TAG_SELECT_DEVICE
                }
            )
            return true
        }

        return super.onBackPressed()
    }

    /**
     * Looks up the playing source off the main thread and then navigates on Main with its tileId.
     * Nothing happens when no source is playing.
     */
    override fun onAvailableSpacesClicked() {
        log("onAvailableSpacesClicked()")

        launch(Dispatchers.Main) {
            val playingSource = withContext(Dispatchers.Default) {
                viewModel.getPlayingSource(space)
            } ?: return@launch
            router.showMasterVolumeListFragment(playingSource.tileId, space)
        }
    }

    /**
     * This and the following transport handlers each fire a view model call for the whole space on
     * Dispatchers.Default. None of them waits for a result, and the screen changes only through
     * later observer events.
     */
    override fun onPlayPauseClicked() {
        log("onPlayPauseClicked()")

        launch(Dispatchers.Default) {
            viewModel.playOrPause(space)
        }
    }

    override fun onRewindClicked() {
        log("onRewindClicked()")

        launch(Dispatchers.Default) {
            viewModel.previousTrack(space)
        }
    }

    override fun onRewindRelativeClicked() {
        log("onRewindRelativeClicked()")

        launch(Dispatchers.Default) {
            viewModel.relativeRewind(space)
        }
    }

    override fun onForwardClicked() {
        log("onForwardClicked()")

        launch(Dispatchers.Default) {
            viewModel.nextTrack(space)
        }
    }

    override fun onForwardRelativeClicked() {
        log("onForwardRelativeClicked()")

        launch(Dispatchers.Default) {
            viewModel.relativeForward(space)
        }
    }

    override fun onCloseClicked() {
        log("onCloseClicked()")

        launch(Dispatchers.Default) {
            viewModel.stopSource(space)
        }
    }

    /**
     * Only a non-null URI containing "spotify" is acted on. It is opened in Spotify when that app
     * is present, and otherwise the install path is started; any other URI is ignored.
     */
    override fun onURIClicked(uri: String?) {
        uri?.let {
            if (it.contains("spotify")) {
                if (SpotifyUtil.hasSpotify(requireActivityContext()))
                    SpotifyUtil.startSpotify(requireActivityContext(), it)
                else
                    SpotifyUtil.installSpotify(requireActivityContext())
            }
        }
    }

    /**
     * The new level is sent for the space. The widget itself is updated only by a later volume
     * event for the primary node.
     */
    override fun onSpaceVolumeChanged(volume: Int) {
        log("onSpaceVolumeChanged(volume = $volume)")

        launch(Dispatchers.Default) {
            viewModel.setVolume(space, volume)
        }
    }

    /**
     * Clearing the adapters makes a rebuild that is still running find them null, so it stops
     * updating lists. Clearing the widget listeners stops them from calling into a fragment that
     * has no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        activeSourcesAdapter = null
        availableSourcesAdapter = null

        requireView().findViewById<SourceControlWidget?>(R.id.fragment_space_sources_source_control)?.let {
            it.setListener(null)
        }
        requireView().findViewById<MasterVolumeWidget?>(R.id.fragment_space_sources_master_volume)?.let {
            it.setListener(null)
        }
    }

    /**
     * Both the arguments and the space parcelable are dereferenced with !!. The fragment must
     * therefore be built through newInstance, or attachment fails.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        space = arguments!!.getParcelable(ARG_SPACE)!!

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SpaceSourcesViewModel::class.java)
    }

    /**
     * Unlike the other handlers, this one does not filter by node. Any tile event other than None
     * asks for all available sources and then rebuilds from the cached data.
     */
    private suspend fun handleTileEvent(it: NodeEvent<TileDetail>) {
        withContext(Dispatchers.Default) {
            if (it is NodeEvent.None)
                return@withContext

            viewModel.getAllAvailableSources()
            displaySources()
        }
    }

    /**
     * Only events for the space's primary node cause a rebuild. Events for other nodes are
     * ignored.
     */
    private suspend fun handleAvailableSourcesEvent(it: NodeEvent<AvailableSources>) {
        withContext(Dispatchers.Default) {
            if (it is NodeEvent.None)
                return@withContext

            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
            if (it.nodeId != node.nodeId)
                return@withContext

            displaySourcesForNode(node.nodeId)
        }
    }

    /**
     * Uses the same primary-node filter as the handler above. displaySources then looks up the
     * primary node a second time before rebuilding.
     */
    private suspend fun handleInputEvent(it: NodeEvent<InputDetail>) {
        withContext(Dispatchers.Default) {
            if (it is NodeEvent.None)
                return@withContext

            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
            if (it.nodeId != node.nodeId)
                return@withContext

            displaySources()
        }
    }

    /**
     * Artwork is applied only when its tileId matches the source that is playing now. The playing
     * tile is then redrawn from the primary node's cached tile detail.
     */
    private suspend fun handleArtworkEvent(it: NodeEvent<Artwork>) {
        withContext(Dispatchers.Default) {
            if (it is NodeEvent.None)
                return@withContext

            val source = viewModel.getPlayingSource(space) ?: return@withContext
            if (it.value.tileId != source.tileId)
                return@withContext

            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
            val tileDetail = viewModel.tileDetailRepository.getValue(node.nodeId) ?: return@withContext
            val serviceName = getAvailableSourceServiceName(source)
            showPlayingSource(tileDetail, serviceName)
        }
    }

    private suspend fun handleVolumeEvent(it: NodeEvent<Volume>) {
        withContext(Dispatchers.Default) {
            // Only NodeVolume values get past these checks. Removal, None and any other kind of
            // Volume are ignored.
            if (it is NodeEvent.Removed || it is NodeEvent.None)
                return@withContext

            if (it.value !is Volume.NodeVolume)
                return@withContext

            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space)
            // When the space has no primary node, the right-hand side is null, so the widget is
            // updated only for an event whose nodeId is null as well.
            if (it.value.nodeId == node?.nodeId) {
                withContext(Dispatchers.Main) {
                    requireView().findViewById<MasterVolumeWidget?>(R.id.fragment_space_sources_master_volume)?.let { w ->
                        w.setSpaceVolume(it.value.volume)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the space has no primary node.
     */
    private suspend fun displaySources() {
        withContext(Dispatchers.Default) {
            log("displaySources()")

            val node = viewModel.nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
            displaySourcesForNode(node.nodeId)
        }
    }

    /**
     * Every rebuild goes through here, so rebuilds started by different observers run one after
     * another instead of mixing their adapter updates.
     */
    private suspend fun displaySourcesForNode(primaryNodeId: String) {
        withContext(Dispatchers.Default) {
            mutex.withLock {
                log("displaySources(primaryNodeId = $primaryNodeId)")
                displaySourcesInternal(primaryNodeId)
            }
        }
    }

    /**
     * Bundle.getBoolean returns false when the key is absent.
     */
    private fun isForOOBE(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_OOBE)
    }

    /**
     * The callers pass the primary node as sourceNode. The result is false in two cases: the tile
     * is playing optical input and that node is a bar, or the tile is playing Bluetooth and any
     * node in that node's space is an audio node. For example, Bluetooth playback in a space with
     * one audio node hides the available sources.
     */
    internal suspend fun canShowAvailableSources(detail: TileDetail, sourceNode: Node?): Boolean {
        return withContext(Dispatchers.Default) {
            log("canCloseTile(canShowAvailableSources = $detail, sourceNode = $sourceNode)")

            var canShowAvailableSources = true
            if (detail.isPlayingOptical()) {
                if (sourceNode != null && sourceNode.isBar()) {
                    canShowAvailableSources = false
                }
            }
            if (detail.isPlayingBluetooth()) {
                if (sourceNode != null) {
                    val allNodes = viewModel.nodesRepository.getNodesInSpaceId(sourceNode.spaceId)
                    if (allNodes.any { it.isAudio() }) {
                        canShowAvailableSources = false
                    }
                }
            }

            return@withContext canShowAvailableSources
        }
    }

    /**
     * Switches the screen on Main between the empty view (false) and the scroll view that holds
     * both lists (true).
     */
    suspend fun updateViewForSources(displaySources: Boolean) {
        withContext(Dispatchers.Main) {
            log("updateViewForSources(displaySources = $displaySources)")

            if (displaySources) {
                hideView(requireView().findViewById<LinearLayout>(R.id.fragment_space_sources_empty), false)
                showView(requireView().findViewById<LibertyNestedScrollView>(R.id.fragment_space_sources_lists), false)
            } else {
                showView(requireView().findViewById<LinearLayout>(R.id.fragment_space_sources_empty), false)
                hideView(requireView().findViewById<LibertyNestedScrollView>(R.id.fragment_space_sources_lists), false)
            }
        }
    }

    /**
     * A null tileDetail draws nothing. Artwork is read from the cache by tileId and may be null.
     * The label falls back to the tile's own service when no service name is given, and
     * closability is judged against the primary node.
     */
    suspend fun showPlayingSource(tileDetail: TileDetail?, serviceName: String?) {
        withContext(Dispatchers.Default) {
            // Taken inside displaySourcesMutex by displaySourcesInternal, and alone by the artwork
            // observer, so no path takes them in reverse.
            playingSourceMutex.withLock {
                log("showPlayingSource(tileDetail = $tileDetail, serviceName = $serviceName)")
                tileDetail ?: return@withLock
                val artwork = viewModel.artworkRepository.getValue(tileDetail.tileId)
                val canClose = canCloseTile(tileDetail, viewModel.nodesRepository.getPrimaryNodeInSpace(space))
                withContext(Dispatchers.Main) { setPlayingTile(tileDetail, artwork, serviceName ?: tileDetail.service, canClose) }
            }
        }
    }

    /**
     * Rebuilds both lists for the primary node while holding displaySourcesMutex, so two rebuilds
     * never interleave their updates. Callers reach it through displaySourcesForNode,
     * which takes mutex first, so the lock order is always mutex, then displaySourcesMutex.
     */
    private suspend fun displaySourcesInternal(primaryNodeId: String) {
        withContext(Dispatchers.Default) {
            displaySourcesMutex.withLock {
                //save reference to adapter because could change while we are iterating over them
                val local = activeSourcesAdapter ?: return@withLock
                // Both lists are rebuilt as maps keyed by tileId; setSources compares them with the
                // adapters' items and dispatches only the changes.
                val activeSources = HashMap<String, Pair<String, String>>()
                // Keys are tileIds, and each value pairs a service name with the space name of the
                // node that offers the source.
                val availableSourcesMap = HashMap<String, Pair<String, SpaceName>>()

                //get current
                val detail = viewModel.tileDetailRepository.getValue(primaryNodeId)

                //no detail
                if (detail == null) {
                    // Without a tile detail for the primary node, the empty view is shown and the
                    // playing tile and volume are hidden.
                    updateViewForSources(false)
                    withContext(Dispatchers.Main) { hideSourceAndVolume() }
                    return@withLock
                }

                //get playing
                val playing: AvailableSource? = viewModel.getPlayingSource(space)

                //get available
                val availableSources = viewModel.availableSourcesRepository.getValue(primaryNodeId) ?: AvailableSources()

                // These three flags drive both the current tile and the filter below. connected is
                // whether the tile's source node is known; canClose is false only when the tile
                // plays optical input on a bar node.
                val connected = viewModel.nodesRepository.getNodeWithId(detail.sourceNodeId) != null
                // Both flags are computed from the primary node, not from the tile's source node.
                val canClose = canCloseTile(detail, viewModel.nodesRepository.getNodeWithId(primaryNodeId))
                val canShowAvailable = canShowAvailableSources(detail, viewModel.nodesRepository.getNodeWithId(primaryNodeId))

                //current tile
                //if not connected don't show current
                //if can't be closed then do want to show it
                if (connected || !canClose) {
                    // Null when nothing is playing. In that case the active entry gets an empty
                    // label.
                    val serviceName = getAvailableSourceServiceName(playing)
                    // An empty id is passed when nothing is playing; the artwork arrives later
                    // through artworkObserver.
                    viewModel.getArtwork(playing?.nodeId ?: "")
                    showPlayingSource(detail, serviceName)

                    //current playing source, labelled with the spaces listening to it
                    activeSources[detail.tileId] = (serviceName ?: "") to
                            (viewModel.getActiveListeningInText(viewModel.getSpacesWithTileId(detail.tileId)) ?: "")
                }

                // available tile
                availableSources.filter {
                    log("displaySources: nodeId = ${it.nodeId}, item = $it")

                    //if not connected don't show active if can be closed
                    if (!connected && canClose && it.nodeId == primaryNodeId)
                        return@filter false

                    //if not connected then can't be active
                    if (it.active)
                        return@filter connected

                    //if available sources can't be shown then don't show it
                    if (!canShowAvailable)
                        return@filter false

                    // Otherwise an auto-switching source appears only while connected.
                    return@filter connected || !it.autoSwitch
                }.forEach {
                    // Active entries go to the active list, while inactive ones go to the available
                    // list under the space of their node; sources without a name are left out.
                    val serviceName = getAvailableSourceServiceName(it) ?: return@forEach
                    if (it.active) {
                        // The map is keyed by tileId, so an active entry with the same tileId as
                        // the current tile replaces the entry written above.
                        activeSources[it.tileId] = serviceName to
                                (viewModel.getActiveListeningInText(viewModel.getSpacesWithTileId(it.tileId)) ?: "")
                    } else {
                        // An entry is skipped when it has no nodeId or loadNode finds no node or
                        // space name for it.
                        val spaceName = loadNode(it.nodeId ?: return@forEach)?.spaceName ?: return@forEach
                        availableSourcesMap[it.tileId] = serviceName to spaceName
                    }
                }

                //update new data
                local.setSources(activeSources)
                // The available adapter is read again here rather than through a local copy, so
                // after onDestroyView has nulled it the update does nothing.
                availableSourcesAdapter?.setSources(availableSourcesMap)

                // The empty view is shown only when neither list has an entry.
                if (activeSources.isEmpty() && availableSourcesMap.isEmpty()) {
                    updateViewForSources(false)
                } else {
                    updateViewForSources(true)
                }
            }
        }
    }

    /**
     * Returns false only when the tile is playing optical input and the node is known and is a
     * bar. In every other case the tile can be closed, including when the node is null.
     */
    private fun canCloseTile(tileDetail: TileDetail, sourceNode: Node?): Boolean {
        log("canCloseTile(tileDetail = $tileDetail, sourceNode = $sourceNode)")

        return !tileDetail.isPlayingOptical() || sourceNode == null || !sourceNode.isBar()
    }

    /**
     * A null source or a null nodeId yields null, even for sources that are not inputs. Analog and
     * optical inputs use their cached detail name, or a built-in label when none is cached. Other
     * sources use serviceName. An empty serviceName becomes the Bluetooth label only for the
     * Bluetooth plug-in tile and null otherwise, and a null name makes displaySourcesInternal
     * leave the source out.
     */
    suspend fun getAvailableSourceServiceName(source: AvailableSource?): String? {
        return withContext(Dispatchers.Default) {
            log("getAvailableSourceServiceName(source = $source)")

            source ?: return@withContext null

            val nodeId = source.nodeId ?: return@withContext null
            if (source.isAnalogInput()) {
                val detail = withContext(Dispatchers.Default) {
                    viewModel.analogInputDetailRepository.getValue(nodeId)
                }
                detail?.name ?: getString(R.string.analogue_in)
            } else if (source.isOpticalInput()) {
                val detail = withContext(Dispatchers.Default) {
                    viewModel.opticalInputDetailRepository.getValue(nodeId)
                }
                detail?.name ?: getString(R.string.optical_in)
            } else {
                if (source.serviceName.isEmpty()) {
                    if (source.tileId.contains("audiod-plug-in-bluetooth")) {
                        return@withContext getString(R.string.bluetooth)
                    } else {
                        return@withContext null
                    }
                }

                return@withContext source.serviceName
            }
        }
    }

    /**
     * REQUEST_CODE is the request code set on the target fragment, and RESULT_BACK is the result
     * that onBackPressed posts.
     */
    companion object {
        @JvmStatic
        val REQUEST_CODE: Int = 510327
        @JvmStatic
        val RESULT_BACK: Int = 122

        private const val ARG_FOR_OOBE: String = "ARG_FOR_OOBE"

        /**
         * Stores the space and the OOBE flag for onAttach and isForOOBE to read, and sets the
         * target with REQUEST_CODE so that the result goes back to that fragment.
         */
        @JvmStatic
        fun newInstance(
            target: Fragment,
            forOOBE: Boolean,
            space: Space
        ): SpaceSourcesFragment {
            val args = Bundle()
            args.putParcelable(ARG_SPACE, space)
            args.putBoolean(ARG_FOR_OOBE, forOOBE)

            val fragment = SpaceSourcesFragment()
            fragment.setTargetFragment(target, REQUEST_CODE)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Dagger Android generates a FragmentScoped subcomponent that injects this fragment, with
     * ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SpaceSourcesFragment
    }
}

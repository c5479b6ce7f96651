/*
 * Shows the home screen's list of spaces and switches it between a normal list, a welcome view and
 * a searching view, based on which devices are known. Repository observers are registered in
 * onResume and removed in onPause. Each event is handed to a coroutine on Dispatchers.Default,
 * which updates spacesAdapter and moves to Dispatchers.Main for view changes. Node and update
 * events share updateMutex, so the updating flags and update-dialog decisions for a space run one
 * at a time. A search timeout runs through the fragment's message and post helpers, with the start
 * time kept in the view model.
 */
package com.priririx.liberty.ui.home.staging

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.ui.LibertyViewFlipper
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.models.nodedetails.UpdateDetail
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import com.priririx.liberty.ui.common.dialogs.UpdateDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.settings.SettingsFragment
import com.priririx.liberty.ui.home.spacesources.SpaceSourcesFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StagingFragment : HomeFragment(), SpacesAdapter.Listener {

    companion object {
        /**
         * Search timeout in milliseconds; startLookingForDevicesRunnable subtracts the time
         * already spent, so the total across pauses stays at about 10000 ms.
         */
        private var TIMEOUT_LOOKING_FOR_DEVICES = 10000L
        /**
         * Message id used only as a flag: its presence in the queue means a search timer is
         * already running.
         */
        var MESSAGE_LOOKING_FOR_DEVICES = 123
    }

    /**
     * Serializes handleNodeEvent and handleUpdateEvent so their setUpdatingFor calls and dialog
     * decisions for one space cannot interleave.
     */
    private val updateMutex = Mutex()

    internal lateinit var viewModel: StagingViewModel
    internal var spacesAdapter: SpacesAdapter? = null
    internal val updateDialogMutex = Mutex()

    /**
     * Posted by startLookingForDevicesRunnable to fire when the timeout ends, and removed again by
     * stopLookingForDevicesRunnable.
     */
    private val giveUpLookingForDevicesRunnable = Runnable {
        viewModel.giveUpLookingForDevices = true
    }

    /**
     * Null events are dropped; any other event is handled in its own coroutine, so events are not
     * guaranteed to finish in the order they arrive.
     */
    private val updateDetailObserver = Observer<NodeEvent<UpdateDetail>> {
        it?.also {
            launch(Dispatchers.Default) { handleUpdateEvent(it) }
        }
    }
    private val tilesObservable = Observer<NodeEvent<TileDetail>> {
        it?.also {
            launch(Dispatchers.Default) { handleTileEvent(it) }
        }
    }
    /**
     * The analog and optical observers share handleInputEvent and differ only in the isAnalog
     * flag.
     */
    private val analogObservable = Observer<NodeEvent<InputDetail>> {
        it?.also {
            launch(Dispatchers.Default) { handleInputEvent(it, true) }
        }
    }
    private val opticalObservable = Observer<NodeEvent<InputDetail>> {
        it?.also {
            launch(Dispatchers.Default) { handleInputEvent(it, false) }
        }
    }
    private val nodesObserver = Observer<Event<Node>> {
        it ?: return@Observer
        launch(Dispatchers.Default) { handleNodeEvent(it) }
    }
    private val activeSpaceObserver = Observer<Event<String>> {
        it?.also {
            launch(Dispatchers.Default) { handleActiveSpaceInfo(it) }
        }
    }
    private val releaseNotesObserver = Observer<Event<ReleaseNotes>> {
        it?.also {
            launch(Dispatchers.Default) { handleReleaseNotesEvent(it) }
        }
    }

    private fun letsGetStartedClicked() {
        // Clears the Wi-Fi credentials held by the view model before device selection starts, so
        // the new flow never reuses them.
        viewModel.wifiCredentials.update(null, null)

        launch(Dispatchers.Main) {
            // Without any known devices the stored credentials are dropped.
            if (viewModel.nodesRepository.getNodes().isEmpty()) {
                viewModel.encryptedCredentialsRepository.setValue(null)
            }

            router.showSelectDeviceFragment()
        }
    }

    private fun startLookingForDevicesRunnable() {
        log("startLookingForDevicesRunnable()")

        // Returns early if a timer is already running, so repeated searching-state calls do not
        // restart or stack the timeout.
        if (hasMessages(MESSAGE_LOOKING_FOR_DEVICES)) {
            return
        }

        viewModel.giveUpLookingForDevices = false

        sendMessage(MESSAGE_LOOKING_FOR_DEVICES)

        // timeStarted == 0 means no search is under way, so the clock starts now with the full
        // 10000 ms. Otherwise only the remainder is waited: started 4000 ms ago gives a delay of
        // 6000, and started 12000 ms ago gives 0, so the give-up flag is set at once.
        val delay = viewModel.timeStarted.let {
            if (it == 0L) {
                val now = System.currentTimeMillis()

                viewModel.timeStarted = now

                TIMEOUT_LOOKING_FOR_DEVICES
            } else {
                val diff = System.currentTimeMillis() - it

                if (diff < TIMEOUT_LOOKING_FOR_DEVICES)
                    TIMEOUT_LOOKING_FOR_DEVICES - diff
                else
                    0L
            }
        }

        post(delay, giveUpLookingForDevicesRunnable)
    }

    private fun stopLookingForDevicesRunnable() {
        log("stopLookingForDevicesRunnable()")

        // Both the pending runnable and the flag message are removed, so the next
        // startLookingForDevicesRunnable call schedules a fresh timer.
        cancelPost(giveUpLookingForDevicesRunnable)

        removeMessages(MESSAGE_LOOKING_FOR_DEVICES)
    }

    internal suspend fun handleNodeAdded(node: Node): Unit = withContext(Dispatchers.Default) {
        log("handleNodeAdded(node = $node)")

        // Bass nodes and nodes without a space name never get a row of their own.
        if (node.isBass())
            return@withContext

        if (node.spaceName.isEmpty()) {
            return@withContext
        }

        val tiles = withContext(Dispatchers.Default) {
            viewModel.tileDetailRepository.getValues()
        }

        // Primary nodes also get their audio tile. The map lookup may yield null, and that value
        // is passed as is to convertAudioDetailIntoAudioTileData.
        spacesAdapter?.addSpace(node.space)

        if (node.isPrimary()) {
            spacesAdapter?.setAudioTileFor(node.spaceName, tiles[node.nodeId].let {
                viewModel.convertAudioDetailIntoAudioTileData(it)
            })
        }

        // Any displayable node means the list is no longer empty, so the normal state replaces
        // welcome or searching.
        showNormalState(true)
    }

    /**
     * Reads the stored tile and update details for each primary node, so rows built in onResume
     * start with the current data rather than waiting for the next event.
     */
    internal suspend fun showStateForNodes(nodes: Nodes): Unit = withContext(Dispatchers.Default) {
        log("showStateForNodes(nodes = $nodes)")

        for (node in nodes) {
            if (node.isPrimary()) {
                val tile = viewModel.tileDetailRepository.getValue(node.nodeId)

                spacesAdapter?.setAudioTileFor(node.spaceName, viewModel.convertAudioDetailIntoAudioTileData(tile))

                val updateDetail = viewModel.updateDetailRepository.getValue(node.nodeId)

                spacesAdapter?.setUpdatingFor(node.spaceName, updateDetail.isUpdating)
            }
        }
    }

    internal suspend fun showUpdateDialog(releaseNotes: ReleaseNotes): Unit = withContext(Dispatchers.Default) {
        // The checks (current screen, StagingViewModel.canShowUpdateDialog) and the separate lock are in
        // StagingFragmentUpdateDialog.kt: a kotlinx Mutex is not reentrant and this is called while updateMutex is held.
        showUpdateDialogLocked(releaseNotes)
    }

    /**
     * A Removed event is routed to handleNodeRemoved. Any other event adds the node's space, then
     * refreshes the primary node's tile and updating flag. If the node is not updating and release
     * notes exist for its version, the update dialog is offered.
     */
    internal suspend fun handleNodeEvent(event: Event<Node>): Unit = withContext(Dispatchers.Default) {
        updateMutex.withLock {
            log("handleNodeEvent(event = $event)")

            if (event is Event.Removed) {
                handleNodeRemoved(node = event.value)
                return@withLock
            }

            handleNodeAdded(node = event.value)

            val node = event.value

            if (!node.isPrimary()) {
                return@withLock
            }

            val tile = viewModel.tileDetailRepository.getValue(node.nodeId)
            val audioTile = viewModel.convertAudioDetailIntoAudioTileData(tile)

            spacesAdapter?.setAudioTileFor(node.spaceName, audioTile)

            val updateDetail = viewModel.updateDetailRepository.getValue(node.nodeId)

            // While an update is in progress, no dialog is offered; the row only shows that it is
            // updating.
            if (updateDetail.isUpdating) {
                spacesAdapter?.setUpdatingFor(node.spaceName, true)
                return@withLock
            }

            spacesAdapter?.setUpdatingFor(node.spaceName, false)

            updateDetail.version?.also {
                viewModel.releaseNotesRepository.getReleaseNodes(it)?.also {
                    showUpdateDialog(releaseNotes = it)
                }
            }
        }
    }

    /**
     * Removed events and unknown nodes are ignored. When an update starts, the row is marked and
     * any visible update dialog is dismissed, because that update is already running.
     */
    internal suspend fun handleUpdateEvent(event: NodeEvent<UpdateDetail>): Unit = withContext(Dispatchers.Default) {
        updateMutex.withLock {
            log("handleUpdateEvent(event = $event)")

            if (event is NodeEvent.Removed) {
                return@withLock
            }

            val node = viewModel.nodesRepository.getNodeWithId(event.nodeId) ?: return@withLock

            if (event.value.isUpdating) {
                spacesAdapter?.setUpdatingFor(node.spaceName, true)

                val fragment = router.getFragment(HomeContract.TAG_UPDATE_DIALOG)

                if (fragment is UpdateDialog) {
                    if (router.isDialogShowing(fragment)) {
                        fragment.dismiss()
                    }
                }

                return@withLock
            }

            spacesAdapter?.setUpdatingFor(node.spaceName, false)

            // The dialog is offered only while this fragment is on top, and only when the notes'
            // buildVersion equals the version in the event.
            if (router.getCurrentFragment() == this@StagingFragment) {
                event.value.version?.also {
                    viewModel.releaseNotesRepository.getReleaseNodes(it)?.also {
                        if (it.buildVersion == event.value.version) {
                            showUpdateDialog(releaseNotes = it)
                        }
                    }
                }
            }
        }
    }

    /**
     * An input event concerns a source node, so the loop looks for nodes whose tile is playing
     * that input type from that source. For example, an analog event for node A refreshes the row
     * of node B when B's tile plays analog with sourceNodeId A.
     */
    internal suspend fun handleInputEvent(event: NodeEvent<InputDetail>, isAnalog: Boolean) = withContext(Dispatchers.Default) {
        log("handleInputEvent(event = $event, isAnalog = $isAnalog)")

        // Find nodes where the source is the same as the event nodeId.
        for ((nodeId, tile) in viewModel.tileDetailRepository.getValues()) {
            val match = (isAnalog && tile.isPlayingAnalog())
                    || (isAnalog == false && tile.isPlayingOptical())

            if (match && tile.sourceNodeId == event.nodeId) {
                val node = viewModel.nodesRepository.getNodeWithId(nodeId) ?: return@withContext

                spacesAdapter?.setAudioTileFor(node.spaceName, tile.let {
                    viewModel.convertAudioDetailIntoAudioTileData(it)
                })
            }
        }
    }

    internal suspend fun handleNodeRemoved(node: Node): Unit = withContext(Dispatchers.Default) {
        log("handleNodeRemoved(node = $node)")

        // A space row is removed when no node remains in it, or when the only one left is a bass
        // node, which cannot keep a row alive by itself.
        if (viewModel.nodesRepository.getNodesInSpaceName(node.spaceName).let {
                it.isEmpty() || (it.size == 1 && it.first().isBass())
            }) {
            spacesAdapter?.removeSpace(node.space)
        }

        // As long as any node with a space name that is not bass exists, the list stays in the
        // normal state.
        viewModel.nodesRepository.getNodes().find {
            (it.spaceName.isEmpty() == false) && it.isBass() == false
        }?.also {
            // We still have some devices.
            return@withContext
        }

        // With nothing left to show, the fragment falls back to searching, or to welcome when the
        // view model allows it.
        if (viewModel.canShowWelcomeState().not()) {
            showSearchingState(true)
        } else {
            showWelcomeState(true)
        }
    }

    internal suspend fun handleActiveSpaceInfo(event: Event<String>) = withContext(Dispatchers.Default) {
        log("handleActiveSpaceInfo(event = $event)")

        if (event is Event.Removed) {
            return@withContext
        }

        val spaceId = event.value ?: return@withContext

        // The event carries a space id; the row is matched through that space's primary node and
        // then marked active by its space name.
        val node = viewModel.nodesRepository.getPrimaryNodeWithSpaceId(SpaceId(spaceId)) ?: run {
            return@withContext
        }

        spacesAdapter ?: run { return@withContext }

        spacesAdapter!!.setActiveSpace(node.spaceName)
    }

    internal suspend fun handleTileEvent(event: NodeEvent<TileDetail>) = withContext(Dispatchers.Default) {
        log("handleTileEvent(event = $event)")

        val node = viewModel.nodesRepository.getNodeWithId(event.nodeId) ?: run {
            return@withContext
        }

        // A removed tile clears the audio tile of the node's row. Note that the node lookup above
        // happens first, so removals for unknown nodes are ignored.
        if (event is NodeEvent.Removed) {
            spacesAdapter?.setAudioTileFor(node.spaceName, null)
            return@withContext
        }

        // Reads the repository value, not the event payload. If the conversion yields null, the
        // row keeps its previous tile.
        val tile = viewModel.tileDetailRepository.getValue(node.nodeId)

        val audioTile = viewModel.convertAudioDetailIntoAudioTileData(tile) ?: run {
            return@withContext
        }

        spacesAdapter ?: run { return@withContext }

        spacesAdapter!!.setAudioTileFor(node.spaceName, audioTile)
    }

    /**
     * Flipper child 1 holds the welcome view. The result of safeDisplayChild is returned as this
     * call's value.
     */
    internal suspend fun showWelcomeState(animate: Boolean): Boolean? = withContext(Dispatchers.Main) {
        log("showWelcomeState(animate = $animate)")

        // No search is needed on the welcome screen, so the timeout timer is cleared.
        stopLookingForDevicesRunnable()

        hideView(view!!.findViewById<LibertyTextView>(R.id.fragment_staging_title_text), animate)
        val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_staging_flipper)

        flipper?.safeDisplayChild(1)
    }

    internal suspend fun showSearchingState(animate: Boolean) = withContext(Dispatchers.Main) {
        log("showSearchingState(animate = $animate)")

        hideView(view!!.findViewById<LibertyTextView>(R.id.fragment_staging_title_text), animate)
        val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_staging_flipper)

        // Flipper child 2 holds the searching view, and showing it starts or resumes the search
        // timeout.
        flipper?.safeDisplayChild(2)

        startLookingForDevicesRunnable()
    }

    internal suspend fun showNormalState(animate: Boolean): Unit = withContext(Dispatchers.Main) {
        log("showNormalState(animate = $animate)")

        val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_staging_flipper)

        // The title is shown and the search state reset only when safeDisplayChild(0) reports
        // true. Clearing timeStarted to 0 makes the next search start a full timeout.
        if (flipper != null && flipper.safeDisplayChild(0)) {
            showView(view!!.findViewById<LibertyTextView>(R.id.fragment_staging_title_text), animate)

            stopLookingForDevicesRunnable()

            viewModel.timeStarted = 0L
            viewModel.giveUpLookingForDevices = false
            viewModel.internalSharedPreferences.clearFirstTime()
        }
    }

    /**
     * Dagger module that creates an injector for this fragment, using ViewModelModule for
     * viewModelFactory.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): StagingFragment
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Release notes are shown only when they match the pending update version from
     * updateDetailRepository. Notes for any other build are ignored.
     */
    internal suspend fun handleReleaseNotesEvent(event: Event<ReleaseNotes>) = withContext(Dispatchers.Default) {
        log("handleReleaseNotesEvent(event = $event)")

        if (event is Event.Removed) return@withContext

        if (viewModel.updateDetailRepository.getUpdateVersionIfExists() != event.value.buildVersion) return@withContext

        showUpdateDialog(event.value)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_staging

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from settings or space sources may have changed devices, so an update check is
        // started.
        if ((requestCode == SettingsFragment.REQUEST_CODE) || (requestCode == SpaceSourcesFragment.REQUEST_CODE)) {
            launch(Dispatchers.Default) { viewModel.checkForUpdates() }
        } else if (requestCode == UpdateDialog.REQUEST_CODE) {
            when (resultCode) {
                // A positive answer opens the update screen with the pending version's release
                // notes, but only if both the version and the notes are still available.
                DialogInterface.BUTTON_POSITIVE -> launch(Dispatchers.Default) {
                    val version = viewModel.updateDetailRepository.getUpdateVersionIfExists() ?: run { return@launch }

                    val releaseNotes = viewModel.releaseNotesRepository.getReleaseNodes(version) ?: run { return@launch }

                    withContext(Dispatchers.Main) {
                        router.showUpdateFragment(false, releaseNotes)
                    }
                }

                else -> viewModel.updateDetailRepository.setShouldIgnoreUpdates(true)
            }


            super.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // viewModel is lateinit and set here. Handlers and observers depend on it, so they must
        // not run before onAttach.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StagingViewModel::class.java)
    }

    override fun onItemClicked(item: SpacesAdapter.Data) {
        launch(Dispatchers.Main) {
            router.showSpaceSourcesFragment(this@StagingFragment, false, item.space)
        }
    }

    override fun onPause() {
        super.onPause()

        // Every observer added in onResume is removed here, so events arriving while paused are
        // not handled.
        viewModel.nodesRepository.removeObserver(nodesObserver)
        viewModel.updateDetailRepository.removeObserver(updateDetailObserver)
        viewModel.tileDetailRepository.removeObserver(tilesObservable)
        viewModel.analogInputDetailRepository.removeObserver(analogObservable)
        viewModel.opticalInputDetailRepository.removeObserver(opticalObservable)
        viewModel.activeSpaceRepository.removeObserver(activeSpaceObserver)
        viewModel.releaseNotesRepository.removeObserver(releaseNotesObserver)

        // Allows onResume to run an update check the next time this fragment is on top.
        viewModel.canCheckForUpdatesOnResume = true
    }

    override fun onResume() {
        super.onResume()

        viewModel.nodesRepository.observe(this, nodesObserver)
        viewModel.updateDetailRepository.observe(this, updateDetailObserver)
        viewModel.tileDetailRepository.observe(this, tilesObservable)
        viewModel.analogInputDetailRepository.observe(this, analogObservable)
        viewModel.opticalInputDetailRepository.observe(this, opticalObservable)
        viewModel.activeSpaceRepository.observe(this, activeSpaceObserver)
        viewModel.releaseNotesRepository.observe(this, releaseNotesObserver)

        // Builds the list from a snapshot of the nodes, fills in the stored tile and update data,
        // then picks normal, welcome or searching with the same rule handleNodeRemoved uses.
        launch(Dispatchers.Main) {
            val nodes = viewModel.nodesRepository.getNodes()

            spacesAdapter?.setSpaces(nodes.getSpaceListForStaging())

            showStateForNodes(nodes)

            val node = viewModel.nodesRepository.getNodes().find {
                it.spaceName.isEmpty() == false && it.isBass() == false
            }

            if (node == null) {
                if (viewModel.canShowWelcomeState()) {
                    showWelcomeState(false)
                } else {
                    showSearchingState(animate = false)
                }
            } else {
                showNormalState(false)
            }
        }

        // The update check runs only when this fragment is the router's current one and the view
        // model allows a check on resume.
        if (router.getCurrentFragment() == this) {
            if (viewModel.canCheckForUpdatesOnResume) {
                log("checkingForUpdates")

                launch(Dispatchers.Default) {
                    viewModel.checkForUpdates()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).also {
            // The fragment's toolbar becomes the activity's action bar, without a title or an up
            // button.
            it.setSupportActionBar(this.view!!.findViewById<Toolbar>(R.id.fragment_staging_toolbar))

            it.supportActionBar?.also {
                it.setDisplayHomeAsUpEnabled(false)
                it.setDisplayShowTitleEnabled(false)
            }
        }

        DelayedClickListener(this.view!!.findViewById<ImageView>(R.id.fragment_staging_title_settings), View.OnClickListener {
            router.showSettingsFragment(this@StagingFragment)
        })

        DelayedClickListener(this.view!!.findViewById<FrameLayout>(R.id.fragment_staging_welcome_link), View.OnClickListener {
            letsGetStartedClicked()
        })

        // Until this point spacesAdapter is null, and the handlers' safe calls do nothing. From
        // here on they update this adapter, which is attached to the recycler view.
        spacesAdapter = SpacesAdapter(requireActivityContext(), this).also {
            this.view!!.findViewById<LibertyRecyclerView>(R.id.fragment_staging_list)?.setAdapter(it)
        }

        this.view!!.findViewById<LibertyRecyclerView>(R.id.fragment_staging_list)?.setLayoutManager(LinearLayoutManager(requireActivityContext()))

        val fadeIn = AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            // The fade-in uses the app's normal animation duration from resources.
            duration = resources.getInteger(R.integer.normal_animation).toLong()
        }

        val fadeOut = AlphaAnimation(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = (duration * 0.4f).toLong()
        }

        // The flipper fades between the normal, welcome and searching children using these two
        // animations.
        this.view!!.findViewById<LibertyViewFlipper>(R.id.fragment_staging_flipper)?.setInAnimation(fadeIn)
        this.view!!.findViewById<LibertyViewFlipper>(R.id.fragment_staging_flipper)?.setOutAnimation(fadeOut)
    }

}

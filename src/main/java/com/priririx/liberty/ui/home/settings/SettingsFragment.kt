/*
 * Runs a settings screen that lists the spaces that hold nodes, with a device count for each,
 * shows the installed or available system version, and opens the update dialog and flow. On resume
 * it loads nodes off the main thread, shows or hides the spaces and system sections, then observes
 * the nodes, update detail and release notes repositories until pause. Each observer launches a
 * suspend handler that updates the spaces adapter and calls updateUpdateText, and the update and
 * release notes handlers can reach showUpdateDialog, which a mutex serializes. The adapter exists
 * only between onViewCreated and onDestroyView, so every use is a safe call and late coroutine
 * results are dropped.
 */
package com.priririx.liberty.ui.home.settings

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.LibertyApplication
import com.priririx.liberty.R
import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.common.utils.LoggingUtil
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.nodedetails.UpdateDetail
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import com.priririx.liberty.ui.common.dialogs.UpdateDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implements SpacesAdapter.Listener so that a tapped row in the spaces list comes back to
 * onItemClicked.
 */
class SettingsFragment : HomeFragment(), SpacesAdapter.Listener {

    companion object {
        @JvmStatic
        var REQUEST_CODE = 8929138
        @JvmStatic
        var RESULT_BACK: Int = 191
        @JvmStatic
        fun newInstance(targetFragment: Fragment) = SettingsFragment().apply { -> setTargetFragment(targetFragment, REQUEST_CODE) }
    }

    /**
     * requireView throws when there is no view, so this is valid only while the fragment's view
     * exists.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = requireView().findViewById(R.id.fragment_settings_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_settings

    /**
     * Assigned in onAttach, so any access before attachment throws for an uninitialized lateinit.
     */
    private lateinit var viewModel: SettingsViewModel
    /**
     * Null before onViewCreated and after onDestroyView; all callers use safe calls, so updates
     * arriving while there is no view do nothing.
     */
    private var spacesAdapter: SpacesAdapter? = null

    //region BaseActivityFragment
    override fun onResume() {
        super.onResume()
        // Nodes are read on Dispatchers.Default and the views are changed back on Main, where the
        // coroutine started.
        launch(Dispatchers.Main) {
            val nodes = withContext(Dispatchers.Default) { viewModel.nodesRepository.getNodes() }
            // The user may have left the screen meanwhile: with its view gone nothing is shown
            if (view == null) return@launch
            // With no nodes the spaces list, its title and the system section are hidden together,
            // and with any node all three are shown.
            if (nodes.isEmpty()) {
                hideView(requireView().findViewById(R.id.fragment_settings_spaces_list), false)
                hideView(requireView().findViewById(R.id.fragment_settings_spaces_title), false)
                hideView(requireView().findViewById(R.id.fragment_settings_system_content), false)
            } else {
                showView(requireView().findViewById(R.id.fragment_settings_spaces_list), false)
                showView(requireView().findViewById(R.id.fragment_settings_spaces_title), false)
                showView(requireView().findViewById(R.id.fragment_settings_system_content), false)
            }
            updateUpdateText(nodes.isEmpty())
            // Device counts are set after the spaces, so calculateDevicesPerSpace finds rows to
            // update.
            spacesAdapter?.setSpaces(nodes.getSpacesList())
            calculateDevicesPerSpace()
        }

        // Observers are added on every resume and removed in onPause, so events are only handled
        // while the screen is resumed.
        viewModel.nodesRepository.observe(this, nodesObserver)
        viewModel.updateDetailRepository.observe(this, updateDetailObserver)
        viewModel.releaseNotesRepository.observe(this, releaseNotesObserver)

        // When another fragment is on top, the observers stay registered but no update check is
        // started.
        if (router.getCurrentFragment() != this) return
        // onPause sets this flag to true, so each return to the screen can trigger one check from
        // here.
        if (viewModel.canCheckForUpdatesOnResume) {
            log("checkingForUpdates")
            launch(Dispatchers.IO) { viewModel.checkForUpdates(true) }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.nodesRepository.removeObserver(nodesObserver)
        viewModel.updateDetailRepository.removeObserver(updateDetailObserver)
        viewModel.releaseNotesRepository.removeObserver(releaseNotesObserver)
        // Re-arms the update check for the next onResume.
        viewModel.canCheckForUpdatesOnResume = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The view model is obtained with this fragment as owner, so it is shared across view
        // recreations of the same fragment instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[SettingsViewModel::class.java]
    }

    /**
     * Gives the HomeFragment base this screen's view model.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onBackPressed(): Boolean {
        // The back result is recorded before the base class handles the back press.
        setResult(RESULT_BACK)
        return super.onBackPressed()
    }
    //endregion

    //region HomeFragment
    suspend fun handleNodeEvent(event: Event<Node>) {
        log("handleNodeEvent(event = $event)")
        // For a removal, the space row is removed only when no node is left with that space name,
        // and the sections are hidden only when no node is left at all; any other event type
        // counts as an addition.
        if (event is Event.Removed) {
            val nodes = viewModel.nodesRepository.getNodesInSpaceName(event.value.spaceName)
            if (nodes.isEmpty()) {
                spacesAdapter?.removeSpace(event.value.space)
                val allNodes = viewModel.nodesRepository.getNodes()
                if (allNodes.isEmpty()) {
                    hideView(requireView().findViewById(R.id.fragment_settings_spaces_list), false)
                    hideView(requireView().findViewById(R.id.fragment_settings_spaces_title), false)
                    hideView(requireView().findViewById(R.id.fragment_settings_system_content), false)
                }
            }
            // Update text is refreshed after every removal, even when the space still has nodes.
            val allNodes = viewModel.nodesRepository.getNodes()
            updateUpdateText(allNodes.isEmpty())
            return
        }
        // An event other than Removed adds its space to the adapter and shows all three sections
        // again.
        spacesAdapter?.addSpace(event.value.space)
        showView(requireView().findViewById(R.id.fragment_settings_spaces_list), false)
        showView(requireView().findViewById(R.id.fragment_settings_spaces_title), false)
        showView(requireView().findViewById(R.id.fragment_settings_system_content), false)
        updateUpdateText(false)
        calculateDevicesPerSpace()
    }

    /**
     * Null events are ignored, and the handler runs on Main because it touches views.
     */
    private val nodesObserver = Observer<Event<Node>> { event ->
        if (event != null) {
            launch(Dispatchers.Main) {
                handleNodeEvent(event)
            }
        }
    }

    private suspend fun handleUpdateEvent(event: NodeEvent<UpdateDetail>) {
        log("handleUpdateEvent(event = $event)")

        // An event for a node that is no longer known is dropped entirely, so neither the adapter
        // nor the text changes.
        val node = viewModel.nodesRepository.getNodeWithId(event.nodeId) ?: return
        // A removed update detail clears the updating mark for the node's space, and an active
        // update shows the updating text and marks that space.
        if (event is NodeEvent.Removed) {
            spacesAdapter?.setUpdatingFor(node.spaceName, false)
        } else {
            if (event.value.isUpdating) {
                requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.visibility =
                        View.VISIBLE
                requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.text =
                        getString(R.string.updating)
                spacesAdapter?.setUpdatingFor(node.spaceName, true)
            } else {
                spacesAdapter?.setUpdatingFor(node.spaceName, false)
            }
        }
        // Always called with false here; updateUpdateText then copes with there being no node by
        // its own firstNode check.
        updateUpdateText(false)
        // The dialog is offered only when the event carries a version and release notes can be
        // found for it, else the handler stops here.
        val version = event.value.version ?: return
        val releaseNotes = viewModel.releaseNotesRepository.getReleaseNodes(version) ?: return
        showUpdateDialog(releaseNotes)
    }

    private val updateDetailObserver = Observer<NodeEvent<UpdateDetail>> { event ->
        if (event != null) {
            launch(Dispatchers.Main) {
                handleUpdateEvent(event)
            }
        }
    }

    private suspend fun handleReleaseNotesEvent(event: Event<ReleaseNotes>) {
        // Runs on Dispatchers.Default; removal events are ignored.
        withContext(Dispatchers.Default) {
            log("handleReleaseNotesEvent(event = $event)")
            if (event is Event.Removed) return@withContext
            val buildVersion = viewModel.updateDetailRepository.getUpdateVersionIfExists()
            // Release notes are offered only when they belong to the update version currently
            // pending, so notes for any other build are dropped.
            if (buildVersion != event.value.buildVersion) return@withContext
            showUpdateDialog(event.value)
        }
    }

    private val releaseNotesObserver = Observer<Event<ReleaseNotes>> { event ->
        if (event != null) {
            // Unlike the other two observers, this one starts on Dispatchers.Default.
            launch(Dispatchers.Default) {
                handleReleaseNotesEvent(event)
            }
        }
    }

    /**
     * Serializes showUpdateDialog, so two events handled at once cannot both find no dialog and
     * each show a new one.
     */
    private val updateDialogMutex = Mutex()

    private suspend fun showUpdateDialog(releaseNotes: ReleaseNotes) {
        withContext(Dispatchers.Default) {
            updateDialogMutex.withLock {
                log("showUpdateDialog(releaseNotes = $releaseNotes)")
                // The dialog is shown only while this fragment is the current one.
                if (router.getCurrentFragment() == this@SettingsFragment) {
                    val shouldShow = viewModel.canShowUpdateDialog(releaseNotes)
                    if (shouldShow) {
                        // An existing UpdateDialog under the tag is reused: it is shown again only
                        // if hidden, and lastVersionRequested is left unchanged.
                        val updateDialog = router.getFragment(HomeContract.TAG_UPDATE_DIALOG)
                        if (updateDialog != null && updateDialog is UpdateDialog) {
                            if (!router.isDialogShowing(updateDialog)) {
                                router.showDialog(updateDialog, HomeContract.TAG_UPDATE_DIALOG)
                            }
                            return@withContext
                        }
                        // The requested build version is stored before a new dialog is created for
                        // these notes.
                        viewModel.lastVersionRequested = releaseNotes.buildVersion
                        // The dialog receives this fragment; results carrying
                        // UpdateDialog.REQUEST_CODE are handled in onActivityResult.
                        router.showDialog(UpdateDialog.newInstance(this@SettingsFragment, releaseNotes), HomeContract.TAG_UPDATE_DIALOG)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK reloads the pending version and its release notes and opens the update screen,
        // and stops silently if either is missing; any other result code marks updates to be
        // ignored.
        if (requestCode == UpdateDialog.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                launch(Dispatchers.Main) {
                    val version = viewModel.updateDetailRepository.getUpdateVersionIfExists() ?: return@launch
                    val releaseNotes = viewModel.releaseNotesRepository.getReleaseNodes(version) ?: return@launch
                    router.showUpdateFragment(false, releaseNotes)
                }
            } else {
                viewModel.updateDetailRepository.setShouldIgnoreUpdates(true)
            }
        }
    }

    override fun onItemClicked(item: SpacesAdapter.Data) {
        // Opens the settings of the space behind the tapped row.
        router.showSpaceSettingsFragment(item.space)
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the app's version name from the package manager.
        requireView().findViewById<LibertyTextView>(R.id.fragment_settings_version_text)?.text = activity?.packageManager?.getPackageInfo(activity?.packageName, 0)?.versionName

        // The internal tools section starts hidden each time the view is created.
        hideView(requireView().findViewById(R.id.fragment_settings_internal_tools), false)

        // A new adapter is created and attached with a vertical layout for each view, and dropped
        // again in onDestroyView.
        spacesAdapter = SpacesAdapter(requireActivityContext(), this).also {
            requireView().findViewById<LibertyRecyclerView>(R.id.fragment_settings_spaces_list)?.adapter = it
            requireView().findViewById<LibertyRecyclerView>(R.id.fragment_settings_spaces_list)?.layoutManager = LinearLayoutManager(requireActivityContext())
        }
        // Each DelayedClickListener is built only for its effect of wiring the given view's click
        // to the action.
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_add_formation)) { addFormationDeviceClicked() }
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_sysdiagnose)) { sysDiagnoseClicked() }
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_email_logs)) { sendLogcat() }
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_ble_filter)) { openBLEFilterFragment() }
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_help)) { helpClicked() }
        DelayedClickListener(requireView().findViewById(R.id.fragment_settings_legal)) { legalClicked() }

        requireView().findViewById<LibertyTextView>(R.id.fragment_settings_instance_uuid_text)?.text = viewModel.internalSharedPreferences.getInstanceUUID()
        requireView().findViewById<LibertyTextView>(R.id.fragment_settings_instance_package_text)?.text = requireActivityContext().applicationContext.packageName
        // The country code is the network country from telephony, and when that is null or empty
        // it comes from the analytics location map's COUNTRY entry, lowercased.
        val tMgr = requireActivityContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryCode = tMgr.networkCountryIso
        if (countryCode == null || countryCode.isEmpty()) {
            countryCode = Analytics.Util.getLocationInfoMap(requireActivityContext())[Analytics.Util.COUNTRY].toString()
            countryCode = countryCode.toLowerCase()
        }
        requireView().findViewById<LibertyTextView>(R.id.fragment_settings_country_code_text)?.text = countryCode

        // A long press on the instance UUID row reveals the factory reset, desired WebSocket and
        // restart actions, and returning true consumes the press.
        requireView().findViewById<LinearLayout>(R.id.fragment_settings_instance_uuid_content)?.setOnLongClickListener {
            LibertyApplication.playPowerUser(requireActivityContext(), "Power User")
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_factory_reset)?.visibility =
                    View.VISIBLE
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_desired_websocket)?.visibility =
                    View.VISIBLE
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_restart)?.visibility =
                    View.VISIBLE
            true
        }
        // Factory reset is sent to every known node, one after another, on Dispatchers.Default.
        DelayedClickListener(requireView().findViewById<LibertyTextView>(R.id.fragment_settings_factory_reset)) {
            launch(Dispatchers.Default) {
                for (node in viewModel.nodesRepository.getNodes()) {
                    viewModel.factoryReset(node.nodeId)
                }
            }
        }
        // Restart is likewise sent to each node in turn.
        DelayedClickListener(requireView().findViewById<LibertyTextView>(R.id.fragment_settings_restart)) {
            launch(Dispatchers.Default) {
                for (node in viewModel.nodesRepository.getNodes()) {
                    viewModel.restart(node.nodeId)
                }
            }
        }
        DelayedClickListener(requireView().findViewById<LibertyTextView>(R.id.fragment_settings_desired_websocket)) {
            router.showSelectDesiredWebSocketIPFragment()
        }
        // Tapping the update failed entry opens the skip update screen.
        DelayedClickListener(requireView().findViewById<LibertyTextView>(R.id.fragment_settings_update_failed)) {
            router.showSkipUpdateFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter here makes the safe calls in late coroutines do nothing once the
        // view is gone.
        spacesAdapter = null
    }

    /**
     * Sums a count per space name: a node that is not a duo adds 1.0, while a duo adds 0.3 when
     * its channel is left, 0.7 when right, and 0.5 otherwise. For example, one plain node plus a
     * left duo and a right duo give 1.0 + 0.3 + 0.7 = 2.0.
     */
    private suspend fun calculateDevicesPerSpace() {
        withContext(Dispatchers.Default) {
            log("calculateDevicesPerSpace()")
            val map = HashMap<SpaceName, Double>()
            for (node in viewModel.nodesRepository.getNodes()) {
                val current = map[node.spaceName]
                if (current == null) {
                    if (node.isDuo()) {
                        val value = viewModel.channelDetailRepository.getValue(node.nodeId)
                        map[node.spaceName] = if (value.isLeft()) 0.3 else if (value.isRight()) 0.7 else 0.5
                    } else {
                        map[node.spaceName] = 1.0
                    }
                } else {
                    if (node.isDuo()) {
                        val value = viewModel.channelDetailRepository.getValue(node.nodeId)
                        map[node.spaceName] = current + (if (value.isLeft()) 0.3 else if (value.isRight()) 0.7 else 0.5)
                    } else {
                        map[node.spaceName] = current + 1.0
                    }
                }
            }
            // Only space names that have at least one node get a value; rows of other spaces keep
            // what they had.
            for ((key, value) in map) {
                log("entry = $key, value = $value")
                spacesAdapter?.setNumberOfDevices(key, value)
            }
        }
    }

    /**
     * Chooses what the system section shows, in this order: updating text when an update runs,
     * everything hidden when there are no nodes, the installed version when no update with release
     * notes is pending, and otherwise the available update with a click that opens it.
     */
    private suspend fun updateUpdateText(nodesEmpty: Boolean) {
        log("updateUpdateText()")
        if (viewModel.updateDetailRepository.isUpdating()) {
            log("is updating")
            // The updating check may suspend, so the view is checked again before it is used.
            if (view == null) return
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.visibility =
                    View.VISIBLE
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.text =
                    getString(R.string.updating)
            return
        }
        val versionToUpdateTo = viewModel.updateDetailRepository.getUpdateVersionIfExists()
        val updateReleaseNotes = versionToUpdateTo?.let { viewModel.releaseNotesRepository.getReleaseNodes(it) }
        log("versionToUpdateTo = $versionToUpdateTo")
        // Release notes come from the web: when the user has left the screen meanwhile, its view is gone and
        // nothing is shown (a failing late coroutine would end this fragment's scope)
        if (view == null) return
        if (nodesEmpty) {
            hideView(requireView().findViewById(R.id.fragment_settings_system_content), false)
            hideView(requireView().findViewById(R.id.fragment_settings_system_updated_content), false)
            return
        } else {
            if (versionToUpdateTo == null
                    || versionToUpdateTo.isEmpty()
                    || updateReleaseNotes == null) {
                // The caller's flag can say nodes exist while the repository returns none; then
                // the installed text is cleared and hidden.
                val firstNode = viewModel.nodesRepository.getNodes().firstOrNull()
                if (firstNode == null) {
                    requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_updated_text)?.visibility =
                            View.GONE
                    requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_updated_text)?.text = null
                    hideView(requireView().findViewById(R.id.fragment_settings_system_content), false)
                    showView(requireView().findViewById(R.id.fragment_settings_system_updated_content), false)
                    return
                }
                // Looking up notes for the installed version may suspend again, hence the second
                // view check below.
                val releaseNotesForCurrentVersion = viewModel.releaseNotesRepository.getReleaseNodes(firstNode.version)
                log("releaseNotesForCurrentVersion = $releaseNotesForCurrentVersion")
                if (view == null) return
                // The marketing version from the notes is preferred; when no notes are found, the
                // node's raw version string is shown.
                val versionToDisplay = releaseNotesForCurrentVersion?.marketingVersion
                        ?: firstNode.version
                log("versionToDisplay = $versionToDisplay")
                requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_updated_text)?.visibility =
                        View.VISIBLE
                requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_updated_text)?.text =
                        getString(R.string.installed_version, versionToDisplay)
                hideView(requireView().findViewById(R.id.fragment_settings_system_content), false)
                showView(requireView().findViewById(R.id.fragment_settings_system_updated_content), false)
                return
            }
            hideView(requireView().findViewById(R.id.fragment_settings_system_updated_content), false)
            showView(requireView().findViewById(R.id.fragment_settings_system_content), false)
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.visibility =
                    View.VISIBLE
            requireView().findViewById<LibertyTextView>(R.id.fragment_settings_system_update_text)?.text =
                    getString(R.string.formation_available, updateReleaseNotes.marketingVersion)
            // The click listener is set again on each call, so it always opens the most recent
            // release notes.
            DelayedClickListener(requireView().findViewById(R.id.fragment_settings_system_content)) {
                updateClicked(updateReleaseNotes)
            }
        }
    }

    //region SettingsFragment
    private fun addFormationDeviceClicked() {
        log("addFormationDeviceClicked()")
        // Wi-Fi credentials are reset before each add-device flow, and the encrypted credentials
        // only when no node exists yet.
        viewModel.wifiCredentials.update(null, null)
        launch(Dispatchers.Main) {
            val nodes = viewModel.nodesRepository.getNodes()
            if (nodes.isEmpty())
                viewModel.encryptedCredentialsRepository.setValue(null)

            router.showSelectDeviceFragment()
        }
    }

    private fun helpClicked() {
        log("helpClicked()")
        router.showHelpFragment()
    }

    private fun legalClicked() {
        log("legalClicked()")
        router.showLegalFragment()
    }

    private fun openBLEFilterFragment() {
        log("openBLEFilterFragment()")
        router.showBLEFilterFragment()
    }

    private fun sendLogcat() {
        log("sendLogcat()")
        launch(Dispatchers.Main) {
            // The log is gathered with the activity context on the main dispatcher.
            LoggingUtil.getLog(requireActivityContext())
        }
    }

    private fun sysDiagnoseClicked() {
        log("sysDiagnoseClicked()")
        // Diagnostics run on Dispatchers.Default, away from the main thread.
        launch(Dispatchers.Default) { viewModel.sysDiagnose() }
    }

    fun updateClicked(releaseNotes: ReleaseNotes) {
        log("updateClicked()")
        launch(Dispatchers.Main) {
            // While an update is running, the progress screen opens instead of starting another
            // update.
            if (viewModel.updateDetailRepository.isUpdating()) {
                router.showUpdateProgressFragment(null, false)
            } else {
                router.showUpdateFragment(false, releaseNotes)
            }
        }
    }
    //endregion

    @dagger.Module
    abstract class Module {

        /**
         * Dagger generates a FragmentScoped subcomponent that injects SettingsFragment, with
         * ViewModelModule installed.
         */
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SettingsFragment
    }
}

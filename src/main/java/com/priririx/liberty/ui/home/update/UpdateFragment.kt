/*
 * Shows a pending software update for the nodes and lets the user install it now or put it off.
 * The arguments bundle holds an OOBE flag plus either release notes or a bare version string; the
 * factories write it and the private getters read it back. While the fragment is resumed it
 * observes the update repository. Each event runs handleUpdateEvent on a background dispatcher,
 * which opens the progress screen if an update is running, and then refreshView fills the header
 * and notes on the main thread. Install confirmation returns through onActivityResult, which
 * starts an update on every node.
 */
package com.priririx.liberty.ui.home.update

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.ui.LibertyViewFlipper
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.URLUtil
import com.priririx.liberty.LibertyApplication
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.nodedetails.UpdateDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateFragment : HomeFragment() {
  /**
   * Dagger generates an injector for this fragment from this declaration, in a fragment-scoped
   * subcomponent that installs ViewModelModule.
   */
  @dagger.Module
  abstract class Module {
    @FragmentScoped
    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    abstract fun fragment(): UpdateFragment
  }

  /**
   * Assigned in onAttach, so reading it earlier, including through requireViewModel, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var viewModel: UpdateViewModel

  override fun getLayoutRes(): Int
    = R.layout.fragment_update

  override fun getAppBarLayout(): LibertyAppBarLayout? = requireView().findViewById(R.id.fragment_update_appbar)

  override fun requireViewModel(): HomeViewModel {
    return viewModel
  }

  /**
   * Null events are dropped; each non-null event is handled in a coroutine on the Default
   * dispatcher, off the main thread.
   */
  private val updateObserver = Observer<NodeEvent<UpdateDetail>?> { event ->
    if (event != null) launch(Dispatchers.Default) {
      handleUpdateEvent(event)
    }
  }

  private suspend fun handleUpdateEvent(event: NodeEvent<UpdateDetail>) = withContext(Dispatchers.Default) {
    log("handleUpdateEvent(event = $event)")
    // Each factory sets only one of release notes or version, so at most one of the two
    // progress-screen calls below fires.
    if (viewModel.updateDetailRepository.isUpdating()) {
      getReleaseNotes()?.run {
        router.showUpdateProgressFragment(marketingVersion, isForOOBE())
      }
      getVersion()?.run { router.showUpdateProgressFragment(this, isForOOBE()) }
    }
    log("updatingView() from message received")
    // Runs even after the hand-off above; when an update is running and a version argument exists,
    // neither branch of refreshView matches, so nothing further changes.
    refreshView()
  }

  /**
   * Switches to Main because every step here touches views.
   */
  private suspend fun refreshView() = withContext(Dispatchers.Main) {
    if (!viewModel.updateDetailRepository.isUpdating()) {
      // Version-only mode: the header is formatted with the raw version string, for example "2.1",
      // and the notes view keeps its layout text.
      if (getReleaseNotes() == null) {
        requireView().findViewById<LibertyTextView>(R.id.fragment_update_header).text =
          getString(R.string.update_to_formation, getVersion())
      } else {
        // Release-notes mode shows marketingVersion in the header and only the short summary; the
        // full notes load when learn more is tapped.
        requireView().findViewById<LibertyTextView>(R.id.fragment_update_header)?.text =
          getString(R.string.update_to_formation, getReleaseNotes()?.marketingVersion)

        (requireView().findViewById<LibertyTextView>(R.id.fragment_update_notes))?.text =
          getReleaseNotes()?.releaseSummary
      }

      showHasVersionState(true)
    } else if (getReleaseNotes() == null && getVersion() == null) {
      // Already updating with no version argument: hand over to the progress screen with no
      // version, since the running update is what matters here.
      router.showUpdateProgressFragment(null, isForOOBE())
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a confirmed install proceeds; a cancelled dialog leaves the screen as it is.
    if (requestCode == ConfirmationDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      (requireView().findViewById<FrameLayout>(R.id.fragment_update_now))?.setOnClickListener(null)
      startUpdate()
    }
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // ViewModelProviders scopes the view model to this fragment, so it survives configuration
    // changes and is shared across calls to onAttach.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(UpdateViewModel::class.java)
  }

  override fun onBackPressed(): Boolean {
    // In OOBE the update is mandatory, so back closes the whole task instead of skipping the
    // screen.
    if (requireSoftwareUpdate()) {
      activity?.finishAndRemoveTask()
    } else {
      // Outside OOBE, backing out marks updates to be ignored before normal back handling runs.
      viewModel.updateDetailRepository.setShouldIgnoreUpdates(true)
      if (arguments!!.getBoolean(ARG_FROM_OOBE)) {
        router.clearBackStack(HomeContract.TAG_SELECT_DEVICE)
      } else {
        return super.onBackPressed()
      }
    }

    // The event counts as consumed on every path except the one that returns super's result.
    return true
  }

  override fun onPause() {
    super.onPause()
    // Paired with observe in onResume, so update events only arrive while the fragment is in the
    // foreground.
    viewModel.updateDetailRepository.removeObserver(updateObserver)
  }

  override fun onResume() {
    super.onResume()
    viewModel.updateDetailRepository.observe(this, updateObserver)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The install button only opens the confirmation dialog; the update itself starts in
    // onActivityResult.
    DelayedClickListener(requireView().findViewById(R.id.fragment_update_now)) {
      val title = getString(R.string.system_update)
      val message = getString(R.string.this_may_take_up_to_10_minutes_playback_will_be_stopped_while_updating)
      val confirm = getString(R.string.install)
      val cancel = getString(R.string.cancel)

      router.showDialog(
        ConfirmationDialog.newInstance(this, title, message, confirm, cancel),
        HomeContract.TAG_CONFIRMATION_DIALOG)
    }

    if (isForOOBE()) {
      // The last assigned space is read in a coroutine, and the later button's behaviour is chosen
      // from it.
      launch(Dispatchers.Main) {
        val lastAssignedSpace = viewModel.internalSharedPreferences.getLastAssignedSpace()

        if (lastAssignedSpace == null) {
          DelayedClickListener(requireView().findViewById(R.id.fragment_update_later)) {
            // With no space assigned, the back stack is cleared to the first of these screens that
            // is showing, falling back to device selection.
            val tag = if (router.isShowingFragment(HomeContract.TAG_SPACE_SETTINGS)) {
              HomeContract.TAG_SPACE_SETTINGS
            } else if (router.isShowingFragment(HomeContract.TAG_SETTINGS)) {
              HomeContract.TAG_SETTINGS
            } else {
              HomeContract.TAG_SELECT_DEVICE
            }
            router.clearBackStack(tag)
          }
        } else {
          DelayedClickListener(requireView().findViewById(R.id.fragment_update_later)) {
            router.showSpaceSourcesFragment(this@UpdateFragment, true, lastAssignedSpace)
          }
        }
      }
    } else {
      DelayedClickListener(requireView().findViewById(R.id.fragment_update_later)) {
        viewModel.updateDetailRepository.setShouldIgnoreUpdates(true)
        // Outside OOBE, later ignores updates and clears the back stack to the update entry.
        router.clearBackStack(HomeContract.TAG_UPDATE)
      }
    }

    // Long-pressing the header skips the update screen
    requireView().findViewById<LibertyTextView>(R.id.fragment_update_header)?.setOnLongClickListener {
      LibertyApplication.playPowerUser(requireActivityContext(), "Skipping Updates")
      router.popTopFragment()
      true
    }

    DelayedClickListener(requireView().findViewById(R.id.fragment_update_learn_more)) {
      // Replaces the summary with the full notes and hides the button, so it can be used once per
      // view.
      requireView().findViewById<LibertyTextView>(R.id.fragment_update_notes)?.text = getReleaseNotes()?.releaseNotes
      hideView(requireView().findViewById(R.id.fragment_update_learn_more), false)
    }

    DelayedClickListener(requireView().findViewById(R.id.fragment_update_terms)) {
      URLUtil.showWebUrl(requireActivityContext(), R.string.url_swupdate_terms_and_conditions)
    }

    // Learn more and notes only appear in release-notes mode; version-only mode has nothing to
    // expand.
    if (getReleaseNotes() != null) {
      showView(requireView().findViewById(R.id.fragment_update_learn_more), false)
      showView(requireView().findViewById(R.id.fragment_update_notes), false)
    }
  }

  private fun startUpdate() {
    log("startUpdate()")
    launch(Dispatchers.Default) {
      // Nodes are updated one after another, in the order the repository returns them.
      for (node in viewModel.nodesRepository.getNodes()) {
        log("updating $node")
        viewModel.update(node.nodeId)
      }
    }
  }

  override fun setUpActionBar() {
    // No action bar in OOBE; back there is handled by onBackPressed finishing the task.
    if (requireSoftwareUpdate().not()) {
      super.setUpActionBar()
    }
  }

  private fun showHasVersionState(animate: Boolean) {
    log("showHasVersionState(animate = $animate)")
    // Child 2 is the has-version state; returning early keeps repeated refreshes from re-animating
    // the buttons on every event.
    if (requireView().findViewById<LibertyViewFlipper>(R.id.fragment_update_flipper)?.displayedChild == 2) {
      return
    }

    requireView().findViewById<LibertyViewFlipper>(R.id.fragment_update_flipper)?.displayedChild = 2
    if (requireSoftwareUpdate()) {
      // The later button is hidden when the update is required, so only install remains.
      hideView(requireView().findViewById(R.id.fragment_update_later), false)
    } else {
      showView(requireView().findViewById(R.id.fragment_update_later), animate)
    }
    showView(requireView().findViewById(R.id.fragment_update_now), animate)
  }

  /**
   * arguments!! relies on creation through a factory below; a fragment built without arguments
   * throws here.
   */
  private fun isForOOBE() = arguments!!.getBoolean(ARG_FROM_OOBE)
  private fun requireSoftwareUpdate() = isForOOBE()
  private fun getVersion() = arguments!!.getString(ARG_VERSION)
  private fun getReleaseNotes() = arguments!!.getParcelable<ReleaseNotes>(ARG_RELEASE_NOTES)

  companion object {
    private const val ARG_VERSION = "ARG_VERSION"
    private const val ARG_RELEASE_NOTES = "ARG_RELEASE_NOTES"
    private const val ARG_FROM_OOBE = "ARG_FROM_OOBE"

    // Release-notes variant: leaves ARG_VERSION unset, so the release-notes branch of refreshView
    // is used.
    @JvmStatic
    fun newInstance(fromOOBE: Boolean, releaseNotes: ReleaseNotes): UpdateFragment {
      return UpdateFragment().apply {
        arguments = Bundle().apply {
          putBoolean(ARG_FROM_OOBE, fromOOBE)
          putParcelable(ARG_RELEASE_NOTES, releaseNotes)
        }
      }
    }

    // Version-only variant: leaves ARG_RELEASE_NOTES unset, so the header shows the version and
    // learn more stays hidden.
    @JvmStatic
    fun newInstance(fromOOBE: Boolean, version: String): UpdateFragment {
      return UpdateFragment().apply {
        arguments = Bundle().apply {
          putBoolean(ARG_FROM_OOBE, fromOOBE)
          putString(ARG_VERSION, version)
        }
      }
    }
  }

}

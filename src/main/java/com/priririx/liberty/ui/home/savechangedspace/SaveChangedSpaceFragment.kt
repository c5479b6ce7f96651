/*
 * Shows a waiting screen while a space is renamed to a new name, then closes itself. On each
 * resume it observes node events and posts the rename after a 2000 ms delay counted from
 * viewModel.timeStarted. If a request was already sent, it also re-arms the 10000 ms timeout.
 * renameSpace stops early on a duplicate name; otherwise it stamps timeRequestSent and asks the
 * view model to rename. A matching node event clears the back stack as success, and the timeout
 * clears it with a timeout result. Timing lives in the view model, so a recreated fragment resumes
 * instead of resending.
 */
package com.priririx.liberty.ui.home.savechangedspace

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveChangedSpaceFragment: HomeFragment() {
  private lateinit var viewModel: SaveChangedSpaceViewModel

  override fun getLayoutRes(): Int {
    return R.layout.fragment_save_changed_space
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // The view model is fetched in onAttach so it exists before onResume and onPause touch its
    // repository and timestamps.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(SaveChangedSpaceViewModel::class.java)
  }

  override fun onPause() {
    super.onPause()
    // Pausing drops the observer and both pending posts; onResume re-adds them using only the time
    // still remaining.
    viewModel.nodesRepository.removeObserver(nodesObserver)
    cancelPost(timeoutRunnable)
    cancelPost(renameSpaceRunnable)
  }

  override fun onResume() {
    super.onResume()
    viewModel.nodesRepository.observe(this, nodesObserver)

    // A nonzero timestamp means the request already went out. For example, a request sent 4000 ms
    // ago gets a timeout posted in 6000 ms.
    if (viewModel.timeRequestSent != 0L) {
      val remainingTime = remainingTime(viewModel.timeRequestSent, TIMEOUT)
      post(remainingTime, timeoutRunnable)
    }

    // The rename is re-posted on every resume; the timeRequestSent guard in renameSpace keeps it
    // from being sent twice.
    val remainingTime = remainingTime(viewModel.timeStarted, DELAY)
    post(remainingTime, renameSpaceRunnable)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    launch(Dispatchers.Main) {
      (getView()!!.findViewById(R.id.fragment_save_changed_space_header) as LibertyTextView).text =
          getString(R.string.renaming_space_to_space, space.spaceName.value, newSpaceName.value)
    }
  }

  private val timeoutRunnable = Runnable { timeout() }
  private val renameSpaceRunnable = Runnable { launch(Dispatchers.Default) { renameSpace() } }
  private val nodesObserver = Observer<Event<Node>> { it?.let { launch(Dispatchers.Default) { handleNodeEvent(it) } } }

  // Time left of the given delay since the given start time, never negative.
  private fun remainingTime(value: Long, delay: Long): Long {
    // For example, with delay 2000 an elapsed 500 ms gives 1500 and an elapsed 2500 ms gives 0, so
    // the post runs at once.
    val elapsedTime = System.currentTimeMillis() - value
    if (elapsedTime > delay) {
      return 0
    } else {
      val remaining = delay - elapsedTime
      return remaining
    }
  }

  private fun timeout() {
    router.clearBackStack(HomeContract.TAG_SAVE_CHANGED_SPACE)
    setResult(LibertyResult.RenameSpaceTimeout)
  }

  private suspend fun handleNodeEvent(event: Event<Node>) = withContext(Dispatchers.Default) {
    log("handleNodeEvent(event = $event)")

    // Removal events are skipped. Any other event whose node has this space's id and the new name
    // counts as success.
    if (event is Event.Removed) return@withContext

    if (event.value.spaceId == space.spaceId && event.value.spaceName == newSpaceName) {
      handleSuccess()
    }
  }

  private suspend fun renameSpace() {
    if (viewModel.timeRequestSent != 0L) return

    // The timeout is armed before the duplicate check and before the request is sent.
    post(TIMEOUT, timeoutRunnable)

    val newSpace = newSpaceName
    val doesSpaceNameExist = viewModel.nodesRepository.doesSpaceNameExist(newSpace)
    if (doesSpaceNameExist) {
      setResult(LibertyResult.RenameSpaceAlreadyExists)
      launch(Dispatchers.Main) { router.clearBackStack(HomeContract.TAG_SAVE_CHANGED_SPACE) }
    } else {
      // The stamp is set before the request is launched, so a recreated fragment neither resends
      // nor loses the timeout start.
      viewModel.timeRequestSent = System.currentTimeMillis()
      launch(Dispatchers.Default) { viewModel.renameSpace(space.spaceId, newSpace) }
    }
  }

  private suspend fun handleSuccess() = withContext(Dispatchers.Main) {
    // If the rename screen is present, the back stack is cleared to its tag; otherwise it is
    // cleared only to this screen's tag.
    if (router.getFragment(HomeContract.TAG_RENAME_SPACE) != null) {
      router.clearBackStack(HomeContract.TAG_RENAME_SPACE)
    } else {
      router.clearBackStack(HomeContract.TAG_SAVE_CHANGED_SPACE)
    }
  }

  override fun requireViewModel(): HomeViewModel = viewModel

  /**
   * Read from the arguments on every access; the non-null assertions throw if the bundle or entry
   * is missing.
   */
  private val newSpaceName get() = arguments!!.getParcelable<SpaceName>(ARG_NEW_SPACE)!!

  private val space: Space get() = arguments!!.getParcelable<Space>(ARG_SPACE)!!

  @dagger.Module
  abstract class Module {
    @FragmentScoped
    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    abstract fun fragment(): SaveChangedSpaceFragment
  }

  companion object {
    private const val ARG_NEW_SPACE = "ARG_NEW_SPACE"

    /**
     * Milliseconds to wait before sending the rename, and to wait for its confirmation.
     */
    private const val DELAY = 2000L
    private const val TIMEOUT = 10000L
    @JvmStatic
    val REQUEST_CODE = 189913

    @JvmStatic
    fun newInstance(targetFragment: Fragment, space: Space, newSpace: SpaceName): SaveChangedSpaceFragment {
      val fragment = SaveChangedSpaceFragment()
      // The target fragment is registered with REQUEST_CODE.
      fragment.setTargetFragment(targetFragment, REQUEST_CODE)
      val arguments = Bundle()
      arguments.putParcelable(ARG_SPACE, space)
      arguments.putParcelable(ARG_NEW_SPACE, newSpace)
      fragment.arguments = arguments
      return fragment
    }
  }
}

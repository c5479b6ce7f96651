/*
 * Shows a screen whose image is sized to fit the space below its title and body text, and whose
 * Done button leads somewhere that depends on stored state. onAttach builds the view model, and
 * onViewCreated then registers a one-shot layout listener that measures the content area and
 * replaces the image's layout params. onViewCreated also records that the screen was shown and, in
 * a main-thread coroutine, checks for an available update. If there is one, Done opens the update
 * screen. If not, a stored last space opens the space sources screen at once. Otherwise Done
 * clears the back stack.
 */
package com.priririx.liberty.ui.home.roomtoroomenabled

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomToRoomEnabledFragment : HomeFragment() {

    /**
     * Dagger module that contributes a fragment-scoped injector for this fragment, with
     * ViewModelModule installed so the injected viewModelFactory can build its view model.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): RoomToRoomEnabledFragment
    }

    /**
     * Set in onAttach; onViewCreated and requireViewModel depend on it being set first.
     */
    private lateinit var viewModel: RoomToRoomEnabledViewModel

    // Sizes the image to the space left over in the content area once the layout has been measured
    private val globalListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before any work, so replacing the image's layout params below does not
                // call this listener again on the next layout pass.
                removeGlobalListener()
                val bodyParams = view!!.findViewById<LibertyTextView>(R.id.fragment_room_to_room_body)?.layoutParams
                val buttonParams = view!!.findViewById<LinearLayout>(R.id.fragment_room_to_room_buttons)?.layoutParams
                val imageParams = view!!.findViewById<ImageView>(R.id.fragment_room_to_room_image)?.layoutParams
                val titleParams = view!!.findViewById<LibertyTextView>(R.id.fragment_room_to_room_title)?.layoutParams
                // The margins can only be read once every child holds LinearLayout params;
                // otherwise the listener is registered again for a later pass.
                if (buttonParams is LinearLayout.LayoutParams &&
                    bodyParams is LinearLayout.LayoutParams &&
                    titleParams is LinearLayout.LayoutParams &&
                    imageParams is LinearLayout.LayoutParams
                ) {
                    // A missing view counts as zero height.
                    val contentHeight = view!!.findViewById<LinearLayout>(R.id.fragment_room_to_room_content)?.height ?: 0
                    val titleHeight =
                        view!!.findViewById<LibertyTextView>(R.id.fragment_room_to_room_title)?.height
                            ?: 0
                    // For example, content 800, title 100, body 160, title margins 16+8 and body
                    // margins 8+16 give 800-100-160-24-24 = 492.
                    val textHeight =
                        contentHeight -
                                titleHeight -
                                (view!!.findViewById<LibertyTextView>(R.id.fragment_room_to_room_body)?.height ?: 0) -
                                titleParams.bottomMargin -
                                titleParams.topMargin -
                                bodyParams.topMargin -
                                bodyParams.bottomMargin
                    // The image's own vertical margins are taken out too, so 492 with margins
                    // 12+12 gives an image height of 468. This is held at zero when the text fills
                    // the content area.
                    val height = (textHeight -
                                imageParams.topMargin -
                                imageParams.bottomMargin).coerceAtLeast(0)
                    // Fresh params with wrap-content width and the computed fixed height replace
                    // the image's measured ones.
                    val imageLayoutParams = LinearLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        height
                    )
                    // Carries the old margins over, so the math above still holds if the layout
                    // runs again.
                    imageLayoutParams.apply {
                        topMargin = imageParams.topMargin
                        marginStart = imageParams.marginStart
                        marginEnd = imageParams.marginEnd
                        bottomMargin = imageParams.bottomMargin
                    }
                    view!!.findViewById<ImageView>(R.id.fragment_room_to_room_image)?.layoutParams = imageLayoutParams
                } else {
                    addGlobalListener()
                }

            }
        }

    /**
     * Attaches to the root's ViewTreeObserver, so the callback fires after that tree is laid out.
     */
    private fun addGlobalListener() {
        view!!.findViewById<ConstraintLayout>(R.id.fragment_room_to_room_root)?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(globalListener)
        }
    }

    private fun removeGlobalListener() {
        view!!.findViewById<ConstraintLayout>(R.id.fragment_room_to_room_root)?.apply {
            viewTreeObserver?.removeOnGlobalLayoutListener(globalListener)
        }
    }

    override fun getLayoutRes() = R.layout.fragment_room_to_room

    /**
     * The view model comes from the inherited viewModelFactory and is scoped to this fragment.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(RoomToRoomEnabledViewModel::class.java)
    }

    /**
     * Posts navigation on the main dispatcher. true is passed with the release notes.
     */
    private fun showUpdateFragment(releaseNotes: ReleaseNotes) {
        launch(Dispatchers.Main) {
            router.showUpdateFragment(true, releaseNotes)
        }
    }

    /**
     * Same as the overload above, but passes only the version string when no release notes were
     * found.
     */
    private fun showUpdateFragment(version: String) {
        launch(Dispatchers.Main) {
            router.showUpdateFragment(true, version)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        addGlobalListener()
        // Marked as shown as soon as the view exists, before the user taps anything.
        viewModel.internalSharedPreferences.setShowedRoomToRoom(true)
        // apply returns its non-null receiver, so each elvis branch runs only when the lookup
        // before it returned null.
        launch(Dispatchers.Main) {
            viewModel.updateDetailRepository
                .getUpdateVersionIfExists()?.apply {
                    viewModel.releaseNotesRepository
                        .getReleaseNodes(this)?.apply {
                            // Here `this` is the ReleaseNotes, so Done opens the update screen
                            // with full notes.
                            DelayedClickListener(
                                getView()!!.findViewById<FrameLayout>(
                                    R.id.fragment_room_to_room_done
                                ),
                                View.OnClickListener {
                                    showUpdateFragment(this)
                                })
                        } ?: DelayedClickListener(
                        getView()!!.findViewById<FrameLayout>(
                            R.id.fragment_room_to_room_done
                        ),
                        View.OnClickListener {
                            // Here `this` is the version string from the outer apply, used when no
                            // release notes exist for it.
                            showUpdateFragment(this)
                        })
                }
                ?: viewModel.internalSharedPreferences.getLastAssignedSpace()?.apply {
                    // Navigates right away without wiring Done, passing the stored space.
                    router.showSpaceSourcesFragment(this@RoomToRoomEnabledFragment, true, this)
                }
                ?: DelayedClickListener(
                    getView()!!.findViewById<FrameLayout>(
                        R.id.fragment_room_to_room_done
                    ),
                    View.OnClickListener {
                        // Picks the first of space settings or settings that is showing, falling
                        // back to device selection, as the back stack target.
                        val tag = when {
                            router.isShowingFragment(HomeContract.TAG_SPACE_SETTINGS) -> HomeContract.TAG_SPACE_SETTINGS
                            router.isShowingFragment(HomeContract.TAG_SETTINGS) -> HomeContract.TAG_SETTINGS
                            else -> HomeContract.TAG_SELECT_DEVICE
                        }
                        router.clearBackStack(tag)
                    }
                )
        }
    }

    /**
     * Hands the base class this fragment's view model, typed as HomeViewModel.
     */
    override fun requireViewModel(): HomeViewModel =
        viewModel
}

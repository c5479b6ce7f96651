/*
 * Shows the screen that confirms a device has finished setup and decides where the user goes next.
 * newInstance stores the node id in the arguments. onAttach fetches the view model, which every
 * later step reads. On first creation a background coroutine sends a setup-completed analytics
 * event. In onViewCreated, one coroutine looks up the node. If it is found, the header and
 * animation are set for its type; if not, the screen navigates away at once. A second coroutine
 * gives the done button the same choice of destination: room-to-room, then update, then the last
 * assigned space or space selection.
 */
package com.priririx.liberty.ui.home.deviceready

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceReadyFragment : HomeFragment() {

    /**
     * Dagger module that generates an injector for this fragment, scoped to the fragment and with
     * ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @Suppress("unused")
        abstract fun fragment(): DeviceReadyFragment
    }

    companion object {
        private const val ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String): DeviceReadyFragment {
            val fragment = DeviceReadyFragment()
            val bundle = Bundle()
            bundle.putString(ARG_NODE_ID, nodeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: DeviceReadyViewModel

    /**
     * Read on every access, and throws if the fragment was built without newInstance or the id is
     * missing.
     */
    private val nodeId: String get() = arguments!!.getString(ARG_NODE_ID)!!

    override fun getLayoutRes(): Int = R.layout.fragment_device_ready

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Created here, before onCreate, because the analytics coroutine there reads viewModel,
        // and a lateinit read before this assignment would throw.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DeviceReadyViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        // Back goes to the select-device entry instead of stepping back through setup; returning
        // true marks the press as handled.
        router.clearBackStack(HomeContract.TAG_SELECT_DEVICE)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Limited to first creation, so a restore after a configuration change does not send the
        // completion event a second time.
        if (savedInstanceState == null) {
            // Runs on Dispatchers.Default so the repository read of all node ids stays off the
            // main thread.
            launch(Dispatchers.Default) {
                analytics.trackEvent(
                    LibertyAnalytics.getOOBECompletedEventMessage(
                        null,
                        nodeId,
                        viewModel.nodesRepository.getNodeIds()
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launch(Dispatchers.Main) {
            // A null result means the repository has no node with this id; the run block then
            // leaves the screen immediately instead of showing it.
            viewModel.nodesRepository.getNodeWithId(nodeId)?.let { node ->
                when (node.type) {
                    // Each known type fills the header with its own formation name and reveals its
                    // own Lottie view without animation. Any other type reaches the else branch
                    // and throws IllegalStateException inside the coroutine.
                    Node.TYPE_SW1 -> {
                        requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_header)?.text = getString(R.string.your_formation_is_ready_to_use, getString(R.string.formation_bass))
                        showView(requireView().findViewById<LottieAnimationView>(R.id.fragment_device_ready_image_lottie_bass), animate = false)
                    }
                    Node.TYPE_SB1 -> {
                        requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_header)?.text = getString(R.string.your_formation_is_ready_to_use, getString(R.string.formation_bar))
                        showView(requireView().findViewById<LottieAnimationView>(R.id.fragment_device_ready_image_lottie_bar), animate = false)
                    }
                    Node.TYPE_PS1 -> {
                        requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_header)?.text = getString(R.string.your_formation_is_ready_to_use, getString(R.string.formation_wedge))
                        showView(requireView().findViewById<LottieAnimationView>(R.id.fragment_device_ready_image_lottie_wedge), animate = false)
                    }
                    Node.TYPE_ST1 -> {
                        requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_header)?.text = getString(R.string.your_formation_is_ready_to_use, getString(R.string.formation_duo))
                        showView(requireView().findViewById<LottieAnimationView>(R.id.fragment_device_ready_image_lottie_duo), animate = false)
                    }
                    Node.TYPE_CONNECT -> {
                        showView(requireView().findViewById<LottieAnimationView>(R.id.fragment_device_ready_image_lottie_audio), animate = false)
                        requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_header)?.text = getString(R.string.your_formation_is_ready_to_use, getString(R.string.formation_audio))
                    }
                    else -> throw IllegalStateException("Invalid type = ${node.type}")
                }
            } ?: run {
                // Room-to-room takes precedence over both the update check and the space choice.
                if (viewModel.shouldShowRoomToRoomEnabled()) {
                    router.showRoomToRoomEnabledFragment()
                    return@launch
                }

                // Null means no update is pending, so the last assigned space decides: none
                // returns to space selection, otherwise the space sources screen opens for that
                // id.
                val versionInstallerNeeded = viewModel.updateDetailRepository.getUpdateVersionIfExists()
                if (versionInstallerNeeded == null) {
                    val lastAssignedSpaceId = viewModel.internalSharedPreferences.getLastAssignedSpace()
                    if (lastAssignedSpaceId == null) {
                        router.clearBackStack(HomeContract.TAG_SELECT_SPACE)
                    } else {
                        router.showSpaceSourcesFragment(this@DeviceReadyFragment, true, lastAssignedSpaceId)
                    }
                    return@launch
                }

                // there is a version installer needed so the releaseNotes
                // check if exist
                val updateRelaseNotes = viewModel.releaseNotesRepository.getReleaseNodes(versionInstallerNeeded)
                // When no release notes exist for the version, the update screen receives only the
                // version string.
                if (updateRelaseNotes == null) {
                    router.showUpdateFragment(fromOOBE = true, version = versionInstallerNeeded)
                } else {
                    router.showUpdateFragment(fromOOBE = true, releaseNotes = updateRelaseNotes)
                }
            }
        }
        // Adding another device always returns to space selection.
        DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_add), View.OnClickListener {
            router.clearBackStack(HomeContract.TAG_SELECT_SPACE)
        })
        launch(Dispatchers.Main) {
            // The hint is hidden only once two or more nodes exist. With exactly one node, size 1
            // is not greater than 1, so the hint stays visible.
            if (viewModel.nodesRepository.getNodes().size > 1) {
                hideView(requireView().findViewById(R.id.fragment_device_ready_add_more_hint), animate = false)
            }

            // Same precedence as the fallback path above. The label changes to Next, and the
            // button leads to room-to-room.
            if (viewModel.shouldShowRoomToRoomEnabled()) {
                requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_done_text)?.setText(R.string.next)
                DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_done), View.OnClickListener {
                    log("should show room to room")
                    router.showRoomToRoomEnabledFragment()
                })
                return@launch
            }

            requireView().findViewById<LibertyTextView>(R.id.fragment_device_ready_done_text)?.setText(R.string.done)

            // This coroutine runs independently of the first one, so it queries the update
            // repository again rather than sharing that result.
            val needsUpdate = viewModel.updateDetailRepository.getUpdateVersionIfExists()
            if (needsUpdate == null) {
                val lastAssignedSpaceId = viewModel.internalSharedPreferences.getLastAssignedSpace()
                if (lastAssignedSpaceId == null) {
                    DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_done), View.OnClickListener {
                        log("is done")
                        router.clearBackStack(HomeContract.TAG_SELECT_SPACE)
                    })
                } else {
                    DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_done), View.OnClickListener {
                        log("should show space sources")
                        router.showSpaceSourcesFragment(this@DeviceReadyFragment, true, lastAssignedSpaceId)
                    })
                }
                return@launch
            }

            // there is a version installer needed so the releaseNotes
            // check if exist
            val updateRelaseNotes = viewModel.releaseNotesRepository.getReleaseNodes(needsUpdate)
            // Release notes are preferred when present; otherwise the bare version is passed,
            // mirroring the choice in the fallback path.
            if (updateRelaseNotes != null) {
                DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_done), View.OnClickListener {
                    log("should update ${updateRelaseNotes.toString()}")
                    showUpdateFragment(updateRelaseNotes)
                })
            } else {
                DelayedClickListener(requireView().findViewById(R.id.fragment_device_ready_done), View.OnClickListener {
                    log("should update $needsUpdate")
                    showUpdateFragment(needsUpdate)
                })
            }
        }
    }

    /**
     * Hands this screen's view model to HomeFragment under its HomeViewModel type.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Called from the done button's click listener; it launches on the main dispatcher before
     * navigating, with fromOOBE set to true.
     */
    private fun showUpdateFragment(releaseNotes: ReleaseNotes) {
        log("showUpdateFragment(releaseNotes = $releaseNotes)")
        launch(Dispatchers.Main) {
            router.showUpdateFragment(
                fromOOBE = true,
                releaseNotes = releaseNotes
            )
        }
    }

    /**
     * Same as the release-notes overload, but it passes only the version string when no notes were
     * found.
     */
    private fun showUpdateFragment(version: String) {
        log("showUpdateFragment(version = $version)")
        launch(Dispatchers.Main) {
            router.showUpdateFragment(
                fromOOBE = true,
                version = version
            )
        }
    }
}

/*
 * A settings screen for one bar device, whose node id comes from the fragment arguments set by
 * newInstance. Tapping a row opens another screen through the router or runs an action such as
 * restart, reset or play sound. The treble and bass seekbars and the repeat-remote switch write
 * their values through the view model on the Default dispatcher. In onResume the fragment starts
 * observing the volume and optical-input repositories and requests the current treble, bass and
 * repeat values, and in onPause it stops observing. Incoming events update the controls without
 * sending the values back to the device, and viewModel must be assigned in onAttach before any of
 * this runs.
 */
package com.priririx.liberty.ui.home.bardevicesettings

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Volume
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.fragments.DeviceSettingsFragment
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import com.priririx.liberty.ui.common.widgets.LabeledLibertySeekBarCenteredWidget
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The fragment is itself the repeat switch's listener, which lets handleVolumeEvent detach and
 * reattach it as `this`.
 */
class BarDeviceSettingsFragment : DeviceSettingsFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onAttach, and every other member that touches it runs later in the lifecycle.
     */
    private lateinit var viewModel: BarDeviceSettingsViewModel

    private fun forgetIRClicked() {
        log("forgetIRClicked()")
        router.showBarIRForgetFragment(nodeId)
    }

    private fun aboutClicked() {
        log("aboutClicked()")
        router.showNetworkInfoFragment(nodeId)
    }

    private fun relearnIRClicked() {
        log("relearnIRClicked()")
        router.showBarIRConnectTVFragment(false, nodeId)
    }

    private fun playSoundClicked() {
        log("playSoundClicked()")
        // playSound runs off the main thread, so the tap returns at once and the result is not
        // awaited.
        launch(Dispatchers.Default) {
            viewModel.playSound(nodeId)
        }
    }

    private fun resetClicked() {
        log("resetClicked()")
        showResetDialog()
    }

    private fun restartClicked() {
        log("restartClicked()")
        restart(nodeId)
    }

    /**
     * The same view model instance fills both roles the base class asks for, here and in the next
     * override.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    override fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel = viewModel

    /**
     * Both `!!` throw if the fragment was created without newInstance, because then the arguments
     * or the ARG_NODE_ID entry are missing.
     */
    override val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BarDeviceSettingsFragment
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? = requireView().findViewById(R.id.fragment_bar_device_about_appbar)

    override val tagToClearTo: String get() = HomeContract.TAG_BAR_DEVICE_SETTINGS

    override fun getLayoutRes(): Int = R.layout.fragment_bar_device_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_about_content), View.OnClickListener {
            aboutClicked()
        })

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_settings_restart_content), View.OnClickListener {
            restartClicked()
        })

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_settings_reset_content), View.OnClickListener {
            resetClicked()
        })

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_settings_forget_remote_content), View.OnClickListener {
            forgetIRClicked()
        })

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_settings_learn_remote_content), View.OnClickListener {
            relearnIRClicked()
        })

        DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_settings_play_sound_content), View.OnClickListener {
            playSoundClicked()
        })

        // The optical row gets its click listener only after this repository lookup completes, so
        // it does nothing when tapped until then.
        launch(Dispatchers.Main) {
            val detail = viewModel.opticalInputDetailRepository.getValue(nodeId)
            // Falls back to the localized optical_in label when there is no detail or the detail
            // has no name.
            val name = detail?.name ?: getString(R.string.optical_in)

            DelayedClickListener(requireView().findViewById<LinearLayout>(R.id.fragment_bar_device_optical_content), View.OnClickListener {
                // The name passed to the input screen is the one read when the view was created,
                // not any later value from the observer.
                router
                        .showNameInputFragment(
                                false,
                                nodeId,
                                name,
                                getString(R.string.optical_in),
                                false
                        )
            })
        }

        // This is the initial registration, and handleVolumeEvent swaps it out briefly on every
        // volume event.
        requireView().findViewById<Switch>(R.id.fragment_bar_device_settings_repeat_remote_signal).setOnCheckedChangeListener(this)

        // The safe call means a layout without this seekbar is skipped quietly, and the bass line
        // below works the same way.
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bar_device_settings_treble_seekbar)?.setListener(trebleSeekBarListener)

        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bar_device_settings_bass_seekbar)?.setListener(bassSeekBarListener)
    }

    /**
     * Every progress change is forwarded and fromUser is not checked, so programmatic updates use
     * setProgressWithoutCallback to avoid writing values back.
     */
    private val trebleSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            launch(Dispatchers.Default) {
                setTrebleValue(progress)
            }
        }
    }

    private val bassSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            launch(Dispatchers.Default) {
                setBassValue(progress)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Scoped to this fragment through the base class's viewModelFactory, so the same instance
        // survives a configuration change.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[BarDeviceSettingsViewModel::class.java]
    }

    override fun onPause() {
        super.onPause()

        // Removing the observers here pairs with observe in onResume, so a resume after a pause
        // does not register them twice.
        viewModel.volumeRepository.removeObserver(volumeObserver)
        viewModel.opticalInputDetailRepository.removeObserver(opticalInputObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.volumeRepository.observe(this, volumeObserver)
        viewModel.opticalInputDetailRepository.observe(this, opticalInputObserver)

        // The optical label is refreshed from the repository on every resume, not only when an
        // event arrives.
        launch(Dispatchers.Main) {
            val detail = viewModel.opticalInputDetailRepository.getValue(nodeId)

            if (detail.name == null)
                requireView().findViewById<LibertyTextView>(R.id.fragment_bar_device_settings_optical_name)?.setText(R.string.optical_in)
            else
                requireView().findViewById<LibertyTextView>(R.id.fragment_bar_device_settings_optical_name)?.text = detail.name
        }

        // The return values are discarded and the three calls run one after another off the main
        // thread.
        launch(Dispatchers.Default) {
            viewModel.getTreble(nodeId)
            viewModel.getBass(nodeId)
            viewModel.getRepeatRemoteSignal(nodeId)
        }
    }

    /**
     * Hops to Main because it changes views, and ignores events for any node other than this one.
     */
    private fun handleInputEvent(event: NodeEvent<InputDetail>) {
        launch(Dispatchers.Main) {
            if (event.nodeId == nodeId) {
                when (event) {
                    is NodeEvent.Removed -> {
                        // When the input detail is removed, the label reverts to the default
                        // optical_in text.
                        requireView().findViewById<LibertyTextView>(R.id.fragment_bar_device_settings_optical_name)?.setText(R.string.optical_in)
                    }
                    else -> {
                        if (event.value.name != null)
                            requireView().findViewById<LibertyTextView>(R.id.fragment_bar_device_settings_optical_name)?.text = event.value.name
                        else
                            requireView().findViewById<LibertyTextView>(R.id.fragment_bar_device_settings_optical_name)?.setText(R.string.optical_in)
                    }
                }
            }
        }
    }

    /**
     * Runs on whatever thread delivers the observer callback, with no dispatcher switch. A Removed
     * event leaves the controls unchanged.
     */
    private fun handleVolumeEvent(event: NodeEvent<Volume>) {
        when (event) {
            is NodeEvent.Removed -> {
            }
            else -> {
                // Integer division maps stored values to seekbar steps, for example 300 becomes 3
                // and -250 becomes -2, truncating toward zero.
                requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bar_device_settings_treble_seekbar)?.setProgressWithoutCallback(event.value.treble / 100)
                requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bar_device_settings_bass_seekbar)?.setProgressWithoutCallback(event.value.bass / 100)
                // Update the switch without triggering onCheckedChanged
                requireView().findViewById<Switch>(R.id.fragment_bar_device_settings_repeat_remote_signal).setOnCheckedChangeListener(null)
                requireView().findViewById<Switch>(R.id.fragment_bar_device_settings_repeat_remote_signal)?.isChecked = event.value.repeatRemoteSignal
                // Reattaching the listener makes user toggles write to the device again after the
                // programmatic update.
                requireView().findViewById<Switch>(R.id.fragment_bar_device_settings_repeat_remote_signal).setOnCheckedChangeListener(this)
            }
        }


    }

    /**
     * Null emissions are skipped, and the volume observer below does the same.
     */
    private val opticalInputObserver = Observer<NodeEvent<InputDetail>> {
        log("opticalInputObserver(it = $it)")

        it?.let { handleInputEvent(it) }
    }

    private val volumeObserver = Observer<NodeEvent<Volume>> {
        log("volumeObserver = $it")

        it?.let { handleVolumeEvent(it) }
    }

    /**
     * buttonView is not used, because this listener is only registered on the repeat-remote
     * switch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        launch(Dispatchers.Default) {
            viewModel.setRepeatRemoteSignal(nodeId, isChecked)
        }
    }

    companion object {
        /**
         * The key newInstance writes and the nodeId getter reads.
         */
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        @JvmStatic
        fun newInstance(
                nodeId: String
        ): BarDeviceSettingsFragment =
                BarDeviceSettingsFragment()
                        .apply {
                            // A fresh bundle holding only the node id replaces any existing
                            // arguments.
                            arguments = Bundle()
                                    .apply {
                                        putString(ARG_NODE_ID, nodeId)
                                    }
                        }
    }
}

/*
 * Shows the settings screen for one bass device node, whose id is read back from the fragment
 * arguments set by newInstance. The view model is obtained in onAttach, before the view and resume
 * callbacks use it. Four rows forward taps to the about, restart, reset and play sound actions.
 * While resumed, the screen observes volume events and pushes them into the gain seek bar. Seek
 * bar moves go back to the view model as gain requests, off the main thread.
 */
package com.priririx.liberty.ui.home.bassdevicesettings

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Volume
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.fragments.DeviceSettingsFragment
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import com.priririx.liberty.ui.common.widgets.LabeledLibertySeekBarCenteredWidget
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BassDeviceSettingsFragment : DeviceSettingsFragment() {

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the node id, and the nodeId getter, which
         * reads it.
         */
        private var ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String): BassDeviceSettingsFragment = BassDeviceSettingsFragment().apply {
            // Keeping the id in arguments lets it survive fragment recreation, where a constructor
            // parameter would be lost.
            arguments = Bundle().apply { putString(ARG_NODE_ID, nodeId) }
        }
    }

    /**
     * Lets dagger.android generate a fragment-scoped injector for this class that includes the
     * ViewModelModule bindings.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = arrayOf(ViewModelModule::class))
        abstract fun fragment(): BassDeviceSettingsFragment
    }

    private lateinit var viewModel: BassDeviceSettingsViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BassDeviceSettingsViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe call in onResume, so each pause and resume cycle registers the
        // observer exactly once.
        viewModel.volumeRepository.removeObserver(volumeObserver)
    }

    private val volumeObserver = Observer<NodeEvent<Volume>> {
        log("volumeObserver = $it")
        // Null events are dropped.
        it?.let { handleVolumeEvent(it) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.volumeRepository.observe(this, volumeObserver)
        // The seek bar is not set from this call's return value; it changes only through
        // handleVolumeEvent.
        launch(Dispatchers.Default) {
            viewModel.getGain(nodeId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(
                requireView().findViewById<LinearLayout>(R.id.fragment_bass_device_about_content),
                View.OnClickListener { aboutClicked() }
        )
        DelayedClickListener(
                requireView().findViewById<LinearLayout>(R.id.fragment_bass_device_settings_restart_content),
                View.OnClickListener { restartClicked() }
        )
        DelayedClickListener(
                requireView().findViewById<LinearLayout>(R.id.fragment_bass_device_settings_reset_content),
                View.OnClickListener { resetClicked() }
        )
        DelayedClickListener(
                requireView().findViewById<LinearLayout>(R.id.fragment_bass_device_settings_play_sound_content),
                View.OnClickListener { playSoundClicked() }
        )
        // The listener is attached after the view exists; if the widget is missing, the safe call
        // skips it.
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bass_device_settings_gain_seekbar)
                ?.setListener(gainSeekBarListener)
    }

    private val gainSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        // isTouching is ignored, so each progress step during a drag sends its own setGain
        // request.
        override fun onProgressChanged(progress: Int, isTouching: Boolean) {
            setGainValue(progress)
        }
    }

    private fun aboutClicked() {
        log("aboutClicked()")
        router.showNetworkInfoFragment(nodeId)
    }

    private fun handleVolumeEvent(event: NodeEvent<Volume>) {
        // Removed events leave the seek bar at its last value.
        if(event is NodeEvent.Removed) return
        // The device reports gain scaled by 100 relative to the seek bar value
        requireView().findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_bass_device_settings_gain_seekbar)
                ?.setProgressWithoutCallback(
                        event.value.gain / 100
                )
    }

    private fun playSoundClicked() {
        log("playSoundClicked()")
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
     * Reverses handleVolumeEvent's scaling, so progress 5 is sent as gain 500.
     */
    private fun setGainValue(c: Int) {
        launch(Dispatchers.Default) {
            viewModel.setGain(nodeId, c * 100)
        }
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? = requireView().findViewById(R.id.fragment_bass_device_settings_appbar)
    override fun getLayoutRes(): Int = R.layout.fragment_bass_device_settings
    /**
     * Throws if the fragment was built without newInstance, because the arguments or the id are
     * then null.
     */
    override val nodeId: String get() = arguments!!.getString(ARG_NODE_ID)!!
    override fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel = viewModel
    /**
     * The same view model instance serves as both the device settings model and the home model.
     */
    override fun requireViewModel(): HomeViewModel = viewModel
    override val tagToClearTo: String get() = HomeContract.TAG_BASS_DEVICE_SETTINGS
}

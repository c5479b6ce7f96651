/*
 * Settings screen for a single wedge device node, whose id is carried in the fragment arguments.
 * onAttach gets the view model. onViewCreated wires four tappable rows and the treble and bass
 * seek bars. While the fragment is resumed, it observes volumeRepository and asks the view model
 * for the current treble and bass. Incoming volume events move the seek bars without firing their
 * listeners. User drags go out through setTrebleValue and setBassValue on a background dispatcher.
 */
package com.priririx.liberty.ui.home.wedgedevicesettings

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

class WedgeDeviceSettingsFragment : DeviceSettingsFragment() {

    companion object {

        private const val ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String): WedgeDeviceSettingsFragment {
            val fragment = WedgeDeviceSettingsFragment()
            val bundle = Bundle()
            bundle.putString(ARG_NODE_ID, nodeId)
            fragment.arguments = bundle
            return fragment
        }

    }

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): WedgeDeviceSettingsFragment
    }


    /**
     * Assigned in onAttach. Both requireViewModel and requireDeviceSettingsViewModel return this
     * same instance.
     */
    private lateinit var viewModel: WedgeDeviceSettingsViewModel

    override val nodeId
        get() = arguments!!.getString(ARG_NODE_ID)!!

    override val tagToClearTo
        get() = HomeContract.TAG_WEDGE_DEVICE_SETTINGS

    override fun getLayoutRes()
        = R.layout.fragment_wedge_device_settings

    /**
     * view!! throws if this is called before the view exists or after it is destroyed.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_wedge_device_settings_appbar)

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel = viewModel


    /*
        FRAGMENT
     */

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Scoping the provider to this fragment keeps one view model instance per fragment across
        // configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WedgeDeviceSettingsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_wedge_device_about_content), View.OnClickListener {
            aboutClicked()
        })

        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_wedge_device_settings_restart_content), View.OnClickListener {
            restartClicked()
        })

        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_wedge_device_settings_reset_content), View.OnClickListener {
            resetClicked()
        })

        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_wedge_device_settings_play_sound_content), View.OnClickListener {
            playSoundClicked()
        })

        // Safe calls mean a layout without these seek bars simply gets no listener instead of
        // crashing.
        this.view!!.findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_wedge_device_settings_treble_seekbar)?.apply {
            setListener(trebleSeekBarListener)
        }

        this.view!!.findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_wedge_device_settings_bass_seekbar)?.apply {
            setListener(bassSeekBarListener)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.volumeRepository.observe(this, volumeObserver)
        // The treble and bass reads run on Dispatchers.Default rather than the main thread.
        launch(Dispatchers.Default) {
            viewModel.getTreble(nodeId)
            viewModel.getBass(nodeId)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the observe call in onResume, so volume events never reach the views while
        // the fragment is paused.
        viewModel.volumeRepository.removeObserver(volumeObserver)
    }


    /*
        NAVIGATION
     */

    private fun aboutClicked() {
        log("aboutClicked()")
        router.showNetworkInfoFragment(nodeId)
    }

    private fun playSoundClicked() {
        log("playSoundClicked()")
        launch(Dispatchers.Default) {
            viewModel.playSound(nodeId)
        }
    }

    private fun resetClicked() {
        log("resetClicked()")
        // Reset goes through a dialog instead of acting right away, unlike restart.
        showResetDialog()
    }

    private fun restartClicked() {
        log("restartClicked()")
        restart(nodeId)
    }


    /*
        BASS / TREBLE
     */

    private val volumeObserver = Observer<NodeEvent<Volume>?> {

        log("volumeObserver = $it")

        // Null values are dropped before any view is touched.
        it ?: return@Observer
        handleVolumeEvent(it)
    }

    private fun handleVolumeEvent(event: NodeEvent<Volume>) {

        log("handleVolumeEvent(event = $event)")

        // A Removed event leaves both seek bars at their last position.
        if (event is NodeEvent.Removed) return
        val volume = event.value


        with(view!!.findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_wedge_device_settings_treble_seekbar)) {
            // Integer division truncates: a treble of 2599 shows as 25. Setting progress without
            // the callback stops an echoed device value from being sent back through
            // trebleSeekBarListener.
            this?.setProgressWithoutCallback(volume.treble / 100)
        }

        with(view!!.findViewById<LabeledLibertySeekBarCenteredWidget>(R.id.fragment_wedge_device_settings_bass_seekbar)) {
            this?.setProgressWithoutCallback(volume.bass / 100)
        }
    }

    private val trebleSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        // isTouching is not checked, so every progress step during a drag launches its own
        // coroutine calling setTrebleValue.
        override fun onProgressChanged(progress: Int, isTouching: Boolean) {
            launch(Dispatchers.Default) { setTrebleValue(progress) }
        }
    }

    private val bassSeekBarListener = object : LabeledLibertySeekBarCenteredWidget.Listener {
        override fun onProgressChanged(progress: Int, isTouching: Boolean) {
            // Same pattern as treble: each bass progress change starts a separate background
            // coroutine.
            launch(Dispatchers.Default) { setBassValue(progress) }
        }
    }

}

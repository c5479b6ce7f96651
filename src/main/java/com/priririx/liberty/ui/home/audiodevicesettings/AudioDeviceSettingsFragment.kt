/*
 * Shows the settings screen for one audio node, whose id comes from the fragment arguments. The
 * view model is fetched in onAttach. Each resume subscribes one observer to the optical input
 * stream and one to the analog stream, and starts a property fetch off the main thread; each pause
 * removes the two observers. The observers drop events for other node ids and then draw icons,
 * labels and switch states. Row clicks either route to other screens or launch view model calls on
 * Dispatchers.Default, and switch toggles are written back through the view model the same way.
 */
package com.priririx.liberty.ui.home.audiodevicesettings

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.fragments.DeviceSettingsFragment
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioDeviceSettingsFragment : DeviceSettingsFragment() {

    companion object {

        /**
         * Bundle key that newInstance writes and the nodeId getter reads back.
         */
        private const val ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String): AudioDeviceSettingsFragment {
            return AudioDeviceSettingsFragment().apply {
                val bundle = Bundle()
                bundle.putString(ARG_NODE_ID, nodeId)
                this.arguments = bundle
            }
        }
    }

    /**
     * Dagger module whose ContributesAndroidInjector method generates a FragmentScoped injector
     * for this fragment, with ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [(ViewModelModule::class)])
        abstract fun fragment(): AudioDeviceSettingsFragment
    }

    /**
     * Assigned in onAttach; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AudioDeviceSettingsViewModel

    /**
     * Returns null before the view is created, or when the layout has no view with this id.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = this.view?.findViewById(R.id.fragment_audio_device_settings_appbar)

    /**
     * Throws a NullPointerException if the arguments are missing or hold no string under
     * ARG_NODE_ID.
     */
    override val nodeId: String
        get() = this.arguments!!.getString(ARG_NODE_ID)!!

    override val tagToClearTo: String
        get() = HomeContract.TAG_AUDIO_DEVICE_SETTINGS

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Scopes the view model to this fragment through the inherited viewModelFactory, so calls
        // on the same fragment return the same instance.
        this.viewModel = ViewModelProviders.of(this, viewModelFactory).get(AudioDeviceSettingsViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()

        // Undoes the two observe calls made in onResume, so the observers are attached only
        // between resume and pause.
        this.viewModel.opticalInputDetailRepository.removeObserver(this.opticalInputObserver)
        this.viewModel.analogInputDetailRepository.removeObserver(this.analogInputObserver)
    }

    override fun onResume() {
        super.onResume()

        this.viewModel.opticalInputDetailRepository.observe(this, this.opticalInputObserver)
        this.viewModel.analogInputDetailRepository.observe(this, this.analogInputObserver)

        // Runs on every resume, so the node's properties are requested again each time the screen
        // comes back; Dispatchers.Default keeps the call off the main thread.
        launch(Dispatchers.Default) {

            this@AudioDeviceSettingsFragment.viewModel.apply {
                getProperties(this@AudioDeviceSettingsFragment.nodeId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view is non-null here because onViewCreated has just received it. A row id missing from
        // the layout would pass null to DelayedClickListener.
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_settings_optical_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.opticalClicked()
        })
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_settings_analog_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.analogClicked()
        })
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_about_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.aboutClicked()
        })
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_settings_restart_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.restartClicked()
        })
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_settings_reset_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.resetClicked()
        })
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_audio_device_settings_play_sound_content), View.OnClickListener {
            this@AudioDeviceSettingsFragment.playSoundClicked()
        })

        // Attaches the same listener instances that the observers later detach and reattach. These
        // must stay single stored properties, not objects created anew on each call. The ?. skips
        // a switch that is not in the layout.
        this.view!!.findViewById<Switch>(R.id.fragment_audio_device_settings_optical_auto_switching_switch)?.setOnCheckedChangeListener(this.setOpticalAutoListener)
        this.view!!.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_auto_switching_switch)?.setOnCheckedChangeListener(this.setAnalogAutoListener)
        this.view!!.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_input_gain_switch)?.setOnCheckedChangeListener(this.setBoostListener)
    }

    private fun aboutClicked() {
        log("aboutClicked()")
        router.showNetworkInfoFragment(nodeId)
    }

    private fun analogClicked() {
        log("analogClicked()")
        // Differs from opticalClicked only in the third argument: true here, false for optical.
        router.showSelectInputFragment(false, nodeId, true)
    }

    private fun opticalClicked() {
        log("opticalClicked()")
        router.showSelectInputFragment(false, nodeId, false)
    }

    private fun playSoundClicked() {
        log("playSoundClicked()")
        // Fire-and-forget: the screen updates only through whatever the view model later emits,
        // not through this call.
        launch(Dispatchers.Default) {
            this@AudioDeviceSettingsFragment.viewModel.playSound(this@AudioDeviceSettingsFragment.nodeId)
        }
    }

    private fun resetClicked() {
        log("resetClicked()")
        showResetDialog()
    }

    private fun restartClicked() {
        log("restartClicked()")
        this.restart()
    }

    /**
     * Forwards every checked change to setBoosted on a background dispatcher. The analog observer
     * detaches this listener while it sets the switch, so only user toggles reach it.
     */
    private val setBoostListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            launch(Dispatchers.Default) {
                this@AudioDeviceSettingsFragment.viewModel.setBoosted(nodeId, isChecked)
            }
        }
    }

    /**
     * Same pattern as setBoostListener, calling setAnalogAutoSwitch for the analog auto-switching
     * switch.
     */
    private val setAnalogAutoListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            launch(Dispatchers.Default) {
                this@AudioDeviceSettingsFragment.viewModel.setAnalogAutoSwitch(nodeId, isChecked)
            }
        }
    }

    /**
     * Same pattern for the optical auto-switching switch, calling setOpticalAutoSwitch.
     */
    private val setOpticalAutoListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            launch(Dispatchers.Default) {
                this@AudioDeviceSettingsFragment.viewModel.setOpticalAutoSwitch(nodeId, isChecked)
            }
        }
    }

    /**
     * Renders optical input events. A null event is ignored, and an event for another node id
     * returns early, so other nodes' updates never touch this screen.
     */
    private val opticalInputObserver = object : Observer<NodeEvent<InputDetail>?> {
        override fun onChanged(event: NodeEvent<InputDetail>?) {
            this@AudioDeviceSettingsFragment.log("opticalInputObserver = $event")

            if (event != null) {

                if (event.nodeId != nodeId) {
                    return
                }

                // A removal restores only the default icon and label. The auto-switching switch
                // keeps whatever state it last showed.
                if (event is NodeEvent.Removed) {
                    this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_optical_icon)?.setImageResource(R.drawable.optical_in)
                    this@AudioDeviceSettingsFragment.view?.findViewById<LibertyTextView>(R.id.fragment_audio_device_settings_optical_text)?.setText(R.string.optical_in)
                } else {

                    // A result of 0 is treated as "no icon", since 0 is never a valid resource id.
                    // For example, an imageValue with no mapping gives 0, and the generic
                    // optical_in drawable is shown instead.
                    val drawable = InputDetail.getDrawableForValue(event.value.imageValue)

                    if (drawable == 0) {
                        this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_optical_icon)?.setImageResource(R.drawable.optical_in)
                    } else {
                        this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_optical_icon)?.setImageResource(drawable)
                    }

                    // A null name falls back to the localized default label.
                    this@AudioDeviceSettingsFragment.view?.findViewById<LibertyTextView>(R.id.fragment_audio_device_settings_optical_text)?.text = event.value.name
                            ?: this@AudioDeviceSettingsFragment.getString(R.string.optical_in)

                    // Detach, set, reattach: setting isChecked fires onCheckedChanged. With the
                    // listener attached, every incoming event would send setOpticalAutoSwitch back
                    // with the value just received.
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_optical_auto_switching_switch)?.setOnCheckedChangeListener(null)
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_optical_auto_switching_switch)?.isChecked = event.value.hasAuto
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_optical_auto_switching_switch)?.setOnCheckedChangeListener(this@AudioDeviceSettingsFragment.setOpticalAutoListener)
                }
            }
        }
    }

    /**
     * Mirrors opticalInputObserver for the analog input and also drives the input gain switch from
     * isBoosted.
     */
    private val analogInputObserver = object : Observer<NodeEvent<InputDetail>?> {
        override fun onChanged(event: NodeEvent<InputDetail>?) {
            this@AudioDeviceSettingsFragment.log("analogInputObserver = $event")

            if (event != null) {

                if (event.nodeId != nodeId) {
                    return
                }

                // As with optical, a removal resets only the icon and label. Both the
                // auto-switching switch and the gain switch keep their last state.
                if (event is NodeEvent.Removed) {
                    this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_analog_icon)?.setImageResource(R.drawable.analog_in)
                    this@AudioDeviceSettingsFragment.view?.findViewById<LibertyTextView>(R.id.fragment_audio_device_settings_analog_text)?.setText(R.string.analogue_in)
                } else {
                    val drawable = InputDetail.getDrawableForValue(event.value.imageValue)

                    // The same 0 fallback as for optical, here to the analog_in drawable.
                    if (drawable == 0) {
                        this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_analog_icon)?.setImageResource(R.drawable.analog_in)
                    } else {
                        this@AudioDeviceSettingsFragment.view?.findViewById<ImageView>(R.id.fragment_audio_device_settings_analog_icon)?.setImageResource(drawable)
                    }

                    this@AudioDeviceSettingsFragment.view?.findViewById<LibertyTextView>(R.id.fragment_audio_device_settings_analog_text)?.text = event.value.name
                            ?: this@AudioDeviceSettingsFragment.getString(R.string.analogue_in)

                    // Same detach, set, reattach order as for optical, so that an incoming hasAuto
                    // does not call setAnalogAutoSwitch back.
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_auto_switching_switch)?.setOnCheckedChangeListener(null)
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_auto_switching_switch)?.isChecked = event.value.hasAuto
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_auto_switching_switch)?.setOnCheckedChangeListener(this@AudioDeviceSettingsFragment.setAnalogAutoListener)

                    // The gain switch follows the same order, so applying isBoosted does not call
                    // setBoosted.
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_input_gain_switch)?.setOnCheckedChangeListener(null)
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_input_gain_switch)?.isChecked = event.value.isBoosted
                    this@AudioDeviceSettingsFragment.view?.findViewById<Switch>(R.id.fragment_audio_device_settings_analog_input_gain_switch)?.setOnCheckedChangeListener(this@AudioDeviceSettingsFragment.setBoostListener)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_audio_device_settings

    /**
     * The same view model instance serves both base-class roles. AudioDeviceSettingsViewModel must
     * therefore be a DeviceSettingsViewModel and a HomeViewModel, and both methods require
     * onAttach to have run.
     */
    override fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel = this.viewModel

    override fun requireViewModel(): HomeViewModel = this.viewModel
}

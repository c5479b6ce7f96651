/*
 * Drives the device settings screens of the started app against a running Speaker, starting each
 * test from Settings through Screen. It checks the properties the Speaker holds for each node. The
 * helpers open a space and then a device, return to Settings, drag centered sliders and walk
 * through the remote learning steps. Each step waits for the router to show the expected fragment
 * before acting, and every test ends the app and stops the Speaker afterwards.
 */
package com.priririx.liberty.ui.home.devicesettings

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.audiodevicesettings.AudioDeviceSettingsFragment
import com.priririx.liberty.ui.home.bassdevicesettings.BassDeviceSettingsFragment
import com.priririx.liberty.ui.home.duodevicesettings.DuoDeviceSettingsFragment
import com.priririx.liberty.ui.home.duotroubleshooting.DuoTroubleshootingFragment
import com.priririx.liberty.ui.home.wedgedevicesettings.WedgeDeviceSettingsFragment
import com.priririx.liberty.ui.home.nameinput.NameInputFragment
import com.priririx.liberty.ui.home.selectinput.SelectInputFragment
import com.priririx.liberty.ui.home.bardevicesettings.BarDeviceSettingsFragment
import com.priririx.liberty.ui.home.barirforget.BarIRForgetFragment
import com.priririx.liberty.ui.home.barirlearning.BarIRLearningFragment
import com.priririx.liberty.ui.home.barirlearningtimeout.BarIRLearningTimeoutFragment
import com.priririx.liberty.ui.home.networkinfo.NetworkInfoFragment
import com.priririx.liberty.ui.home.settings.Screen
import com.priririx.liberty.ui.home.settings.SettingsFragment
import com.priririx.liberty.ui.home.spacesettings.SpaceSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.speaker.IR_NO_SIGNAL
import standin.speaker.Node
import standin.speaker.Speaker
import standin.speaker.settingsLog

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {

    private val speaker = Speaker()

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun endAppAndStopSpeaker() {
        AppHost.end()
        speaker.stop()
    }

    /** From Settings, the space's settings (once the ones left before have slid out), then the device's. */
    private fun Screen.open(space: String, device: String) {
        waitFor { shows(space) && !activity.router.isShowingFragment(HomeContract.TAG_SPACE_SETTINGS) }
        clickText(space)
        openDevice(device)
    }

    /**
     * On the space's settings, the device's settings once the screen left (by its tag) has slid out (the router opens
     * no screen whose tag is still there) and the user has looked at the space for a moment.
     */
    private fun Screen.openDevice(device: String, left: String? = null) {
        waitFor { current is SpaceSettingsFragment && shows(device) && (left == null || !activity.router.isShowingFragment(left)) }
        AppHost.runFor(2)
        clickText(device)
    }

    /** Back from a device's settings to its space's, then, after a moment there, to Settings. */
    private fun Screen.backToSettings() {
        activity.onBackPressed()
        waitFor { current is SpaceSettingsFragment }
        AppHost.runFor(2)
        activity.onBackPressed()
        waitFor { current is SettingsFragment }
    }

    /** Drags the slider of the widget with that id by the given steps. */
    private fun Screen.slide(id: Int, steps: Int) {
        // The seek bar sits inside the widget found by id. steps is added to its current progress
        // between the start and stop tracking calls, as a drag by hand would be.
        val bar = view(id).findViewById<LibertySeekBar>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered)
        bar.onStartTrackingTouch(bar)
        bar.progress += steps
        bar.onStopTrackingTouch(bar as SeekBar)
    }

    /** From the Bar's settings through connect TV, turn on TV and prep to the learning screen. */
    private fun Screen.learnRemote() {
        // Each Next button is tapped only after the router shows the tag of the step it belongs
        // to.
        click(R.id.fragment_bar_device_settings_learn_remote_content)
        waitFor { activity.router.isShowingFragment(HomeContract.TAG_BAR_IR_CONNECT_TV) }
        click(R.id.fragment_bar_ir_connect_tv_next)
        waitFor { activity.router.isShowingFragment(HomeContract.TAG_BAR_IR_TURN_ON_TV) }
        click(R.id.fragment_bar_ir_turn_on_tv_next)
        waitFor { activity.router.isShowingFragment(HomeContract.TAG_BAR_IR_PREP) }
        click(R.id.fragment_bar_ir_prep_next)
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, as recorded by
     * Robolectric's shadow.
     */
    private fun Screen.drawn(id: Int) = shadowOf((view(id) as ImageView).drawable).createdFromResId

    /**
     * Reads a property of a node from the Speaker's home, or null when either the node or the
     * property is missing.
     */
    private fun property(nodeId: String, name: String) = speaker.home.node(nodeId)?.properties?.get(name)

    @Test
    fun barSettingsTuneLearnForgetAndReset() = with(Screen.settings()) {
        val bar = "a1b2c3d4-0001"
        open("Living Room", "Liberty Bar")
        waitFor { current is BarDeviceSettingsFragment }

        click(R.id.fragment_bar_device_about_content)
        waitFor { current is NetworkInfoFragment && shows("SN0001") && shows("127.0.0.1") }
        click(R.id.fragment_network_info_play_sound)
        // soundsPlayed must equal a list holding only the Bar's id, so a second request would fail
        // this check.
        waitFor { speaker.settingsLog.soundsPlayed == listOf(bar) }
        activity.onBackPressed()
        waitFor { current is BarDeviceSettingsFragment }

        // Three steps on the bass slider must arrive as 300.0 on the node, which is 100 per step.
        slide(R.id.fragment_bar_device_settings_bass_seekbar, 3)
        waitFor { property(bar, "liberty.property.gain.bass") == 300.0 }
        (view(R.id.fragment_bar_device_settings_repeat_remote_signal) as Switch).isChecked = true
        // Setting isChecked in code fires the switch's change listener as a tap would, and the
        // node must then hold true.
        waitFor { property(bar, "liberty.property.bar.ir_repeating_enabled") == true }

        learnRemote()
        waitFor { current is BarIRLearningFragment }
        // The buttons are tapped in this listed order, and each is tapped only once it is shown,
        // within 15 seconds.
        for (next in listOf(R.id.fragment_bar_ir_learning_learn_volume_up_button, R.id.fragment_bar_ir_learning_learn_mute_button,
                R.id.fragment_bar_ir_learning_finish_button)) {
            waitFor(15) { view(next).isShown }
            AppHost.runFor(2) // the user reads the prompt (the screen's own prompts run 1.9 s after a trial)
            click(next)
        }
        waitFor { current is BarDeviceSettingsFragment }
        // VOLDOWN is expected even though no volume-down button is tapped in the loop. Comparing
        // sets ignores the order of the learned list.
        assertEquals(setOf("VOLUP", "VOLDOWN", "MUTE"), (property(bar, "standin.ir_buttons_learned") as List<*>).toSet())

        click(R.id.fragment_bar_device_settings_forget_remote_content)
        waitFor { current is BarIRForgetFragment }
        click(R.id.fragment_bar_ir_forget_button)
        // Forgetting asks through the confirmation dialog. answer with true accepts it, after
        // which the node must no longer hold a learned list.
        waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) != null }
        answer(HomeContract.TAG_CONFIRMATION_DIALOG, true)
        waitFor { current is BarDeviceSettingsFragment && property(bar, "standin.ir_buttons_learned") == null }

        click(R.id.fragment_bar_device_settings_reset_content)
        waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) != null }
        answer(HomeContract.TAG_CONFIRMATION_DIALOG, true)
        // Accepting the reset removes the Bar from the Speaker's home, and the app returns to the
        // space settings screen.
        waitFor { speaker.home.node(bar) == null && current is SpaceSettingsFragment }
    }

    @Test
    fun audioSettingsSwitchNameInputsAndRestart() = with(Screen.settings()) {
        val audio = "a1b2c3d4-0003"
        open("Kitchen", "Liberty Audio")
        waitFor { current is AudioDeviceSettingsFragment }
        (view(R.id.fragment_audio_device_settings_analog_auto_switching_switch) as Switch).isChecked = true
        (view(R.id.fragment_audio_device_settings_analog_input_gain_switch) as Switch).isChecked = true
        // Both switches are set before a single wait, which passes only once the node holds true
        // for both properties.
        waitFor { property(audio, "liberty.property.connect.analog.autoswitch") == true && property(audio, "liberty.property.connect.analog.boost") == true }

        click(R.id.fragment_audio_device_settings_analog_content)
        waitFor { current is SelectInputFragment && shows("Radio Tuner") }
        clickText("Radio Tuner")
        waitFor { current is NameInputFragment }
        // This wait allows 15 seconds. The new name must both show on the audio screen and be
        // stored on the node.
        type(R.id.fragment_name_input_input, "Hi-Fi Radio")
        waitFor(15) { current is AudioDeviceSettingsFragment && shows("Hi-Fi Radio") }
        assertEquals("Hi-Fi Radio", property(audio, "liberty.property.connect.analog.name"))

        click(R.id.fragment_audio_device_settings_restart_content)
        // Restart returns to the space settings screen, and the Speaker must log exactly one
        // restart, for this node.
        waitFor { speaker.settingsLog.restarts == listOf(audio) && current is SpaceSettingsFragment }
    }

    @Test
    fun barLearningTimeoutBassWedgeAndDuoSettings() {
        val channel = "liberty.property.channel"
        // a Duo pair in its own space, left and right, given to the speaker before the app asks for its nodes
        val duos = listOf("front_left", "front_right").mapIndexed { i, side ->
            Node("a1b2c3d4-000${5 + i}", "Duo", "com.priririx.liberty.st1", if (i == 0) "primary" else "secondary", "space-0004", "Den",
                "1.1.629", properties = mutableMapOf(channel to side, "liberty.property.gain.bass" to 0, "liberty.property.gain.treble" to 0))
        }
        // Ids come from 5 + i. Index 0 gives a1b2c3d4-0005 as primary on front_left, and index 1
        // gives a1b2c3d4-0006 as secondary on front_right.
        speaker.home.nodes += duos
        with(Screen.settings()) {
            open("Living Room", "Liberty Bar")
            waitFor { current is BarDeviceSettingsFragment }
            speaker.home.node("a1b2c3d4-0001")!!.properties[IR_NO_SIGNAL] = true // the remote's signal never reaches the Bar
            learnRemote()
            // With no signal, learning ends on the timeout screen instead of the learning screen,
            // and skipping it leaves nothing learned on the Bar.
            waitFor { current is BarIRLearningTimeoutFragment }
            click(R.id.fragment_bar_ir_learning_timeout_skip)
            waitFor { current is BarDeviceSettingsFragment && property("a1b2c3d4-0001", "standin.ir_buttons_learned") == null }
            activity.onBackPressed()
            openDevice("Liberty Bass", HomeContract.TAG_BAR_DEVICE_SETTINGS) // which the Bass settings' tag is too
            waitFor { current is BassDeviceSettingsFragment }
            slide(R.id.fragment_bass_device_settings_gain_seekbar, 2)
            // Two steps on the Bass gain slider must give 200.0 for gain.offset.
            waitFor { property("a1b2c3d4-0002", "liberty.property.gain.offset") == 200.0 }
            backToSettings()
            open("Office", "Liberty Wedge")
            waitFor { current is WedgeDeviceSettingsFragment }
            slide(R.id.fragment_wedge_device_settings_bass_seekbar, -1)
            slide(R.id.fragment_wedge_device_settings_treble_seekbar, 2)
            // The -1 bass and +2 treble steps must arrive as -100.0 and 200.0, which is 100 per
            // step as on the Bar.
            waitFor { property("a1b2c3d4-0004", "liberty.property.gain.bass") == -100.0 && property("a1b2c3d4-0004", "liberty.property.gain.treble") == 200.0 }
            backToSettings()
            open("Den", "Liberty Duo")
            // Before the swap, the Duo screen must draw duo_left and duo_right for the two sides.
            waitFor { current is DuoDeviceSettingsFragment && drawn(R.id.fragment_duo_device_settings_left_lst) == R.drawable.duo_left
                && drawn(R.id.fragment_duo_device_settings_right_lst) == R.drawable.duo_right }
            // Either speaker of the pair may be the one opened, so the test reads its id from the
            // fragment. The other speaker and the swapped channel are derived from that id.
            val duo = (current as DuoDeviceSettingsFragment).nodeId
            val other = duos.first { it.nodeId != duo }.nodeId
            val (was, swapped) = (property(duo, channel) as String).let { it to if (it == "front_left") "front_right" else "front_left" }
            click(R.id.fragment_duo_device_settings_swap_content)
            // After the swap, the opened node holds the opposite side and the other node holds the
            // old one. The swap progress view must also be hidden again.
            waitFor { property(duo, channel) == swapped && property(other, channel) == was && !view(R.id.fragment_duo_device_settings_swap_progress).isShown }

            // the other speaker goes missing: its side offers troubleshooting
            speaker.removeNode(other)
            activity.onBackPressed()
            // The Duo settings tag is passed so the wait also covers the Duo screen just left.
            openDevice("Liberty Duo", HomeContract.TAG_DUO_DEVICE_SETTINGS)
            // After the swap, the removed speaker held the opened node's old side, was. So
            // front_left means the left view goes missing and opens About Left Speaker, while
            // front_right means the right view and About Right Speaker.
            val (missing, title) = if (was == "front_left") R.id.fragment_duo_device_settings_left_lst to "About Left Speaker"
                else R.id.fragment_duo_device_settings_right_lst to "About Right Speaker"
            waitFor { current is DuoDeviceSettingsFragment && drawn(missing) == R.drawable.lst_error }
            click(missing)
            waitFor { current is DuoTroubleshootingFragment && shows(title) }
        }
    }
}

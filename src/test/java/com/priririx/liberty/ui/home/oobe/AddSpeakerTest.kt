/*
 * Drives HomeActivity's speaker setup under Robolectric, from the staging screen's "get started"
 * through device type, space, Wi-Fi and the steps specific to each type. It uses simulated phone
 * Bluetooth and SpeakerBle speakers, plus a started Speaker whose home the tests inspect whenever
 * a mesh is needed. The helpers build on one another: startAndGetStarted opens the setup,
 * startSetup picks a type and a space, pressForNetworks and pressAndJoinHome press the speaker's
 * button and send Wi-Fi credentials, and addUpToConnectWifi chains all of them. Time moves only
 * through AppHost.runFor, Screen.waitFor and the main looper's shadow, so every action is followed
 * by one of these before the next check.
 */
package com.priririx.liberty.ui.home.oobe

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.standin.PhoneBluetooth
import com.priririx.liberty.standin.SpeakerBle
import com.priririx.liberty.standin.SpeakerBle.WifiNetwork
import com.priririx.liberty.ui.home.HomeActivity
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.adddevice.AddDeviceFragment
import com.priririx.liberty.ui.home.barirconnecttv.BarIRConnectTVFragment
import com.priririx.liberty.ui.home.barirlearning.BarIRLearningFragment
import com.priririx.liberty.ui.home.barirlearningtimeout.BarIRLearningTimeoutFragment
import com.priririx.liberty.ui.home.barirprep.BarIRPrepFragment
import com.priririx.liberty.ui.home.barirturnontv.BarIRTurnOnTVFragment
import com.priririx.liberty.ui.home.bleconnectionlost.BLEConnectionLostFragment
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import com.priririx.liberty.ui.home.deviceerror.DeviceErrorFragment
import com.priririx.liberty.ui.home.devicemissing.DeviceMissingFragment
import com.priririx.liberty.ui.home.deviceready.DeviceReadyFragment
import com.priririx.liberty.ui.home.duoposition.DuoPositionFragment
import com.priririx.liberty.ui.home.input.InputFragment
import com.priririx.liberty.ui.home.nameinput.NameInputFragment
import com.priririx.liberty.ui.home.newspace.NewSpaceFragment
import com.priririx.liberty.ui.home.savechannel.SaveChannelFragment
import com.priririx.liberty.ui.home.saveinput.SaveInputFragment
import com.priririx.liberty.ui.home.savespace.SaveSpaceFragment
import com.priririx.liberty.ui.home.selectdevice.SelectDeviceFragment
import com.priririx.liberty.ui.home.selectinput.SelectInputFragment
import com.priririx.liberty.ui.home.selectspace.SelectSpaceFragment
import com.priririx.liberty.ui.home.selectwifi.SelectWifiFragment
import com.priririx.liberty.ui.home.settings.Screen
import com.priririx.liberty.ui.home.spacesources.SpaceSourcesFragment
import com.priririx.liberty.ui.home.staging.StagingFragment
import com.priririx.liberty.ui.home.wificredentials.WifiCredentialsFragment
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.speaker.Home
import standin.speaker.IR_NO_SIGNAL
import standin.speaker.Speaker
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** Adding a speaker from the staging screen's "get started", with the speaker's Bluetooth LE stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddSpeakerTest {
    /**
     * Shared by every helper; startAndGetStarted switches its adapter on or off before the app
     * starts.
     */
    private val phone = PhoneBluetooth()
    /**
     * Tests that send "secret123" expect the speaker to join this network; "secret124" is expected
     * to fail.
     */
    private val home = WifiNetwork("Home", "secret123")
    /**
     * Cafe has no password, and SelectWifi is expected to refuse it. The network list is handed to
     * each SpeakerBle as the networks it sees.
     */
    private val networks = listOf(home, WifiNetwork("Cafe", null, 0x40))

    /**
     * Ends the app after each test so that no activity or scheduled work leaks into the next one.
     */
    @After
    fun endApp() = AppHost.end()

    /**
     * Returns once "get started" has been handled: SelectDevice is shown, or EnableBluetooth or
     * EnableLocation when the adapter is off or the permission is denied.
     */
    private fun startAndGetStarted(bluetoothOn: Boolean = true, location: Boolean = true): HomeActivity {
        // Granted before the start so the only way location ends up missing is the explicit deny
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (bluetoothOn) phone.adapter.enable() else phone.adapter.disable()
        val activity = AppHost.start()
        // AppHost.start grants location (with Wi-Fi on); without it "get started" should ask for it
        if (!location) shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Lets the staging screen settle so the welcome link exists and responds to the click.
        AppHost.runFor(1)
        activity.findViewById<View>(R.id.fragment_staging_welcome_link).performClick()
        // Gives the scan time to find advertising speakers before callers read the device list.
        AppHost.runFor(4)
        return activity
    }

    /**
     * Only attached children are counted, so rows scrolled out of the RecyclerView are not
     * returned.
     */
    private fun rows(activity: HomeActivity, list: Int): List<View> =
        activity.findViewById<RecyclerView>(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** From "get started": picks the first speaker type found and a new space (the first listed, or one typed in). */
    private fun startSetup(newSpace: String? = null): HomeActivity {
        val activity = startAndGetStarted()
        // Row 0 is the first speaker type listed, so tests that rely on this have exactly one type
        // advertising.
        rows(activity, R.id.fragment_select_device_list)[0].performClick()
        AppHost.runFor(1)
        // Without a name, the first suggested space is taken; otherwise the new-space button is
        // tapped and the name typed.
        if (newSpace == null) rows(activity, R.id.fragment_select_space_new_list)[0].performClick() else {
            AppHost.tap(activity, R.id.fragment_select_space_new_space_button)
            Screen(activity).type(R.id.fragment_new_space_input, newSpace)
        }
        AppHost.runFor(1)
        return activity
    }

    /** On AddDevice the speaker's button is pressed: SelectWifi lists the networks it sees. */
    private fun pressForNetworks(activity: HomeActivity, speaker: SpeakerBle): List<View> {
        assertTrue(activity.router.getCurrentFragment() is AddDeviceFragment)
        // Holding the button is what makes the speaker offer its networks to the app.
        speaker.buttonPressed = true
        AppHost.runFor(3)
        // Read after the wait so the list holds the networks the speaker reported.
        return rows(activity, R.id.fragment_select_wifi_list)
    }

    /** On WifiCredentials the password is typed and sent. */
    private fun enterPassword(activity: HomeActivity, password: String) {
        // The password field is a labelled widget; its EditText sits inside under a shared id.
        val input = activity.findViewById<View>(R.id.fragment_wifi_credentials_password_input).findViewById<EditText>(R.id.widget_liberty_label_input_value)
        input.setText(password)
        // The keyboard's Done action is what sends the credentials, so no button is clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppHost.runFor(2)
    }

    /** On AddDevice the speaker's button is pressed; Home is picked from the networks it sees and its password sent. */
    private fun pressAndJoinHome(activity: HomeActivity, speaker: SpeakerBle, password: String) {
        val networks = pressForNetworks(activity, speaker)
        // The speaker lists Home before Cafe, but the screen shows Cafe first, so row 1 is Home.
        assertEquals(listOf("Cafe", "Home"), networks.map { text(it, R.id.row_wifi_network_name) })
        networks[1].performClick()
        AppHost.runFor(1)
        enterPassword(activity, password)
    }

    /**
     * Null when the dialog or its view is not there, which lets waitFor poll until it appears.
     */
    private fun Screen.dialogMessage(tag: String) = dialog(tag)?.view?.let { text(it, R.id.dialog_abstract_message) }

    /** Runs the steps against a started stand-in speaker (by default one whose mesh has no node yet), stopped after. */
    private fun withSpeaker(speaker: Speaker = Speaker(Home("eva.mesh.default", mutableListOf(), mutableListOf())), steps: (Speaker) -> Unit) {
        // Started before the steps run; the finally block stops it even when an assertion throws.
        speaker.start()
        try {
            steps(speaker)
        } finally {
            speaker.stop()
        }
    }

    private fun addUpToConnectWifi(speaker: SpeakerBle, password: String, newSpace: String? = null): HomeActivity {
        // Powered on first so the speaker is advertising by the time SelectDevice scans.
        speaker.powerOn()
        return startSetup(newSpace).also { pressAndJoinHome(it, speaker, password) }
    }

    @Test
    fun selectDeviceCountsTheAdvertisingSpeakersByType() {
        // One speaker of type 3 and two of type 2 are expected to appear as one Liberty Bar and
        // two Liberty Duos.
        SpeakerBle("00:11:22:33:44:01", 3, "bar-1", listOf(home)).powerOn()
        SpeakerBle("00:11:22:33:44:02", 2, "duo-1", listOf(home)).powerOn()
        SpeakerBle("00:11:22:33:44:03", 2, "duo-2", listOf(home)).powerOn()
        val activity = startAndGetStarted()
        assertTrue(activity.router.getCurrentFragment() is SelectDeviceFragment)
        val shown = rows(activity, R.id.fragment_select_device_list).associate { text(it, R.id.row_device_type_name) to text(it, R.id.row_device_type_count) }
        // The count text switches between "speaker" and "speakers": 1 gives "1 speaker found", 2
        // gives "2 speakers found".
        assertEquals(mapOf("Liberty Duo" to "2 speakers found", "Liberty Bar" to "1 speaker found"), shown)
    }

    @Test
    fun bluetoothOffOpensEnableBluetoothWhichClosesOnceTheAdapterIsOn() {
        val activity = startAndGetStarted(bluetoothOn = false)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_ENABLE_BLE))
        // Clicking enable switches on the shared adapter; EnableBluetooth is expected to close by
        // itself once the adapter reports on.
        activity.findViewById<View>(R.id.fragment_enable_bluetooth_enable).performClick()
        AppHost.runFor(2)
        assertTrue(phone.adapter.isEnabled)
        assertFalse(activity.router.isShowingFragment(HomeContract.TAG_ENABLE_BLE))
        assertTrue(activity.router.getCurrentFragment() is SelectDeviceFragment)
    }

    @Test
    fun theSpeakerGetsTheDecryptedCredentialsOfTheChosenNetworkAndJoinsIt() {
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", networks)
        val activity = addUpToConnectWifi(speaker, "secret123")
        // received holds the network name and password exactly as the speaker read them from the
        // app.
        assertEquals("Home" to "secret123", speaker.received)
        assertEquals(home, speaker.joined)
        assertTrue(activity.router.getCurrentFragment() is ConnectWifiFragment)
    }

    @Test
    fun losingTheSpeakerAsItJoinsEndsInBLEConnectionLost() {
        // Powering off right after joining drops the Bluetooth LE link while ConnectWifi is still
        // waiting on the speaker.
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", networks).apply { onJoined = { it.powerOff() } }
        val activity = addUpToConnectWifi(speaker, "secret123")
        assertTrue(activity.router.getCurrentFragment() is ConnectWifiFragment)
        // ConnectWifi tries to reconnect for a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // runUntil returns whether the condition became true within its limit, so the assertion
        // fails on a time-out.
        assertTrue(AppHost.runUntil(10) { activity.router.getCurrentFragment() is BLEConnectionLostFragment })
    }

    @Test
    fun aWrongPasswordLeadsBackToTheCredentialsWithAnError() {
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", networks)
        val activity = addUpToConnectWifi(speaker, "secret124")
        // With the wrong password the speaker joins nothing, and the app stays on the credentials
        // screen with an OK dialog.
        assertNull(speaker.joined)
        assertTrue(activity.router.getCurrentFragment() is WifiCredentialsFragment)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_OK_DIALOG))
    }

    @Test
    fun aWedgeJoinsTheMeshAndItsNewSpaceThenStagingShowsTheSpace() {
        withSpeaker { speaker ->
            val wedge = SpeakerBle("00:11:22:33:44:05", 5, "wedge-1", networks).apply { joinsMeshOf(speaker) }
            // joinsMeshOf ties this speaker to the mesh Speaker, so that once it has Wi-Fi it is
            // expected to appear as node "wedge-1".
            val screen = Screen(addUpToConnectWifi(wedge, "secret123", newSpace = "Studio"))
            screen.waitFor(40) { current is DeviceReadyFragment && shows("Your Liberty Wedge is ready to use") }
            // The typed space name is checked on the node the mesh holds, not only on screen.
            assertEquals("Studio", speaker.home.node("wedge-1")!!.spaceName)
            // Lets DeviceReady finish showing before its done button is clicked.
            AppHost.runFor(1)
            screen.click(R.id.fragment_device_ready_done)
            screen.waitFor { current is SpaceSourcesFragment }
            // Back from SpaceSources returns to staging, which now lists the new space.
            screen.activity.onBackPressed()
            screen.waitFor { current is StagingFragment && shows("Studio") }
        }
    }

    /** A Bar set up from "get started" joins the mesh; once its space is saved, ConnectTV and TurnOnTV lead to Prep. */
    private fun addBarUpToIRPrep(speaker: Speaker) =
        Screen(addUpToConnectWifi(SpeakerBle("00:11:22:33:44:03", 3, "bar-1", networks).apply { joinsMeshOf(speaker) }, "secret123")).apply {
            // A Bar goes on from saving its space to the TV remote steps rather than to
            // DeviceReady.
            waitFor(40) { current is BarIRConnectTVFragment && shows("Use your TV remote") }
            click(R.id.fragment_bar_ir_connect_tv_next)
            waitFor { current is BarIRTurnOnTVFragment }
            click(R.id.fragment_bar_ir_turn_on_tv_next)
            waitFor { current is BarIRPrepFragment }
        }

    /**
     * The IR buttons the Bar has learned, or null if learning never ran.
     */
    private fun learned(speaker: Speaker) = speaker.home.node("bar-1")!!.properties["standin.ir_buttons_learned"]

    @Test
    fun aBarLearnsTheTVRemoteAfterANoSignalTimeoutThenIsReady() {
        withSpeaker { speaker ->
            with(addBarUpToIRPrep(speaker)) {
                // Set before next is clicked, so the first learning attempt sees no signal and
                // times out.
                speaker.home.node("bar-1")!!.properties[IR_NO_SIGNAL] = true // the remote's signal does not reach the Bar at first
                click(R.id.fragment_bar_ir_prep_next)
                waitFor { current is BarIRLearningTimeoutFragment && shows("No signal received") }
                speaker.home.node("bar-1")!!.properties.remove(IR_NO_SIGNAL)
                // With the flag removed, trying again starts learning for real, beginning with
                // Volume Down.
                click(R.id.fragment_bar_ir_learning_timeout_try_again)
                waitFor { current is BarIRLearningFragment && shows("Point your TV remote at the Liberty Bar and press Volume Down.") }
                for (next in listOf(R.id.fragment_bar_ir_learning_learn_volume_up_button, R.id.fragment_bar_ir_learning_learn_mute_button,
                        R.id.fragment_bar_ir_learning_finish_button)) {
                    // Each button appears only after the previous step is learned, so the loop
                    // waits up to 15 for it.
                    waitFor(15) { view(next).isShown }
                    AppHost.runFor(2) // the user reads the prompt
                    click(next)
                }
                waitFor { current is DeviceReadyFragment && shows("Your Liberty Bar is ready to use") }
                // Three buttons are learned in the order they were prompted: Volume Down first,
                // then Volume Up and Mute.
                assertEquals(listOf("VOLDOWN", "VOLUP", "MUTE"), learned(speaker))
            }
        }
    }

    @Test
    fun aBarsRemoteLeftForLaterAsksFirstThenTheBarIsReady() {
        withSpeaker { speaker ->
            with(addBarUpToIRPrep(speaker)) {
                // Looked up on every call, so it returns null once the dialog has gone.
                val later = { dialog(HomeContract.TAG_IR_LEARNING_LATER_DIALOG) }
                // cancelled, then backed out of: Prep's buttons work again, next opens the learning
                click(R.id.fragment_bar_ir_prep_skip)
                waitFor { later() != null }
                // The dialog's own cancel button is expected to leave the user on Prep.
                later()!!.view!!.findViewById<View>(R.id.dialog_ir_learning_later_cancel).performClick()
                waitFor { later() == null && current is BarIRPrepFragment }
                AppHost.runFor(1) // the user reads Prep again
                click(R.id.fragment_bar_ir_prep_skip)
                waitFor { later() != null }
                // Cancelling the dialog itself, as back or an outside tap would, is expected to
                // behave like its cancel button.
                later()!!.dialog!!.cancel()
                waitFor { later() == null }
                AppHost.runFor(1)
                click(R.id.fragment_bar_ir_prep_next)
                waitFor { current is BarIRLearningFragment }
                // Backing out of learning is expected to remove the learning fragment, not just
                // hide it, as the next wait checks.
                activity.onBackPressed()
                waitFor { current is BarIRPrepFragment && !activity.router.isShowingFragment(HomeContract.TAG_BAR_IR_LEARNING) }
                click(R.id.fragment_bar_ir_prep_skip)
                waitFor { later() != null }
                // OK in the later dialog skips learning, so the Bar is ready while nothing has
                // been learned.
                later()!!.view!!.findViewById<View>(R.id.dialog_ir_learning_later_ok).performClick()
                waitFor { later() == null && current is DeviceReadyFragment && shows("Your Liberty Bar is ready to use") }
                assertNull(learned(speaker))
            }
        }
    }

    @Test
    fun anAudioGetsItsAnalogInputNamedThenIsReadyAndAddAnotherGoesBackToChoosing() {
        withSpeaker { speaker ->
            val audio = SpeakerBle("00:11:22:33:44:01", 1, "audio-1", networks).apply { joinsMeshOf(speaker) }
            with(Screen(addUpToConnectWifi(audio, "secret123"))) {
                // SaveSpace turns both inputs on; Input offers to skip while neither has a name
                waitFor(40) { current is InputFragment && shows("Analogue In") && shows("Skip") }
                // The audio node's live property map; the waits below read it as SaveSpace and
                // SaveInput write to it.
                val properties = speaker.home.node("audio-1")!!.properties
                waitFor { properties["liberty.property.connect.analog.enabled"] == true && properties["liberty.property.connect.digital.enabled"] == true }
                // the user reads the screen while the inputs' details come in (Input updates its button after each)
                AppHost.runFor(3)
                // The analogue input's row opens the choice of source type for that input.
                click(R.id.fragment_input_analog_in_row)
                waitFor { current is SelectInputFragment && shows("Turntable") }
                // Picking Turntable is expected to store the icon name "turntable" alongside the
                // typed name.
                clickText("Turntable")
                waitFor { current is NameInputFragment }
                // Typing the name moves on by itself to SaveInput, which writes both properties to
                // the node.
                type(R.id.fragment_name_input_input, "Record Deck")
                waitFor { current is SaveInputFragment }
                // Once the input has a name, Input's button reads Next instead of Skip.
                waitFor(15) { current is InputFragment && shows("Record Deck") && shows("Next") }
                assertEquals("Record Deck", properties["liberty.property.connect.analog.name"])
                assertEquals("turntable", properties["liberty.property.connect.analog.icon_name"])
                click(R.id.fragment_input_button)
                waitFor { current is DeviceReadyFragment && shows("Your Liberty Audio is ready to use") && shows("Done") }
                AppHost.runFor(1)
                // "Add another" is expected to start over at the choice of speaker type.
                click(R.id.fragment_device_ready_add)
                waitFor { current is SelectDeviceFragment }
            }
        }
    }

    @Test
    fun aBassJoinsAnExistingSpaceThenRoomToRoomIsShownAndLeadsToThatSpace() {
        // A default Speaker is used here, whose home already has spaces such as Kitchen and Living
        // Room.
        withSpeaker(Speaker()) { speaker ->
            val bass = SpeakerBle("00:11:22:33:44:04", 4, "bass-1", networks).apply { joinsMeshOf(speaker); powerOn() }
            // Setup starts from settings here rather than through startAndGetStarted, so the
            // adapter is switched on by hand.
            phone.adapter.enable()
            // Screen.settings() opens the settings screen, whose add button leads into the same
            // setup flow.
            with(Screen.settings()) {
                click(R.id.fragment_settings_add_formation)
                // Only the Bass is powered on, so exactly one speaker is expected.
                waitFor { current is SelectDeviceFragment && shows("1 speaker found") }
                clickText("Liberty Bass")
                waitFor { current is SelectSpaceFragment && shows("Kitchen") }
                clickText("Kitchen")
                waitFor { current is AddDeviceFragment }
                pressAndJoinHome(activity, bass, "secret123")
                // the home has several spaces: done reads next and leads to RoomToRoomEnabled
                waitFor(40) { current is DeviceReadyFragment && shows("Your Liberty Bass is ready to use") && shows("Next") }
                // The existing space's name is checked on the node the mesh holds.
                assertEquals("Kitchen", speaker.home.node("bass-1")!!.spaceName)
                click(R.id.fragment_device_ready_done)
                // with the space just assigned and no update, RoomToRoomEnabled goes on at once to that space's sources
                waitFor { current is SpaceSourcesFragment && activity.router.isShowingFragment(HomeContract.TAG_ROOM_TO_ROOM) }
                // RoomToRoomEnabled stays open beneath the space's sources, which show Kitchen.
                assertTrue(shows("Kitchen"))
            }
        }
    }

    @Test
    fun newSpaceChecksTheNameAndWhetherTheSpaceTakesTheSpeaker() {
        withSpeaker(Speaker()) { speaker ->
            SpeakerBle("00:11:22:33:44:01", 3, "bar-1", networks).powerOn()
            // Setup starts from settings here, so the adapter is switched on by hand.
            phone.adapter.enable()
            with(Screen.settings()) {
                click(R.id.fragment_settings_add_formation)
                waitFor { current is SelectDeviceFragment && shows("1 speaker found") }
                clickText("Liberty Bar")
                waitFor { current is SelectSpaceFragment }
                click(R.id.fragment_select_space_new_space_button)
                waitFor { current is NewSpaceFragment }
                // An empty name is expected to be rejected right away with a message, without any
                // wait.
                type(R.id.fragment_new_space_input, "")
                assertTrue(shows("Space names can't be empty"))
                // The leading space in " Den" is expected to be caught by the same check as a
                // trailing one.
                type(R.id.fragment_new_space_input, " Den")
                assertTrue(shows("Space names can't begin or end with a space"))
                // the home's Living Room has a Bar already
                type(R.id.fragment_new_space_input, "Living Room")
                // The existing Living Room already has a Bar, so assigning this one is expected to
                // end in an error dialog.
                waitFor { dialog(HomeContract.TAG_SPACE_ASSIGNMENT_ERROR_DIALOG) != null }
                val error = dialog(HomeContract.TAG_SPACE_ASSIGNMENT_ERROR_DIALOG)!!.view!!
                assertEquals("Only one Liberty Bar can be added to this space", text(error, R.id.dialog_space_assignment_error_header))
                error.findViewById<View>(R.id.dialog_space_assignment_error_ok).performClick()
                // Closing the error is expected to leave the user on NewSpace to try another name.
                waitFor { dialog(HomeContract.TAG_SPACE_ASSIGNMENT_ERROR_DIALOG) == null && current is NewSpaceFragment }
                // a longer name is cut to 16 characters, which go on
                type(R.id.fragment_new_space_input, "Living Room Annex")
                // "Living Room Annex" has 17 characters. It is expected to be cut to 16, giving
                // "Living Room Anne", with a warning, and setup then goes on.
                assertTrue(shows("Living Room Anne") && shows("Space names are limited to 16 characters"))
                waitFor { current is AddDeviceFragment }
            }
        }
    }

    @Test
    fun aDuoIsSetUpLeftThenRightEachWithItsChannel() {
        withSpeaker { speaker ->
            val (left, right) = listOf(6, 7).map { SpeakerBle("00:11:22:33:44:0$it", 2, "duo-$it", networks).apply { joinsMeshOf(speaker); powerOn() } }
            // Both Duo speakers advertise as one type, so row 0 is the Duo.
            val screen = Screen(startSetup())
            screen.waitFor { current is DuoPositionFragment }
            // DuoPosition comes before the first button press and explains the left-then-right
            // order.
            screen.click(R.id.fragment_duo_position_next)
            screen.waitFor { current is AddDeviceFragment }
            pressAndJoinHome(screen.activity, left, "secret123")
            // Released so that when AddDevice asks again, only the right speaker is pressing its
            // button.
            left.buttonPressed = false
            // the left one's channel is saved, then the right one's button is asked for
            screen.waitFor(40) { current is AddDeviceFragment && shows("Press the Form button on your right speaker") }
            // Its button is pressed only after the prompt names the right speaker, so it is set up
            // second.
            right.buttonPressed = true
            screen.waitFor(40) { current is DeviceReadyFragment && shows("Your Liberty Duo is ready to use") }
            val nodes = listOf(left, right).map { speaker.home.node(it.nodeId)!! }
            // Both nodes are expected to share one non-empty space.
            assertTrue(nodes[0].spaceName.isNotEmpty() && nodes[0].spaceName == nodes[1].spaceName)
            // The left speaker is expected to be given front_left and the right one front_right.
            assertEquals(listOf("front_left", "front_right"), nodes.map { it.properties["liberty.property.channel"] })
        }
    }

    @Test
    fun selectWifiMarksTheHomeNetworkRefusesAnOpenOneAndATypedNetworkTheSpeakerDoesNotSeeEndsInAnError() {
        // The speaker also sees the network named AppHost.SSID, so that the app can recognise the
        // phone's own network.
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", networks + WifiNetwork(AppHost.SSID, "secret123")).apply { powerOn() }
        val screen = Screen(startSetup())
        // the phone's own network comes first, marked as home
        val rows = pressForNetworks(screen.activity, speaker)
        // The phone's network is expected first, ahead of the other two.
        assertEquals(listOf(AppHost.SSID, "Cafe", "Home"), rows.map { text(it, R.id.row_wifi_network_name) })
        // Only that first row shows the home marker.
        assertEquals(listOf(true, false, false), rows.map { it.findViewById<View>(R.id.row_wifi_network_home).isShown })
        // Row 1 is Cafe, which has no password and is expected to be refused.
        rows[1].performClick()
        screen.waitFor { dialogMessage(HomeContract.TAG_OK_DIALOG) == "We only support networks that follow the latest security standards." }
        // Answering the dialog positively just closes it, leaving the user on SelectWifi.
        screen.answer(HomeContract.TAG_OK_DIALOG, true)
        screen.waitFor { dialog(HomeContract.TAG_OK_DIALOG) == null && current is SelectWifiFragment }
        // "other network": the name is typed, and the speaker does not see that network
        screen.click(R.id.fragment_select_wifi_other_network)
        screen.waitFor { current is WifiCredentialsFragment && shows("Enter your Wi-Fi network name and password") }
        // For another network, the name is typed here before the password is sent.
        screen.view(R.id.fragment_wifi_credentials_ssid_input).let { it as EditText }.setText("Attic")
        enterPassword(screen.activity, "secret123")
        screen.waitFor(20) { current is WifiCredentialsFragment && dialogMessage(HomeContract.TAG_OK_DIALOG) == "Could not find the network \"Attic\". Check the name and try again." }
        // The speaker did receive Attic's credentials; it fails only because it does not see that
        // network, so joined stays null.
        assertEquals("Attic" to "secret123", speaker.received)
        assertNull(speaker.joined)
    }

    @Test
    fun aSpaceTheSpeakerNeverTakesTimesOutToTheSpaceChoiceAndBackOnSaveSpaceAsksToEndTheSetup() {
        withSpeaker { speaker ->
            // the speaker accepts the space assignment but never moves its node
            speaker.routes.add(0, Speaker.Route("PATCH", Regex("/2/mesh/nodes/([^/]+)")) { _, _ -> MockResponse().setResponseCode(200) })
            val wedge = SpeakerBle("00:11:22:33:44:05", 5, "wedge-1", networks).apply { joinsMeshOf(speaker) }
            val screen = Screen(addUpToConnectWifi(wedge, "secret123"))
            // The wait ends once the wedge's PATCH has actually reached the Speaker.
            screen.waitFor(40) { current is SaveSpaceFragment && speaker.requests.contains("PATCH /2/mesh/nodes/wedge-1") }
            AppHost.runFor(1)
            // SaveSpace gives the node 15 s to move. Its error result passes back through the setup screens on another
            // thread while they close: the looper runs task by task up to the time-out, then waits for that thread
            val timedOut = { ShadowLog.getLogsForTag("SaveSpaceFragment").any { it.msg == "timeout" } }
            // Runs main-looper tasks one at a time until SaveSpaceFragment logs "timeout"; after
            // that, the remaining iterations do nothing.
            repeat(100_000) { if (!timedOut()) shadowOf(Looper.getMainLooper()).runOneTask() }
            // Gives the thread carrying the error result time to reach the main looper before the
            // next wait.
            Thread.sleep(1000)
            screen.waitFor { current is SelectSpaceFragment && dialogMessage(HomeContract.TAG_OK_DIALOG) == "An error occurred trying to save this space. Please try again." }
            // The node never moved, so its space name is still empty.
            assertEquals("", speaker.home.node("wedge-1")!!.spaceName)
            screen.answer(HomeContract.TAG_OK_DIALOG, true)
            AppHost.runFor(1)
            // the speaker is on the mesh now: once its button is seen AddDevice goes straight to SaveSpace
            rows(screen.activity, R.id.fragment_select_space_new_list)[0].performClick()
            // Up to 30 is allowed for AddDevice to see the button and skip straight to SaveSpace.
            screen.waitFor(30) { current is SaveSpaceFragment }
            // back asks to end the setup: cancel stays, "end setup" goes back to the space choice
            screen.activity.onBackPressed()
            screen.waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) != null }
            // A negative answer cancels, so SaveSpace stays on screen.
            screen.answer(HomeContract.TAG_CONFIRMATION_DIALOG, false)
            screen.waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) == null && current is SaveSpaceFragment }
            AppHost.runFor(1)
            screen.activity.onBackPressed()
            screen.waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) != null }
            // A positive answer ends the setup and goes back to the space choice, with AddDevice
            // removed.
            screen.answer(HomeContract.TAG_CONFIRMATION_DIALOG, true)
            screen.waitFor { current is SelectSpaceFragment && !activity.router.isShowingFragment(HomeContract.TAG_ADD_DEVICE) }
        }
    }

    @Test
    fun aChannelTheDuoNeverTakesShowsDeviceErrorWhoseTryAgainSavesItAgain() {
        withSpeaker { speaker ->
            // the speaker takes the channel request but neither sets nor answers it
            val setProperty = speaker.methods.getValue("set_property")
            val channelAsked = AtomicBoolean()
            // Records whether the most recent set_property was for the channel, then returns null
            // without setting anything.
            speaker.methods["set_property"] = { _, p -> channelAsked.set(p["property"] == "liberty.property.channel"); null }
            val left = SpeakerBle("00:11:22:33:44:06", 2, "duo-6", networks).apply { joinsMeshOf(speaker); powerOn() }
            val screen = Screen(startSetup())
            screen.waitFor { current is DuoPositionFragment }
            screen.click(R.id.fragment_duo_position_next)
            screen.waitFor { current is AddDeviceFragment }
            pressAndJoinHome(screen.activity, left, "secret123")
            // Both conditions are needed: the wait ends only once SaveChannel is showing and the
            // channel request has arrived.
            screen.waitFor(40) { current is SaveChannelFragment && channelAsked.get() }
            // SaveChannel waits 15 s for the channel
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            // After the 15-second wait with no channel set, DeviceError is shown with its message.
            screen.waitFor { current is DeviceErrorFragment && shows("Something went wrong and we weren't able to set this speaker's channel.") }
            // With the handler restored, try again is expected to set the channel for real.
            speaker.methods["set_property"] = setProperty
            screen.click(R.id.fragment_device_error_button)
            // A successful retry goes on to the right speaker's button, as in a normal Duo setup.
            screen.waitFor(20) { current is AddDeviceFragment && shows("Press the Form button on your right speaker") }
            // The retry is expected to have stored front_left on the left speaker's node.
            assertEquals("front_left", speaker.home.node("duo-6")!!.properties["liberty.property.channel"])
        }
    }

    @Test
    fun selectDeviceMissingAndLocationScreensOpenAndClose() {
        val screen = Screen(startAndGetStarted(location = false))
        val activity = screen.activity
        // Re-evaluated on each call, so waits can poll whether EnableLocation is showing.
        val asksLocation = { activity.router.isShowingFragment(HomeContract.TAG_ENABLE_LOCATION) }
        // without the location permission "get started" asks for it; back there leaves the setup
        screen.waitFor { asksLocation() }
        // Back from EnableLocation is expected to leave the setup and return to staging.
        activity.onBackPressed()
        // the setup screens are gone only once their fade-out ends
        screen.waitFor { current is StagingFragment && !activity.router.isShowingFragment(HomeContract.TAG_SELECT_DEVICE) }
        // The setup is opened again, and EnableLocation is expected to reappear because the
        // permission is still denied.
        AppHost.tap(activity, R.id.fragment_staging_welcome_link)
        screen.waitFor { asksLocation() }
        // Lets EnableLocation settle before allow is clicked.
        AppHost.runFor(1)
        // "allow", the permission granted: EnableLocation closes to SelectDevice
        screen.click(R.id.fragment_enable_location_allow)
        // Robolectric shows no system permission dialog; the request is read back from the
        // activity's shadow instead.
        val request = shadowOf(activity).lastRequestedPermission
        // The permission is granted first so the app finds it held when it handles the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // The grant is delivered to the activity by hand, as the system would do after a dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // With the permission now granted, EnableLocation closes and SelectDevice is expected to
        // show.
        screen.waitFor { !asksLocation() && current is SelectDeviceFragment }
        // The missing-speaker link is expected to open DeviceMissing, and back is expected to
        // return to SelectDevice.
        screen.click(R.id.fragment_select_device_missing)
        screen.waitFor { current is DeviceMissingFragment }
        activity.onBackPressed()
        screen.waitFor { current is SelectDeviceFragment }
    }
}

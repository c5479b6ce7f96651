package com.priririx.liberty.ui.home.oobe

import android.Manifest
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
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import com.priririx.liberty.ui.home.selectdevice.SelectDeviceFragment
import com.priririx.liberty.ui.home.wificredentials.WifiCredentialsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Adding a speaker from the staging screen's "get started", with the speaker's Bluetooth LE stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddSpeakerTest {
    private val phone = PhoneBluetooth()
    private val home = WifiNetwork("Home", "secret123")

    private fun startAndGetStarted(bluetoothOn: Boolean = true): HomeActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (bluetoothOn) phone.adapter.enable() else phone.adapter.disable()
        // frames come on the looper's clock: the setup screens' endless animations do not push it ahead of the wall clock
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        val activity = AppHost.start()
        AppHost.runFor(1)
        activity.findViewById<View>(R.id.fragment_staging_welcome_link).performClick()
        AppHost.runFor(4)
        return activity
    }

    private fun rows(activity: HomeActivity, list: Int): List<View> =
        activity.findViewById<RecyclerView>(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Picks the speaker's type, the first new space, presses its button and sends the password for Home. */
    private fun addBarUpToConnectWifi(speaker: SpeakerBle, password: String): HomeActivity {
        speaker.powerOn()
        val activity = startAndGetStarted()
        rows(activity, R.id.fragment_select_device_list)[0].performClick()
        AppHost.runFor(1)
        rows(activity, R.id.fragment_select_space_new_list)[0].performClick()
        AppHost.runFor(1)
        assertTrue(activity.router.getCurrentFragment() is AddDeviceFragment)
        speaker.buttonPressed = true
        AppHost.runFor(3)
        val networks = rows(activity, R.id.fragment_select_wifi_list)
        assertEquals(listOf("Cafe", "Home"), networks.map { text(it, R.id.row_wifi_network_name) })
        networks[1].performClick()
        AppHost.runFor(1)
        val input = activity.findViewById<View>(R.id.fragment_wifi_credentials_password_input).findViewById<EditText>(R.id.widget_liberty_label_input_value)
        input.setText(password)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppHost.runFor(2)
        return activity
    }

    @Test
    fun selectDeviceCountsTheAdvertisingSpeakersByType() {
        SpeakerBle("00:11:22:33:44:01", 3, "bar-1", listOf(home)).powerOn()
        SpeakerBle("00:11:22:33:44:02", 2, "duo-1", listOf(home)).powerOn()
        SpeakerBle("00:11:22:33:44:03", 2, "duo-2", listOf(home)).powerOn()
        val activity = startAndGetStarted()
        assertTrue(activity.router.getCurrentFragment() is SelectDeviceFragment)
        val shown = rows(activity, R.id.fragment_select_device_list).associate { text(it, R.id.row_device_type_name) to text(it, R.id.row_device_type_count) }
        assertEquals(mapOf("Liberty Duo" to "2 speakers found", "Liberty Bar" to "1 speaker found"), shown)
    }

    @Test
    fun bluetoothOffOpensEnableBluetoothWhichClosesOnceTheAdapterIsOn() {
        val activity = startAndGetStarted(bluetoothOn = false)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_ENABLE_BLE))
        activity.findViewById<View>(R.id.fragment_enable_bluetooth_enable).performClick()
        AppHost.runFor(2)
        assertTrue(phone.adapter.isEnabled)
        assertFalse(activity.router.isShowingFragment(HomeContract.TAG_ENABLE_BLE))
        assertTrue(activity.router.getCurrentFragment() is SelectDeviceFragment)
    }

    @Test
    fun theSpeakerGetsTheDecryptedCredentialsOfTheChosenNetworkAndJoinsIt() {
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", listOf(home, WifiNetwork("Cafe", null, 0x40)))
        val activity = addBarUpToConnectWifi(speaker, "secret123")
        assertEquals("Home" to "secret123", speaker.received)
        assertEquals(home, speaker.joined)
        assertTrue(activity.router.getCurrentFragment() is ConnectWifiFragment)
    }

    @Test
    fun aWrongPasswordLeadsBackToTheCredentialsWithAnError() {
        val speaker = SpeakerBle("00:11:22:33:44:01", 3, "bar-1", listOf(home, WifiNetwork("Cafe", null, 0x40)))
        val activity = addBarUpToConnectWifi(speaker, "secret124")
        assertNull(speaker.joined)
        assertTrue(activity.router.getCurrentFragment() is WifiCredentialsFragment)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_OK_DIALOG))
    }
}

/*
 * Drives the Settings screen of the started app against a Speaker started before each test and
 * stopped, with the app ended, after it. Both tests reach Settings through Screen.settings, which
 * waits for "Office" and then for "2 devices". The first test then works down the screen's actions
 * in a fixed order, checking after each one what the speaker's home logged or holds. The second
 * picks a speaker address and counts the message socket requests the speaker receives.
 */
package com.priririx.liberty.ui.home.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.ui.home.HomeActivity
import com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip.SelectDesiredWebSocketIPFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.speaker.Speaker
import standin.speaker.settingsLog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val speaker = Speaker()
    private lateinit var activity: HomeActivity

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun endAppAndStopSpeaker() {
        AppHost.end()
        speaker.stop()
    }

    /**
     * Only a text shown whole between quotes matches, so "Kitchen" does not match a longer text
     * that contains it.
     */
    private fun shows(text: String) = AppHost.shownScreen(activity).contains("\"$text\"")
    private fun view(id: Int): View = activity.router.getCurrentFragment()!!.view!!.findViewById(id)
    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private fun text(id: Int) = (view(id) as android.widget.TextView).text.toString()

    private fun openSettings() {
        // Must run before the helpers above, since they read the lateinit activity.
        activity = Screen.settings().activity
    }

    @Test
    fun settingsShowsTheHomeAndActsOnEveryNode() {
        openSettings()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(shows("Living Room") && shows("Kitchen") && shows("1.1 (629)") && shows(app.packageName))
        assertTrue(text(R.id.fragment_settings_instance_uuid_text).isNotEmpty() && text(R.id.fragment_settings_country_code_text).isNotEmpty())
        val nodeIds = speaker.home.nodes.map { it.nodeId }

        view(R.id.fragment_settings_sysdiagnose).performClick()
        // Sorted lists are compared, so a node that is missed or asked twice keeps the wait going
        // until it times out.
        assertTrue(AppHost.runUntil(10) { speaker.settingsLog.diagnostics.sorted() == nodeIds.sorted() })

        view(R.id.fragment_settings_email_logs).performClick()
        // Gives the app time to write the log and start the share activity before
        // nextStartedActivity is read.
        AppHost.runFor(2)
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.priririx.liberty.provider", uri.authority)
        // The log is read back through the app's content provider from the shared stream URI.
        val log = app.contentResolver.openInputStream(uri)!!.reader().readText()
        assertTrue(log.contains("sendLogcat()"))

        // Both tests long-click the instance id before using the desired WebSocket row; the click
        // must report it was handled.
        assertTrue(view(R.id.fragment_settings_instance_uuid_content).performLongClick())
        view(R.id.fragment_settings_restart).performClick()
        assertTrue(AppHost.runUntil(10) { speaker.settingsLog.restarts.sorted() == nodeIds.sorted() })
        // the restarted nodes leave and join again
        val nodes = AppHost.singleton<NodesRepository>()
        // Lets the restarted nodes drop out first, so the wait below is not met by the node list
        // from before the restart.
        AppHost.runFor(3)
        // NodesRepository is read on the main thread through AppHost.onMain.
        assertTrue(AppHost.runUntil(10) { AppHost.onMain { nodes.getNodes() }.size == nodeIds.size && shows("Office") })
        view(R.id.fragment_settings_factory_reset).performClick()
        // The reset must empty the speaker's home and remove "Office" from the screen.
        assertTrue(AppHost.runUntil(10) { speaker.home.nodes.isEmpty() && !shows("Office") })
        view(R.id.fragment_settings_desired_websocket).performClick()
        assertTrue(AppHost.runUntil(5) { activity.router.getCurrentFragment() is SelectDesiredWebSocketIPFragment })
    }

    @Test
    fun aChosenSpeakerAddressReplacesTheWebSocket() = with(Screen.settings()) {
        assertTrue(view(R.id.fragment_settings_instance_uuid_content).performLongClick())
        click(R.id.fragment_settings_desired_websocket)
        waitFor { current is SelectDesiredWebSocketIPFragment && shows("127.0.0.1") }
        // The requests are counted before the choice, so the wait below needs exactly one new GET
        // /messages.
        val sockets = speaker.requests.count { it == "GET /messages" }
        clickText("127.0.0.1")
        waitFor(20) { speaker.requests.count { it == "GET /messages" } == sockets + 1 && speaker.isConnected }
    }
}

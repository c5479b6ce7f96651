/*
 * Robolectric tests that start the app through AppHost against a Speaker running for each test and
 * check discovery, connection and how the home follows the speaker. Discovery must store the
 * device for AppHost.SSID. Staging must list the spaces and what is playing, and spaces must
 * appear and disappear as nodes join and leave. The home must also clear and recover as the
 * speaker stops and restarts and as Wi-Fi goes off and on. Screen checks read AppHost.shownScreen,
 * and waits use AppHost.runUntil with a limit in seconds.
 */
package com.priririx.liberty

import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.repositories.IPNsdDeviceRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.ui.home.HomeActivity
import com.priririx.liberty.ui.home.HomeContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.speaker.Node
import standin.speaker.Speaker

/** The app finds the stand-in speaker, connects and shows its home; it follows the speaker and the Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
class SpeakerConnectionTest {

    private val speaker = Speaker()

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun endAppAndStopSpeaker() {
        AppHost.end()
        speaker.stop()
    }

    /**
     * Looks for the text wrapped in double quotes within the screen dump from AppHost.shownScreen.
     */
    private fun HomeActivity.shows(text: String) = AppHost.shownScreen(this).contains("\"$text\"")

    private fun startAndShowHome(): HomeActivity {
        val activity = AppHost.start()
        assertTrue(AppHost.runUntil(40) { activity.shows("Office") })
        return activity
    }

    @Test
    fun discoveryStoresTheSpeakerForTheNetwork() {
        AppHost.start()
        val devices = AppHost.singleton<IPNsdDeviceRepository>()
        assertTrue(AppHost.runUntil(30) { runBlocking { devices.getIPNsdDevice("127.0.0.1", AppHost.SSID) } != null })
        // The DAO read runs on Dispatchers.IO and must contain the same address.
        assertTrue(runBlocking(Dispatchers.IO) { devices.dao.getAll() }.any { it.ip == "127.0.0.1" })
    }

    @Test
    fun devicesLastConnectedAtTheSameTimeAreAllOffered() {
        AppHost.start()
        val devices = AppHost.singleton<IPNsdDeviceRepository>()
        val ips = AppHost.onMain {
            // Both devices share lastConnected = 1, so a tie on the latest connection must return
            // both of them and not just one.
            listOf("127.0.0.2", "127.0.0.3").forEach { devices.insert(IPNsdDevice(ip = it, local = it, ssid = AppHost.SSID, lastConnected = 1)) }
            devices.getIPNsdDevices().map { it.ip }
        }
        assertTrue(ips.containsAll(listOf("127.0.0.2", "127.0.0.3")))
    }

    @Test
    fun stagingListsTheSpacesAndWhatIsPlaying() {
        val activity = startAndShowHome()
        assertTrue(AppHost.runUntil(10) { activity.shows("Listening to Spotify") })
        assertTrue(AppHost.runUntil(5) { activity.shows("Living Room") && activity.shows("Kitchen") })
        // The app must also have subscribed to mesh events, which shows as this request in the
        // speaker's log.
        assertTrue(speaker.isConnected && speaker.requests.contains("POST /mesh/subscribe"))
    }

    @Test
    fun aNodeJoiningAndLeavingTheMeshAddsAndRemovesItsSpace() {
        val activity = startAndShowHome()
        // A node in a new space named Bedroom must add that space, and removing it must drop the
        // space again.
        speaker.addNode(Node("a1b2c3d4-0005", "Duo", "com.priririx.liberty.st1", "primary", "space-0004", "Bedroom", "1.1.629"))
        assertTrue(AppHost.runUntil(10) { activity.shows("Bedroom") })
        speaker.removeNode("a1b2c3d4-0005")
        assertTrue(AppHost.runUntil(10) { !activity.shows("Bedroom") })
    }

    @Test
    fun aDroppedConnectionComesBackWithTheSpeaker() {
        val activity = startAndShowHome()
        speaker.stop()
        // Office must disappear within 15 seconds of the speaker stopping; reconnecting is given
        // 60 seconds.
        assertTrue(AppHost.runUntil(15) { !activity.shows("Office") })
        speaker.start()
        assertTrue(AppHost.runUntil(60) { speaker.isConnected && activity.shows("Office") })
    }

    @Test
    fun losingWifiShowsEnableWifiAndWipesTheHomeUntilItReturns() {
        val activity = startAndShowHome()
        AppHost.wifiOff()
        assertTrue(AppHost.runUntil(10) { activity.router.isShowingFragment(HomeContract.TAG_ENABLE_WIFI) })
        val nodes = AppHost.singleton<NodesRepository>()
        // Losing Wi-Fi must also empty the nodes repository, which is read on the main thread.
        assertTrue(AppHost.runUntil(10) { AppHost.onMain { nodes.getNodes() }.isEmpty() })
        AppHost.wifiOn()
        assertTrue(AppHost.runUntil(60) { !activity.router.isShowingFragment(HomeContract.TAG_ENABLE_WIFI) && activity.shows("Office") })
    }
}

/*
 * Robolectric tests that start the app through AppHost against a Speaker started before each test,
 * drive the home screens and check both sides: the Playback tiles and node volumes held by the
 * speaker, and the texts, marks and seek bars the app shows. JUnit builds a new instance for each
 * test, so every test gets its own speaker and playback, and the getters below re-read the tile
 * and nodes on every access. Input goes in by tapping rows, clicking control views and dragging
 * seek bars. The results are then polled with until, which advances the main looper so that posted
 * LiveData updates reach the views. After each test the app is ended before the speaker is
 * stopped.
 */
package com.priririx.liberty

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.liberty.standin.PhoneBluetooth
import com.priririx.liberty.standin.SpeakerBle
import com.priririx.liberty.ui.home.HomeActivity
import com.priririx.liberty.ui.home.HomeContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.speaker.Playback
import standin.speaker.Speaker
import java.time.Duration

/** Spaces and playback, from the app's start through the stand-in speaker: the screens follow the speaker's pushes. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private val speaker = Speaker()
    private val playback = Playback(speaker)
    /**
     * Re-read on every access, so it turns null once the tile is gone; the stop test relies on
     * this with spotify == null.
     */
    private val spotify get() = playback.tile("a1b2c3d4-0001+spotify")
    /**
     * The !! throws at once if the node is missing from the speaker's home, rather than failing
     * later in an assertion.
     */
    private val livingRoom get() = speaker.home.node("a1b2c3d4-0001")!!
    private val kitchen get() = speaker.home.node("a1b2c3d4-0003")!!

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun endAppAndStopSpeaker() {
        AppHost.end()
        speaker.stop()
    }

    /**
     * Runs the main looper in 5 ms steps until the condition holds (at most the given seconds): the repositories post
     * their events 50 ms apart through LiveData, which keeps only the last one posted between two looper runs.
     */
    private fun until(seconds: Int, condition: () -> Boolean): Boolean {
        // Real wall-clock time, not looper time: 40 seconds gives a deadline of 40000 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // A condition that already holds returns before any sleep or looper step.
            if (condition()) return true
            Thread.sleep(5)
            // Each pass sleeps 5 ms of real time for the repositories' threads, then advances the
            // main looper clock by 5 ms and runs the tasks that are due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        }
        // One last check after the deadline, so a change that landed during the final step still
        // counts.
        return condition()
    }

    /**
     * The router's current fragment view; the !! fails the test if no fragment or view is shown.
     */
    private fun HomeActivity.screen() = router.getCurrentFragment()!!.view!!

    /**
     * Collects visible TextViews depth-first; a view that is INVISIBLE or GONE drops its whole
     * subtree, and a view that is neither a group nor a TextView adds nothing.
     */
    private fun View.texts(): List<TextView> =
        if (visibility != View.VISIBLE) emptyList()
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: listOfNotNull(this as? TextView)

    /**
     * Matches whole texts only, so "Office" does not match "Living Room and Office".
     */
    private fun View.shows(text: String) = texts().any { it.text.toString() == text }

    /**
     * Requires the view's own visibility and isShown, which also needs every ancestor to be
     * visible.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).let { it.visibility == View.VISIBLE && it.isShown }

    /** Taps the list row showing the text. */
    private fun View.tapRow(text: String) {
        // first throws if no visible text matches; the loop climbs to the RecyclerView's direct
        // child, so the click reaches the row's item view.
        var row: View = texts().first { it.text.toString() == text }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private fun View.drag(id: Int, progress: Int) = findViewById<LibertySeekBar>(id).let {
        // Setting progress alone is not a finished drag; calling the bar's stop-tracking handler
        // with itself completes one.
        it.progress = progress
        it.onStopTrackingTouch(it)
    }

    private fun startAndOpen(space: String): HomeActivity {
        val activity = AppHost.start()
        // Home counts as loaded once the Office row and the "Listening to Spotify" line both show.
        assertTrue(until(40) { activity.screen().shows("Office") && activity.screen().shows("Listening to Spotify") })
        activity.screen().tapRow(space)
        assertTrue(until(20) { activity.router.isShowingFragment(HomeContract.TAG_SPACE_SOURCES) })
        return activity
    }

    @Test
    fun stagingMarksFollowTheSpeakerAndATapOpensTheSpace() {
        // the phone hears the Kitchen speaker's iBeacon
        PhoneBluetooth().adapter.enable()
        // Advertises as an iBeacon with major 7 and minor 3; the playback map below keys it "7.3",
        // major then minor, and maps it to the Kitchen node.
        SpeakerBle("00:1A:7D:DA:71:03", 1, kitchen.nodeId, emptyList()).apply { beacon = 7 to 3 }.powerOn()
        playback.beacons["7.3"] = kitchen.nodeId
        val activity = AppHost.start()
        assertTrue(until(40) { activity.screen().shows("Listening to Spotify") && activity.screen().shows("Kitchen") })
        // Pulls the Spotify tile into the Kitchen, so its row should switch to "Listening to
        // Spotify".
        playback.pull(kitchen, spotify!!["tileID"] as String)
        // the presence service is asked every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(until(20) {
            // The Kitchen row is two levels above its name text, so the active mark and the
            // listening line are looked up within that row only.
            val kitchenRow = activity.screen().texts().first { it.text.toString() == "Kitchen" }.parent.parent as View
            kitchenRow.shown(R.id.row_spaces_active) && kitchenRow.shows("Listening to Spotify")
        })
        activity.screen().tapRow("Kitchen")
        assertTrue(until(20) { activity.router.isShowingFragment(HomeContract.TAG_SPACE_SOURCES) && activity.screen().shows("Blue in Green") })
    }

    @Test
    fun spaceSourcesControlsThePlayingTileAndTheSpaceVolume() {
        // Two queued tracks, so forward shows "So What" and rewind returns to "Blue in Green".
        spotify!!["queue"] = listOf(mapOf("title" to "Blue in Green", "artist" to "Miles Davis", "album" to "Kind of Blue"),
            mapOf("title" to "So What", "artist" to "Miles Davis", "album" to "Kind of Blue"))
        val activity = startAndOpen("Living Room")
        val screen = activity.screen()
        // The subtitle joins artist and album with an en dash.
        assertTrue(until(20) { screen.shows("Blue in Green") && screen.shows("Miles Davis – Kind of Blue") })
        assertTrue(screen.shown(R.id.widget_source_control_service_logo) && screen.shown(R.id.widget_source_control_artwork))

        screen.findViewById<View>(R.id.widget_source_control_play_pause).performClick()
        assertTrue(until(20) { spotify!!["state"] == 2 && activity.screen().shows("Blue in Green") })
        screen.findViewById<View>(R.id.widget_source_control_forward).performClick()
        assertTrue(until(20) { screen.shows("So What") })
        screen.findViewById<View>(R.id.widget_source_control_rewind).performClick()
        assertTrue(until(20) { screen.shows("Blue in Green") })

        // Progress maps one to one onto the node volume: 60 on the bar gives 60.0 on Living Room.
        screen.drag(R.id.widget_master_volume_seekbar, 60)
        assertTrue(until(20) { livingRoom.volume == 60.0 })
        Thread.sleep(300)
        // A volume pushed by the speaker must move the bar: 20.0 becomes progress 20.
        speaker.setVolume(livingRoom, 20.0)
        assertTrue(until(20) { screen.findViewById<SeekBar>(R.id.widget_master_volume_seekbar).progress == 20 })

        screen.findViewById<View>(R.id.widget_source_control_stop).performClick()
        // Stop removes the tile from the speaker, so the control title hides and the empty view
        // shows.
        assertTrue(until(20) { spotify == null && !screen.shown(R.id.widget_source_control_title) && screen.shown(R.id.fragment_space_sources_empty) })
    }

    @Test
    fun spaceSourcesListsActiveAndAvailableSourcesAndPullsOne() {
        // A Bluetooth device on the Kitchen node is what lets "Bluetooth" appear among the
        // available sources.
        kitchen.properties[Playback.BLUETOOTH_DEVICE] = mapOf("btMacAddress" to "00:11:22:33:44:55", "displayName" to "Phone")
        // The Living Room's Spotify tile also plays on node 0004, so the shared-space text may
        // list the two spaces in either order.
        playback.pull(speaker.home.node("a1b2c3d4-0004")!!, "a1b2c3d4-0001+spotify")
        val activity = startAndOpen("Living Room")
        val screen = activity.screen()
        assertTrue(until(20) {
            (screen.shows("Living Room and Office") || screen.shows("Office and Living Room")) && listOf("Turntable", "CD", "TV", "Bluetooth").all { screen.shows(it) }
        })
        screen.tapRow("Turntable")
        assertTrue(until(20) {
            // Tile ids join the source node's id and the source with "+": the Turntable comes from
            // node a1b2c3d4-0003.
            playback.playing(livingRoom)?.get("tileID") == "a1b2c3d4-0003+audiod-plug-in-analog" && screen.shows("Turntable") && screen.shows("Office")
        })
    }

    @Test
    fun aSpaceWhoseTileComesFromAnUnlistedNodeStillListsTheAvailableSources() {
        // A copy of the Spotify tile under node a1b2c3d4-0009, which is not in the mesh, sinking
        // into node a1b2c3d4-0004.
        speaker.home.tiles.add(HashMap(spotify!!).apply { put("tileID", "a1b2c3d4-0009+spotify"); put("sinkNodeIDs", mutableListOf("a1b2c3d4-0004")) })
        val screen = startAndOpen("Office").screen()
        assertTrue(until(20) { screen.shows("Turntable") })
        // the list of available sources stays once the space's sources are shown
        AppHost.runFor(2)
        assertTrue(screen.shown(R.id.fragment_space_sources_lists) && screen.shows("Turntable"))
    }

    @Test
    fun aPodcastSeeksAndTheSpotifyLogoOpensSpotify() {
        // An episode URI with relative seek actions, so relative forward replaces the
        // track-forward button.
        spotify!!.putAll(mapOf("trackURI" to "spotify:episode:42", "enabledPlaybackActions" to listOf("play", "pause", "relativeBackward", "relativeForward")))
        // Registers the package with Robolectric's package manager, so the app treats it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.spotify.music"
            applicationInfo = ApplicationInfo().apply { packageName = "com.spotify.music" }
        })
        val activity = startAndOpen("Living Room")
        val screen = activity.screen()
        assertTrue(until(20) { screen.shown(R.id.widget_source_control_relative_forward) && !screen.shown(R.id.widget_source_control_forward) })
        screen.findViewById<View>(R.id.widget_source_control_relative_forward).performClick()
        assertTrue(until(20) { spotify!!["elapsedTime"] == 27.0 })

        screen.findViewById<View>(R.id.widget_source_control_service_logo).performClick()
        // The logo click must start an ACTION_VIEW intent carrying the tile's track URI.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("spotify:episode:42", started.dataString)
    }

    @Test
    fun masterVolumeListPullsStopsAndScalesTheTile() {
        val activity = startAndOpen("Living Room")
        activity.screen().findViewById<View>(R.id.widget_master_volume_available_spaces).performClick()
        assertTrue(until(20) { activity.router.isShowingFragment(HomeContract.TAG_MASTER_VOLUME_LIST) })
        val screen = activity.screen()
        val rows = screen.findViewById<ViewGroup>(R.id.fragment_master_volume_list_spaces)
        fun row(space: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.shows(space) }
        // At least five rows once the list has loaded; only the playing Living Room row shows a
        // volume bar, while idle spaces show a pull button.
        assertTrue(until(20) { rows.childCount >= 5 && row("Living Room").shown(R.id.view_master_volume_row_volume) })
        assertTrue(row("Kitchen").shown(R.id.view_master_volume_row_pull))

        row("Kitchen").findViewById<View>(R.id.view_master_volume_row_pull).performClick()
        // The pulled Kitchen row starts with its volume bar at 50.
        assertTrue(until(20) { playback.playing(kitchen) != null && row("Kitchen").findViewById<SeekBar>(R.id.view_master_volume_row_volume).progress == 50 })
        screen.drag(R.id.fragment_master_volume_list_service_seekbar, 70)
        // The service bar scales the spaces in the tile: Kitchen reaches 70 and Living Room 49,
        // and its row bar follows to 49.
        assertTrue(until(20) { kitchen.volume == 70.0 && livingRoom.volume == 49.0 && row("Living Room").findViewById<SeekBar>(R.id.view_master_volume_row_volume).progress == 49 })
        row("Kitchen").findViewById<View>(R.id.view_master_volume_row_stop).performClick()
        assertTrue(until(20) { playback.playing(kitchen) == null && row("Kitchen").shown(R.id.view_master_volume_row_pull) })
    }
}

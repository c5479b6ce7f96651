/*
 * Checks two playback widgets without starting the app. SourceControlWidget is given a TileDetail
 * from tile, where only the state, track URI and action names vary. controls reads back the
 * visibility of five buttons and the control row once setTile has finished on the main dispatcher.
 * MasterVolumeRowView takes a volume and a ratio and shows the scaled value on its SeekBar, or a
 * pull view in place of the bar when the volume is null.
 */
package com.priririx.liberty.ui.common.widgets

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.SeekBar
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.ui.home.mastervolumelist.MasterVolumeRowView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackRulesTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun tile(state: Int, trackURI: String?, vararg actions: String) =
        TileDetail("n1+spotify", "Spotify", state, "Artist", "Title", "Album", null, null, null, trackURI, actions.toList(), emptyMap())

    // The visibility of each control after showing the tile: play/pause, previous, next, seek back, seek forward, row.
    private fun controls(widget: SourceControlWidget, tile: TileDetail): List<Int> {
        // setTile runs as a coroutine on Dispatchers.Main, and the views are read only after
        // AppHost.runUntil has seen the job complete, within five seconds.
        val job = GlobalScope.launch(Dispatchers.Main) { widget.setTile(tile, null, "Spotify") }
        assertTrue(AppHost.runUntil(5) { job.isCompleted })
        return listOf(R.id.widget_source_control_play_pause, R.id.widget_source_control_rewind, R.id.widget_source_control_forward,
            R.id.widget_source_control_relative_rewind, R.id.widget_source_control_relative_forward,
            R.id.widget_source_control_source_content).map { widget.findViewById<View>(it).visibility }
    }

    @Test
    fun aTileShowsOnlyTheControlsItEnables() {
        val widget = SourceControlWidget(context)
        val (v, i, g) = Triple(View.VISIBLE, View.INVISIBLE, View.GONE)
        // paused music: play (not pause) and the track steps it names; seeking is for podcast episodes only
        assertEquals(listOf(v, i, v, i, i, v), controls(widget, tile(2, "spotify:track:1", "PLAY", "pause", "nextTrack", "relativeForward")))
        // a playing episode that only seeks: no pause button
        assertEquals(listOf(i, i, i, v, v, v), controls(widget, tile(1, "spotify:episode:1", "play", "relativeBackward", "relativeForward")))
        // nothing enabled: no control row
        assertEquals(g, controls(widget, tile(1, null)).last())
    }

    @Test
    fun aSpaceRowScalesItsVolumeWithTheMasterDragAndShowsPullWithoutVolume() {
        val row = MasterVolumeRowView(context)
        val bar = row.findViewById<SeekBar>(R.id.view_master_volume_row_volume)
        // With volume 40, a ratio of 1.5 shows 60 on the bar, and a ratio of -1 shows the plain 40
        // again.
        row.setVolume(40)
        row.setRatio(1.5f)
        assertEquals(60, bar.progress)
        row.setRatio(-1f)
        assertEquals(40, bar.progress)
        assertEquals(View.GONE, row.findViewById<View>(R.id.view_master_volume_row_pull).visibility)
        // A null volume hides the bar and shows the pull view in its place.
        row.setVolume(null)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.view_master_volume_row_pull).visibility)
        assertEquals(View.GONE, bar.visibility)
    }
}

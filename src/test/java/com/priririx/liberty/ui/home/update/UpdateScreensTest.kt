/*
 * Checks the rules of the update screens with the app started but no Speaker in the test. The
 * tests use the router and the staging view model directly, and change state on the main thread
 * through AppHost.onMain. One test covers when staging may offer an update. Another covers what
 * back does on the Update screen in and out of setup. The last covers skipping updates from
 * Settings and from the Update header, with the toast and music volume that skipping leaves.
 */
package com.priririx.liberty.ui.home.update

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.Fragment
import android.media.AudioManager
import android.view.View
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.ui.home.settings.SettingsFragment
import com.priririx.liberty.ui.home.skipupdate.SkipUpdateFragment
import com.priririx.liberty.ui.home.staging.StagingFragment
import com.priririx.liberty.ui.home.staging.StagingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateScreensTest {
    @After
    fun endApp() = AppHost.end()

    /** The staging screen's own view model (the one its factory made). */
    private fun stagingViewModel(staging: Fragment) = ViewModelProviders.of(staging).get(StagingViewModel::class.java)

    @Test
    fun stagingOffersAnUpdateOnceAndNotWhileIgnoredUpdatingOrWithoutSpaces() {
        val activity = AppHost.start()
        // Right after start the current fragment is the staging screen.
        val viewModel = stagingViewModel(activity.router.getCurrentFragment()!!)
        val notes = ReleaseNotes("2.0.1", "2.0", "summary", "notes")
        val offered = mutableListOf<Boolean>()
        // All checks run in one main-thread block, so the list holds them in order.
        AppHost.onMain {
            offered += viewModel.canShowUpdateDialog(notes)
            // A primary node in space "Kitchen" gives the home a space. Without it, the first
            // check answers false.
            viewModel.nodesRepository.addNode(Node("true", "Bar", "n1", "1", "primary", SpaceId("s1"), SpaceName("Kitchen"), Node.TYPE_SB1, "1.0"))
            offered += viewModel.canShowUpdateDialog(notes)

            // A build equal to the last one requested counts as already offered. Each condition is
            // undone after its check, so every check tests one condition alone.
            viewModel.lastVersionRequested = notes.buildVersion
            offered += viewModel.canShowUpdateDialog(notes)
            viewModel.lastVersionRequested = null

            viewModel.updateDetailRepository.setShouldIgnoreUpdates(true)
            offered += viewModel.canShowUpdateDialog(notes)
            viewModel.updateDetailRepository.setShouldIgnoreUpdates(false)

            // Progress 0.2 on n1 marks the system as updating.
            viewModel.updateDetailRepository.updateProgress("n1", 0.2)
            offered += viewModel.canShowUpdateDialog(notes)
        }
        // no spaces, offered, already offered, ignored, updating
        assertEquals(listOf(false, true, false, false, false), offered)
    }

    @Test
    fun backOnTheUpdateScreenIgnoresUpdatesButDuringSetupTheUpdateIsRequiredAndBackFinishes() {
        val activity = AppHost.start()
        val staging = stagingViewModel(activity.router.getCurrentFragment()!!)
        // With false (not setup), back must set ignore-updates and return to staging without
        // finishing the activity.
        AppHost.onMain { activity.router.showUpdateFragment(false, "2.0") }
        assertTrue(activity.router.getCurrentFragment() is UpdateFragment)
        activity.onBackPressed()
        AppHost.runFor(1)
        assertTrue(staging.updateDetailRepository.shouldIgnoreUpdates())
        assertTrue(activity.router.getCurrentFragment() is StagingFragment)
        assertFalse(activity.isFinishing)

        // With true (setup), back finishes the activity instead.
        AppHost.onMain { activity.router.showUpdateFragment(true, "2.0") }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun powerUserSkipsTheUpdateFromSettingsUpdateFailedAndTheUpdateHeaderWithTheSound() {
        val activity = AppHost.start()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Settings is opened from the current staging fragment, and runFor(1) lets it show.
        activity.router.showSettingsFragment(activity.router.getCurrentFragment()!!)
        AppHost.runFor(1)
        AppHost.tap(activity, R.id.fragment_settings_update_failed)
        assertTrue(activity.router.getCurrentFragment() is SkipUpdateFragment)
        AppHost.tap(activity, R.id.fragment_skip_update_skip)
        assertEquals("Skipping Updates", ShadowToast.getTextOfLatestToast())
        // Skipping sets the music stream to a fifth of its maximum by integer division, e.g. a
        // maximum of 15 gives 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(activity.router.getCurrentFragment() is SettingsFragment)

        // The toast is cleared, so the next assertion can only see a toast made by the header's
        // long click.
        ShadowToast.reset()
        AppHost.onMain { activity.router.showUpdateFragment(false, "2.0") }
        // A long click on the header also skips updates and leaves the Update screen.
        activity.findViewById<View>(R.id.fragment_update_header).performLongClick()
        AppHost.runFor(1)
        assertEquals("Skipping Updates", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.router.getCurrentFragment() is UpdateFragment)
    }
}

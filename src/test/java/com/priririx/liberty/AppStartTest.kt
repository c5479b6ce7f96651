/*
 * Starts the app through AppHost and checks that the router lands on the staging screen. It then
 * waits up to ten seconds for the staging flipper to show its second child, where the welcome link
 * must be visible.
 */
package com.priririx.liberty

import android.widget.ViewFlipper
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.staging.StagingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherComesUpOnTheStagingScreenWelcomingOnTheFirstStart() {
        val activity = AppHost.start()
        assertTrue(activity.router.getCurrentFragment() is StagingFragment)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_STAGING))

        // the first state shown; a stand-in speaker of another run on this machine could be found later
        val flipper = activity.findViewById<ViewFlipper>(R.id.fragment_staging_flipper)
        // The assertion fails unless the flipper reaches child index 1 within the ten seconds
        // given to runUntil.
        assertTrue(AppHost.runUntil(10) { flipper.displayedChild == 1 })
        assertTrue(activity.findViewById<android.view.View>(R.id.fragment_staging_welcome_link).isShown)
    }
}

package com.priririx.liberty

import android.widget.ViewFlipper
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.staging.StagingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherComesUpOnTheStagingScreenWelcomingWhenNoSpeakerIsFound() {
        val activity = AppHost.start()
        assertTrue(activity.router.getCurrentFragment() is StagingFragment)
        assertTrue(activity.router.isShowingFragment(HomeContract.TAG_STAGING))

        AppHost.runFor(12)
        val flipper = activity.findViewById<ViewFlipper>(R.id.fragment_staging_flipper)
        assertEquals(1, flipper.displayedChild)
        assertTrue(activity.findViewById<android.view.View>(R.id.fragment_staging_welcome_link).isShown)
    }
}

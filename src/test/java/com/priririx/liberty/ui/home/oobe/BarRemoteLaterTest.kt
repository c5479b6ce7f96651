package com.priririx.liberty.ui.home.oobe

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Bar's remote left for later during setup, in a test JVM of its own: as AddSpeakerTest's last tests it did not reach BarIRConnectTV in the whole run. */
@RunWith(RobolectricTestRunner::class)
class BarRemoteLaterTest {
    @Test
    fun aBarsRemoteLeftForLaterAsksFirstThenTheBarIsReady() = AddSpeakerTest().barsRemoteLeftForLater()
}

/*
 * Follows a firmware update from offer to finish, with the speaker's home reporting build 1.2.700
 * and release notes for that build stored before the app starts. The update dialog is declined
 * first. Settings then opens the Update screen, whose learn-more and terms buttons are checked.
 * The confirmed update runs until every node reports the new build, and backing out then passes
 * Settings and staging, each still showing it.
 */
package com.priririx.liberty.ui.home.update

import android.content.Intent
import android.widget.TextView
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.settings.Screen
import com.priririx.liberty.ui.home.settings.SettingsFragment
import com.priririx.liberty.ui.home.updateprogress.UpdateProgressFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.speaker.Speaker

@RunWith(RobolectricTestRunner::class)
class UpdateFlowTest {

    private val speaker = Speaker().apply { home.updateVersion = "1.2.700" }.start()

    @After
    fun stopSpeaker() = speaker.stop()

    @Test
    fun aNewerFirmwareIsOfferedAndEveryNodeUpdatesWhileSettingsAndStagingShowIt() {
        // The notes are stored before the app starts. The display version "1.2" is what the texts
        // below use, e.g. "Liberty 1.2 is available".
        AppHost.releaseNotes.put(ReleaseNotes("1.2.700", "1.2", "What is new", "Every change"))
        val screen = Screen(AppHost.start())
        screen.waitFor(40) { shows("Office") }
        // the nodes report the newer firmware: the staging screen offers it with its notes; later ignores it
        screen.waitFor(20) {
            // While no dialog is shown, the null text becomes the string "null", so the condition
            // stays false.
            dialog(HomeContract.TAG_UPDATE_DIALOG)?.view?.findViewById<TextView>(R.id.dialog_abstract_message)?.text.toString() ==
                "Liberty 1.2 is available. Do you want to update your system?"
        }
        // Declining is the "later" answer; the test then needs the dialog gone before it goes on.
        screen.answer(HomeContract.TAG_UPDATE_DIALOG, false)
        screen.waitFor { dialog(HomeContract.TAG_UPDATE_DIALOG) == null }

        // Settings' system update text opens Update: notes, learn more, terms
        screen.activity.findViewById<android.view.View>(R.id.fragment_staging_title_settings).performClick()
        screen.waitFor { current is SettingsFragment && shows("Liberty 1.2 available") }
        screen.click(R.id.fragment_settings_system_content)
        // Only the summary "What is new" shows at first; "Every change" is expected after learn
        // more.
        screen.waitFor { current is UpdateFragment && shows("Update to Liberty 1.2") && shows("What is new") }
        screen.click(R.id.fragment_update_learn_more)
        screen.click(R.id.fragment_update_terms)
        AppHost.runFor(1)
        assertTrue(screen.shows("Every change"))
        // The terms open as an ACTION_VIEW intent whose data is the URL string resource.
        val terms = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals(screen.activity.getString(R.string.url_swupdate_terms_and_conditions), terms.dataString)

        // update now, confirmed: every node downloads, installs and comes back with the new firmware
        screen.click(R.id.fragment_update_now)
        screen.waitFor { dialog(HomeContract.TAG_CONFIRMATION_DIALOG) != null }
        screen.answer(HomeContract.TAG_CONFIRMATION_DIALOG, true)
        screen.waitFor { current is UpdateProgressFragment && shows("Installing Liberty 1.2…") }
        // The download and install on every node may take up to 20 seconds.
        screen.waitFor(20) { speaker.home.nodes.all { it.version == "1.2.700" } }
        screen.activity.onBackPressed()
        screen.waitFor { current is SettingsFragment && shows("Updating…") }
        screen.activity.onBackPressed()
        // The staging screen is back once its update row is shown.
        screen.waitFor { AppHost.shownScreen(activity).contains("#row_spaces_update_text") }
    }
}

/*
 * Walks the started app through Help, Spotify, Legal and Privacy by tapping views through
 * AppHost.tap. It checks the VIEW intents started, the screens the router shows and the analytics
 * choice stored in InternalSharedPreferences. The FirebaseAnalytics instance here exposes its
 * recorded events and current screen, and the field initializer clears both so each test sees only
 * its own. AppHost.end runs after every test.
 */
package com.priririx.liberty.ui.home

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Switch
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.priririx.liberty.AppHost
import com.priririx.liberty.AppHost.tap
import com.priririx.liberty.LibertyApplication
import com.priririx.liberty.R
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.ui.home.aboutanalytics.AboutAnalyticsFragment
import com.priririx.liberty.ui.home.spotify.SpotifyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HelpLegalAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val firebase = FirebaseAnalytics.getInstance(app).apply { events.clear(); currentScreen = null }

    @After
    fun endApp() = AppHost.end()

    /**
     * Taps the view, then returns the data URI of the next started activity only when its action
     * is ACTION_VIEW. It returns null for any other action or when nothing was started.
     */
    private fun HomeActivity.opened(id: Int): Uri? {
        tap(this, id)
        return shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data
    }

    private fun url(res: Int) = Uri.parse(app.getString(res))

    @Test
    fun helpOpensTheSupportPageAndTheSpotifyScreenWhichOpensTheStoreUntilTheAppIsInstalled() {
        val activity = AppHost.start()
        tap(activity, R.id.fragment_staging_title_settings)
        tap(activity, R.id.fragment_settings_help)
        assertEquals(url(R.string.url_online_support), activity.opened(R.id.fragment_help_customer_support_content))
        tap(activity, R.id.fragment_help_spotify_content)
        assertTrue(activity.router.getCurrentFragment() is SpotifyFragment)
        // The router logs showSpotifyFragment() under the HomeRouter tag, and ShadowLog keeps
        // those entries for this check.
        assertTrue(ShadowLog.getLogsForTag("HomeRouter").any { it.msg == "showSpotifyFragment()" })
        assertEquals(app.getString(R.string.get_spotify_free), activity.findViewById<TextView>(R.id.fragment_spotify_text).text)
        // Before com.spotify.music is installed, the screen offers the free app and its image
        // opens the store listing.
        assertEquals(Uri.parse("market://details?id=com.spotify.music"), activity.opened(R.id.fragment_spotify_image_content))
        assertEquals(url(R.string.url_spotify_learn_more), activity.opened(R.id.fragment_spotify_learn_more))

        // After the package is installed in the shadow package manager, the test backs out and
        // reopens the screen, which must then offer to open the app. runFor(1) gives the back
        // navigation a second before the next tap.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.spotify.music" })
        activity.onBackPressed()
        AppHost.runFor(1)
        tap(activity, R.id.fragment_help_spotify_content)
        assertEquals(app.getString(R.string.open_spotify_app), activity.findViewById<TextView>(R.id.fragment_spotify_text).text)
        tap(activity, R.id.fragment_spotify_image_content)
        val started = shadowOf(app).nextStartedActivity
        // The launch intent carries the spotify: URI and names this app as referrer through
        // EXTRA_REFERRER.
        assertEquals(Uri.parse("spotify:"), started.data)
        assertEquals(Uri.parse("android-app://" + app.packageName), started.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER))
    }

    @Test
    fun legalOpensItsPagesAndItsSwitchStoresTheChoiceThatLetsScreensAndEventsReachAnalytics() {
        val activity = AppHost.start()
        tap(activity, R.id.fragment_staging_title_settings)
        assertEquals("SettingsFragment", firebase.currentScreen)
        tap(activity, R.id.fragment_settings_add_formation)
        // While sharing is still on, tapping add formation must send exactly one liberty_event,
        // whose payload is the JSON shown.
        val payload = firebase.events.single { it.name == "liberty_event" }.params.getString("liberty_event_payload")
        assertEquals("""{"type":"oobe_event","oobe_stage":"oobe_started"}""", payload)
        activity.onBackPressed()
        AppHost.runFor(1)

        tap(activity, R.id.fragment_settings_legal)
        assertEquals(url(R.string.url_eula), activity.opened(R.id.fragment_legal_eula))
        assertEquals(url(R.string.url_open_source), activity.opened(R.id.fragment_legal_open_source))
        assertEquals(url(R.string.url_fair_processing_notice), activity.opened(R.id.fragment_legal_fair_processing_notice))
        assertTrue(activity.findViewById<Switch>(R.id.fragment_legal_share_analytics).isChecked)
        tap(activity, R.id.fragment_legal_share_analytics)
        assertFalse(InternalSharedPreferences((app as LibertyApplication).sharedPrefs).getSharedAnalytics())

        activity.onBackPressed()
        AppHost.runFor(1)
        // With sharing switched off, the current screen stays LegalFragment and the same tap sends
        // no events. Both screen reporting and events therefore follow the stored choice.
        firebase.events.clear()
        tap(activity, R.id.fragment_settings_add_formation)
        assertEquals("LegalFragment", firebase.currentScreen)
        assertTrue(firebase.events.isEmpty())
    }

    @Test
    fun privacyStoresTheSharingChoiceAndLinksToAboutAnalytics() {
        val activity = AppHost.start()
        // nothing in the app routes to Privacy (README): the router shows it
        activity.router.showPrivacyFragment()
        AppHost.runFor(1)
        // The Privacy switch writes the same shared-analytics preference that the Legal switch
        // does.
        tap(activity, R.id.fragment_privacy_share_analytics)
        assertFalse(InternalSharedPreferences((app as LibertyApplication).sharedPrefs).getSharedAnalytics())
        tap(activity, R.id.fragment_privacy_analytics_link)
        assertTrue(activity.router.getCurrentFragment() is AboutAnalyticsFragment)
    }
}

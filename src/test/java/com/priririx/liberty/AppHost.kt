package com.priririx.liberty

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priririx.liberty.network.api.BowkinsAPI
import com.priririx.liberty.stubs.ReleaseNotesService
import com.priririx.liberty.ui.home.HomeActivity
import com.squareup.leakcanary.internal.LeakCanaryInternals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * Starts the app on Robolectric as Android would: the manifest's Application (created by Robolectric), the services
 * it binds (Robolectric does not create bound services itself), then the launcher activity.
 */
object AppHost {

    /** The stand-in release-notes web service, which BowkinsAPI is pointed at. */
    val releaseNotes = ReleaseNotesService().also { System.setProperty(BowkinsAPI.RELEASE_NOTES_URL_PROPERTY, it.start()) }

    fun start(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's MediaPlayer decodes nothing: it is told how long a sound lasts
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services!!
        // LibertyApplication binds its services from a background coroutine
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(app).boundServiceConnections.size < services.size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // Android starts each app in a new process; here the next start must find LeakCanary not yet installed
        LeakCanaryInternals.installedRefWatcher = null
        services.forEach {
            val serviceClass = Class.forName(it.name).asSubclass(Service::class.java)
            Robolectric.buildService(serviceClass, Intent(app, serviceClass)).create().bind()
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get()
        runFor(1)
        return activity
    }

    /** Taps the view with this id on the shown screen, then lets the app run for a second. */
    fun tap(activity: HomeActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        runFor(1)
    }

    /** Keeps the main looper running, on its clock and on the wall clock, for the background threads. */
    fun runFor(seconds: Int) {
        repeat(seconds * 10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    /** Runs suspending calls of the app on the main thread, as its coroutines do, until they are done. */
    fun onMain(block: suspend () -> Unit) {
        val job = GlobalScope.launch(Dispatchers.Main) { block() }
        repeat(100) { if (!job.isCompleted) runFor(1) }
    }

    /** The visible views with their ids and texts, one a line, indented by depth. */
    fun shownScreen(activity: HomeActivity): String {
        val out = StringBuilder()
        fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            if (id != null || text != null) {
                out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
                id?.let { out.append(" #").append(it) }
                text?.let { out.append(" \"").append(it).append('"') }
                out.append('\n')
            }
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { walk(group.getChildAt(it), depth + 1) } }
        }
        walk(activity.window.decorView, 0)
        return out.toString()
    }

    fun screenshot(activity: HomeActivity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

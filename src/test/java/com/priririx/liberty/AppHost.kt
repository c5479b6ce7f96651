package com.priririx.liberty

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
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
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.InetAddress
import java.time.Duration

/**
 * Starts the app on Robolectric as Android would: the manifest's Application (created by Robolectric), the services
 * it binds (Robolectric does not create bound services itself), then the launcher activity.
 */
object AppHost {

    /** The stand-in release-notes web service, which BowkinsAPI is pointed at. */
    val releaseNotes = ReleaseNotesService().also { System.setProperty(BowkinsAPI.RELEASE_NOTES_URL_PROPERTY, it.start()) }

    const val SSID = "LibertyHome"
    private val wifiNetwork = ShadowNetwork.newInstance(100)

    /** The phone's Wi-Fi, as Android reports it: network SSID, address 127.0.0.1 (this machine's loopback). */
    fun wifiOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val info = ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(SSID)
            shadowOf(it).setInetAddress(InetAddress.getByName("127.0.0.1"))
            shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
        }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivity.clearAllNetworks()
        connectivity.addNetwork(wifiNetwork, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(wifiNetwork, capabilities)
        connectivity.networkCallbacks.forEach { it.onCapabilitiesChanged(wifiNetwork, capabilities) }
    }

    fun wifiOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance())
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.clearAllNetworks()
        connectivity.networkCallbacks.forEach { it.onLost(wifiNetwork) }
    }

    /** The services started by [start]. */
    var services: List<Service> = emptyList()

    /** The last start's launcher activity and services, which [end] ends. */
    private var started: Pair<ActivityController<HomeActivity>, List<ServiceController<out Service>>>? = null

    /** An app singleton of that type, as injected into the started services. */
    inline fun <reified T> singleton(): T = services.asSequence()
        .flatMap { generateSequence<Class<*>>(it.javaClass) { c -> c.superclass }.flatMap { c -> c.declaredFields.asSequence() }.map { f -> f to it } }
        .first { (field, _) -> field.type == T::class.java }
        .let { (field, service) -> field.isAccessible = true; field.get(service) as T }

    fun start(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        // Frames come on the looper's clock, as on a device: endless animations do not push it ahead of the wall clock
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Robolectric's MediaPlayer decodes nothing: it is told how long a sound lasts
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        wifiOn()
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services!!
        // LibertyApplication binds its services from a background coroutine
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(app).boundServiceConnections.size < services.size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // Android starts each app in a new process; here the next start must find LeakCanary not yet installed
        LeakCanaryInternals.installedRefWatcher = null
        val serviceControllers = services.map {
            val serviceClass = Class.forName(it.name).asSubclass(Service::class.java)
            Robolectric.buildService(serviceClass, Intent(app, serviceClass)).create().bind()
        }
        this.services = serviceControllers.map { it.get() }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup()
        started = activity to serviceControllers
        runFor(1)
        return activity.get()
    }

    /**
     * Ends the last start as Android ends a process's components, through their own onDestroy paths: the activity,
     * then the services. The JVM outlives a test, so a test class that starts the app more than once calls it after
     * each test: the next start runs undisturbed by this one.
     */
    fun end() {
        val (activity, services) = started ?: return
        started = null
        activity.close()
        services.forEach { it.unbind().destroy() }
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Runs suspending calls of the app on the main thread, as its coroutines do, until they are done; their result.
     * The main looper runs meanwhile: the app's repositories post their events there while they hold their locks.
     */
    fun <T> onMain(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.Main) { block() }
        repeat(100) { if (!call.isCompleted) runFor(1) }
        return runBlocking { call.await() }
    }

    /** Runs the main looper until the condition holds, for at most the given seconds; whether it held. */
    fun runUntil(seconds: Int, condition: () -> Boolean): Boolean {
        repeat(seconds * 10) {
            if (condition()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return condition()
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

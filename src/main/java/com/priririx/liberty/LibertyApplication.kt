/*
 * Injects the application through the Dagger component, then starts crash reporting and LeakCanary
 * on a background coroutine and binds five services there. BIND_AUTO_CREATE creates each service
 * and keeps it alive while bound. The class also gives access to private SharedPreferences, and a
 * static helper plays a bundled sound at one fifth of the maximum music volume and shows a toast.
 */
package com.priririx.liberty

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import android.widget.Toast
import com.priririx.android_liberty.AbstractApplication
import com.priririx.liberty.services.BeaconScannerService
import com.priririx.liberty.services.LibertyAPIService
import com.priririx.liberty.services.NsdDiscoveryService
import com.priririx.liberty.services.ReceiverService
import com.priririx.liberty.services.WebSocketService
import com.crashlytics.android.Crashlytics
import com.squareup.leakcanary.LeakCanary
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class LibertyApplication : AbstractApplication() {

    /**
     * The callbacks are empty because the binding only keeps the services running and the binder
     * is never used; each bind gets its own connection object.
     */
    private fun generateServiceConnection(): ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }
    }

    /**
     * The getter looks the file up on each access; Android returns the same cached instance for
     * the same name.
     */
    val sharedPrefs: SharedPreferences
        get() = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

    override fun onCreate() {
        super.onCreate()
        // Injection runs synchronously, so injected members are set before the background work
        // starts.
        DaggerLibertyComponent.builder()
            .create(this)
            .inject(this)

        // Work on Dispatchers.Default runs off the main thread, so the services may be bound after
        // onCreate has returned.
        GlobalScope.launch (Dispatchers.Default) {
            Fabric.with(
                Fabric.Builder(this@LibertyApplication)
                    .kits(Crashlytics())
                    .debuggable(true)
                    .build()
            )

            // Returning here in the analyzer process also skips every service bind below.
            if (LeakCanary.isInAnalyzerProcess(this@LibertyApplication)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return@launch
            }
            LeakCanary.install(this@LibertyApplication)

            bindService(
                Intent(this@LibertyApplication, LibertyAPIService::class.java),
                generateServiceConnection(), Context.BIND_AUTO_CREATE
            )
            bindService(
                Intent(this@LibertyApplication, NsdDiscoveryService::class.java),
                generateServiceConnection(), Context.BIND_AUTO_CREATE
            )
            bindService(
                Intent(this@LibertyApplication, WebSocketService::class.java),
                generateServiceConnection(), Context.BIND_AUTO_CREATE
            )
            bindService(
                Intent(this@LibertyApplication, ReceiverService()::class.java),
                generateServiceConnection(), Context.BIND_AUTO_CREATE
            )
            bindService(
                Intent(this@LibertyApplication, BeaconScannerService()::class.java),
                generateServiceConnection(), Context.BIND_AUTO_CREATE
            )
        }
    }

    companion object {
        @JvmStatic
        private var PREF_FILE = "SharedPreferencesInteractor.PREF_FILE"

        @JvmStatic
        fun playPowerUser(context: Context, text: String) {
            // Integer division sets the volume, e.g. a maximum of 15 gives 3; flags 0 shows no
            // volume UI, and the device volume stays changed after playback.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager!!.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5, 0
            )

            val afd = context.assets.openFd("power_user.mp3")
            // The player releases itself once playback is done.
            val play: MediaPlayer = MediaPlayer()
            // The offset and length are needed because the descriptor covers the whole packaged
            // file, not just this asset.
            play.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.length
            )
            // prepare blocks the calling thread until the player is ready.
            play.prepare()
            play.setOnCompletionListener { it.release() }
            play.start()
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Starts a Speaker on this machine and runs each NsdDiscovery implementation against it, expecting
 * the first service found to report 127.0.0.1. The discover helper sets a listener that queues
 * every IP found, starts discovery, and waits up to 20 seconds for one IP. It then stops
 * discovery, so a silent network yields null instead of a hang.
 */
package com.priririx.liberty.network.nsd

import android.net.wifi.WifiManager
import com.priririx.liberty.AppHost
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.data.InternalSharedPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.speaker.Speaker
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.jmdns.ServiceEvent

/** Each of the app's discoveries finds the stand-in speaker on this machine. */
@RunWith(RobolectricTestRunner::class)
class NsdDiscoveryTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own Speaker and the After
     * method stops it.
     */
    private val speaker = Speaker().start()
    private val found = LinkedBlockingQueue<String>()
    private val listener = object : NsdDiscovery.Listener {
        override fun onServiceFound(ip: String, local: String) { found.add(ip) }
        override fun onServiceLost(event: ServiceEvent) {}
    }

    @After
    fun stopSpeaker() = speaker.stop()

    private fun discover(discovery: NsdDiscovery): String? {
        discovery.setListener(listener)
        runBlocking { discovery.startDiscovery() }
        val ip = found.poll(20, TimeUnit.SECONDS)
        runBlocking { discovery.stopDiscovery() }
        return ip
    }

    @Test
    fun jmdnsDiscoveryFindsTheSpeakerOfTheMeshTypesItKnows() {
        // Wi-Fi is turned on through AppHost before this discovery, which is given the
        // application's WifiManager and preferences from a separate file named test.
        AppHost.wifiOn()
        val app = RuntimeEnvironment.getApplication()
        val prefs = InternalSharedPreferences(app.getSharedPreferences("test", 0))
        val logger = object : Logger {
            override fun log(clazz: Class<*>, msg: String) {}
            override fun log(tag: String, msg: String) {}
        }
        assertEquals("127.0.0.1", discover(LibertyNsdDiscovery(app.getSystemService(WifiManager::class.java), logger, prefs)))
    }

    @Test
    fun manualQueryFindsTheSpeaker() {
        assertEquals("127.0.0.1", discover(ManualNsdDiscovery()))
    }
}

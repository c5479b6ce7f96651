package com.priririx.android_liberty.models

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkBuilderTest {

    private fun builder(ssidParts: List<String>, secure: String?, signal: String?) = Network.Builder().apply {
        ssidParts.forEach { addSSID(it) }
        setSecure(secure)
        setSignalStrength(signal)
        setShouldAdd(true)
    }

    @Test
    fun scanRecordFieldsGiveTheNetwork() {
        val network = builder(listOf("Home ", "Network"), "01", "FF").build()!!
        assertEquals("Home Network", network.name)
        assertEquals(Security.WEP, network.security)
        assertEquals(SignalStrength.STRONG, network.signalStrength)

        val open = builder(listOf("Cafe"), "00", "80").build()!!
        assertEquals(Security.NONE, open.security)
        assertEquals(SignalStrength.MEDIUM, open.signalStrength)
        assertEquals(SignalStrength.WEAK, builder(listOf("a"), null, "00").build()!!.signalStrength)
        assertEquals(SignalStrength.WEAK, builder(listOf("a"), null, "40").build()!!.signalStrength)
    }

    @Test
    fun incompleteOrUnknownRecordsBuildNothing() {
        assertNull(builder(listOf("Home"), "01", "7f").build())
        assertNull(builder(listOf(), "01", "ff").build())
        assertNull(Network.Builder().apply { addSSID("Home"); setSignalStrength("ff") }.build())
    }
}

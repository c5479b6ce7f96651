package com.priririx.android_liberty.utils

import android.app.Application
import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CredentialPacketsTest {

    // The packets joined again: 0xF0 + 2-byte length opens, 0xF1 continues, 20 bytes at most each.
    private fun join(packets: List<ByteArray>): ByteArray {
        assertEquals(0xF0.toByte(), packets[0][0])
        val length = (packets[0][1].toInt() and 0xff shl 8) or (packets[0][2].toInt() and 0xff)
        val payload = packets[0].drop(3).toMutableList()
        packets.drop(1).forEach {
            assertEquals(0xF1.toByte(), it[0])
            payload.addAll(it.drop(1))
        }
        packets.forEach { assertTrue(it.size <= 20) }
        assertEquals(length, payload.size)
        return payload.toByteArray()
    }

    @Test
    fun credentialsAreSentAsVersionedLengthPrefixedPacketsWithTheEncryptedPassword() {
        val password = EncryptionUtil.encrypt(JSONObject().put("pw", "secret123").toString())

        val payload = join(HexUtil.encodeCredentials("Home Network", password))

        assertEquals(1, payload[0].toInt())
        val ssidLength = payload[1].toInt() and 0xff
        assertEquals("Home Network", String(payload, 2, ssidLength, Charsets.UTF_8))
        val passwordLength = payload[2 + ssidLength].toInt() and 0xff
        assertEquals(payload.size, 3 + ssidLength + passwordLength)
        val sent = String(payload, 3 + ssidLength, passwordLength, Charsets.US_ASCII)
        assertEquals(password, sent)

        // AES/CBC/PKCS5 with the all-zero key and the fixed initialisation vector of EncryptionUtil
        val iv = intArrayOf(0x2B, 0x49, 0x7D, 0x99, 0x3C, 0x64, 0x9B, 0x6C, 0x32, 0x53, 0x61, 0xE5, 0xC1, 0x08, 0x95, 0x1F)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(ByteArray(32), "AES"),
                IvParameterSpec(iv.map { it.toByte() }.toByteArray()))
        val clear = String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT)), Charsets.UTF_8)
        assertEquals("secret123", JSONObject(clear).getString("pw"))
    }

    @Test
    fun credentialsLongerThan255BytesGiveNoPackets() {
        assertTrue(HexUtil.encodeCredentials("x".repeat(256), "password").isEmpty())
        assertTrue(HexUtil.encodeCredentials("Home", "p".repeat(256)).isEmpty())
    }

    @Test
    fun shortCredentialsFitInOnePacket() {
        val packets = HexUtil.encodeCredentials("ab", "cdefghij")
        assertEquals(1, packets.size)
        assertEquals(13, join(packets).size)
    }
}

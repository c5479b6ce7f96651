package com.priririx.android_liberty.utils

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptionUtil {
    companion object {
        @JvmStatic
        private val KEY_INTS = intArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
        @JvmStatic
        private val INITIALIZATION_VECTOR_INTS = intArrayOf(0x2B, 0x49, 0x7D, 0x99, 0x3C, 0x64, 0x9B, 0x6C, 0x32, 0x53, 0x61, 0xE5, 0xC1, 0x08, 0x95, 0x1F)
        @JvmStatic
        private val INITIALIZATION_VECTOR = INITIALIZATION_VECTOR_INTS.map { it.toByte() }.toByteArray()

        /**
         * Encrypts a string value and returns it as a Base64 string
         *
         * The text is encoded as UTF-8 and encrypted with AES/CBC/PKCS5Padding.
         *
         * @param text A String representation of the value you wish to encrypt.
         * @return A string containing the encrypted version of the text value in Base64
         */
        @JvmStatic
        fun encrypt(text: String): String {
            val textBytes = text.toByteArray(Charset.forName("UTF-8"))
            return encrypt(textBytes)
        }

        /**
         * Encrypts a byte array and returns it as a Base64 string
         *
         * The bytes are encrypted with AES/CBC/PKCS5Padding.
         *
         * @param textBytes A ByteArray representation of the value you wish to encrypt.
         * @return A string containing the encrypted version of the value in Base64
         */
        @JvmStatic
        fun encrypt(textBytes: ByteArray): String {
            val initVectorBytes = INITIALIZATION_VECTOR

            // A new Cipher per call, because a Cipher holds state between init and doFinal.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keyBytes = KEY_INTS.map { it.toByte() }.toByteArray()
            val key = SecretKeySpec(keyBytes, "AES")
            val iv = IvParameterSpec(initVectorBytes)

            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            // PKCS5 padding rounds up to the next 16-byte block: 5 input bytes give 16, exactly 16
            // give 32.
            val encryptedBytes = cipher.doFinal(textBytes)
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the returned
            // string ends with '\n'.
            val encodedEncryptedBytes = Base64.encode(encryptedBytes, Base64.DEFAULT)

            return String(encodedEncryptedBytes, Charsets.UTF_8)
        }
    }
}

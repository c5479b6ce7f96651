package com.priririx.android_liberty.utils

import java.nio.charset.Charset

class HexUtil {
    companion object {
        @JvmStatic
        private var BYTE_ENCRYPTION_VERSION : Byte = 0x01
        @JvmStatic
        private var BYTE_SENDING_CREDENTIALS: Byte = 0xF0.toByte()
        @JvmStatic
        private var BYTE_SENDING_CREDENTIALS_CONTINUED: Byte = 0xF1.toByte()

        @JvmStatic
        private var MAX_PACKET_SIZE = 20

        /**
         * Converts byte arrays into their hex form as a String
         *
         * @param bytes The input byte array you wish to convert to hex
         * @return A hex string representation of the byte array input
         */
        @JvmStatic
        fun convertToHex(bytes: ByteArray) : String {
            var hexString = ""
            for (byte in bytes) {
                // %02x on a Byte prints it unsigned, so -1 becomes "ff".
                hexString += String.format("%02x", byte)
            }
            return hexString
        }

        /**
         * Encodes SSID and password into byte packets of at most MAX_PACKET_SIZE bytes
         *
         * @param ssid The SSID of the WiFi network you wish to configure the device with
         * @param password The plain text representation of the WiFi password
         * @return A list containing packets of bytes; empty if the SSID or password is longer than 255 bytes
         */
        @JvmStatic
        fun encodeCredentials(ssid: String, password: String): List<ByteArray> {
            val byteArrays: ArrayList<ByteArray> = ArrayList()
            val currentPacketBytes = ArrayList<Byte>()

            val encryptedCredentialBytes = encryptCredentials(ssid, password)

            // A null block (a field over 255 bytes) leaves the list empty.
            encryptedCredentialBytes?.let {
                // The first packet spends 3 bytes on the marker and 16-bit length, leaving 17
                // payload bytes.
                var nextIndex = Math.min(MAX_PACKET_SIZE - 3, it.size)
                currentPacketBytes.add(BYTE_SENDING_CREDENTIALS)
                // Total block length, high byte first. It fits because the block is at most 3 +
                // 255 + 255 bytes.
                currentPacketBytes.add((it.size shr 8).toByte())
                currentPacketBytes.add((it.size and 0xff).toByte())

                // Upper bound min(16, nextIndex - 1) always takes exactly nextIndex bytes.
                val nextByteArray = it.slice(0..Math.min(16, nextIndex - 1))
                currentPacketBytes.addAll(nextByteArray)

                byteArrays.add(toByteArrray(currentPacketBytes))

                // Continuation packets carry one marker byte and up to 19 payload bytes. A 40-byte
                // block gives packets of 20, 20 and 5 bytes.
                while (nextIndex < it.size) {
                    currentPacketBytes.clear()

                    val bytesRemaining = it.size - nextIndex
                    val bytesAvailable = MAX_PACKET_SIZE - 1
                    val lengthOfNextArray = Math.min(bytesAvailable, bytesRemaining)

                    currentPacketBytes.add(BYTE_SENDING_CREDENTIALS_CONTINUED)
                    val nextByteArray = it.slice(nextIndex..nextIndex + lengthOfNextArray - 1)
                    currentPacketBytes.addAll(nextByteArray)

                    byteArrays.add(toByteArrray(currentPacketBytes))

                    nextIndex += lengthOfNextArray
                }
            }

            return byteArrays
        }

        /**
         * Returns the two hex characters of the byte at a 1-based position
         *
         * @param hex The hex string you wish to get the substring of
         * @param position The 1-based byte position you wish to retrieve
         * @return The hex section found at the given position, or null if it is out of range
         */
        @JvmStatic
        fun getHexAt(hex: String, position: Int): String? {
            // Position 1 maps to characters 0 to 2. Zero, negative or past-the-end positions
            // return null.
            if (position * 2 - 1 < 0 || hex.length < position * 2) {
                return null
            }
            return hex.substring(position * 2 - 2, position * 2)
        }

        /**
         * Converts a hex string to text, one character per byte
         *
         * @param string The hex version of text that you wish to convert
         * @return The text equivalent of the input, or null if the input has an odd length
         */
        @JvmStatic
        fun hexToString(string: String): String? {
            if (string.length % 2 != 0) {
                return null
            }
            val output = StringBuilder()
            for (i in 0 until string.length / 2) {
                val str = string.substring(i * 2, i * 2 + 2)
                // Each byte becomes the char with the same code 0 to 255. Non-hex pairs throw
                // NumberFormatException.
                output.append(Integer.parseInt(str, 16).toChar())
            }
            return output.toString()
        }

        // Version byte, then length-prefixed SSID and password; null if either is longer than 255 bytes
        @JvmStatic
        private fun encryptCredentials(ssid: String, password: String): ByteArray? {
            val ssidBytes = ssid.toByteArray(Charset.forName("utf8"))
            // Characters that are not ASCII are replaced by '?' when encoded.
            val passwordBytes = password.toByteArray(Charset.forName("ascii"))

            // Each length is stored in a single byte, so 255 is the maximum.
            if (ssidBytes.size > 0xFF) {
                return null
            }
            if (passwordBytes.size > 0xFF) {
                return null
            }

            // Layout is version, SSID length, SSID, password length, password. "home" with
            // "secret12" gives 15 bytes.
            val credentialBytes = ArrayList<Byte>()
            credentialBytes.add(BYTE_ENCRYPTION_VERSION)

            credentialBytes.add(ssidBytes.size.toByte())
            credentialBytes.addAll(ssidBytes.asList())

            credentialBytes.add(passwordBytes.size.toByte())
            credentialBytes.addAll(passwordBytes.asList())

            return toByteArrray(credentialBytes)
        }

        @JvmStatic
        private fun toByteArrray(bytesList : List<Byte>) : ByteArray {
            return ByteArray(bytesList.size){i -> bytesList[i]}
        }
    }
}

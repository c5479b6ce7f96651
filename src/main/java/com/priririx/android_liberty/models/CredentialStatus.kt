/*
 * Credential setup states, each keyed by a single status byte.
 */
package com.priririx.android_liberty.models

enum class CredentialStatus(private val byte: Byte) {
    NO_STATUS(0x00),
    ACCEPTED(0x01),
    INVALID(0x02),
    WIFI_CONNECTING(0x03),
    ETHERNET_CONNECTING(0x04),
    GETTING_IP_ADDRESS(0x05),
    CHECKING_INTERNET_CONNECTION(0x06),
    CHECKING_LIBERTY_SERVICES(0x07),
    SUCCESS(0x08);

    companion object {
        @JvmStatic
        fun from(byte: Byte): CredentialStatus {
            CredentialStatus.values().forEach {
                if (it.byte == byte)
                    return it
            }

            return NO_STATUS
        }
    }
}

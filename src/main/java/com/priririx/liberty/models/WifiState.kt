/*
 * Describes whether Wi-Fi is present and which SSID it has, if any, with value equality over both
 * fields.
 */
package com.priririx.liberty.models

class WifiState(val hasWifi: Boolean, val ssid: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WifiState

        if (hasWifi != other.hasWifi) return false

        return ssid == other.ssid
    }

    /**
     * Combines the two fields with a multiplier of 31, and a null SSID counts as 0:
     * WifiState(false) gives 1237 * 31 = 38347.
     */
    override fun hashCode(): Int {
        return hasWifi.hashCode() * 31 + (ssid?.hashCode() ?: 0)
    }

    override fun toString(): String = "WifiState(hasWifi=$hasWifi, ssid=$ssid)"
}

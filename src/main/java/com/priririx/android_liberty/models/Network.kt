/*
 * Models a Wi-Fi network and assembles one piece by piece from hex-encoded fields through Builder.
 * The builder joins SSID chunks, turns hex security and signal codes into enums, and build returns
 * null until the SSID, signal strength and shouldAdd are all set. Equality and hashing use the
 * name alone, so networks with the same name but different settings collapse together in sets and
 * maps.
 */
package com.priririx.android_liberty.models

class Network(
        val name: String,
        var security: Security = Security.NONE,
        val signalStrength: SignalStrength = SignalStrength.WEAK,
        val shouldAdd: Boolean = true) {

    /**
     * Left out of equals, hashCode and toString, so changing it never changes a network's
     * identity.
     */
    var isHome = false

    // Networks are identified by their name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Network

        return name == other.name
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String {
        return "Network(name='$name', security=$security, signalStrength=$signalStrength, shouldAdd=$shouldAdd)"
    }

    companion object {
        private const val HEX_SECURE = "01"
        private const val HEX_UNSECURE = "00"

        private const val HEX_SIGNAL_NONE = "00"
        private const val HEX_SIGNAL_WEAK = "40"
        private const val HEX_SIGNAL_MEDIUM = "80"
        private const val HEX_SIGNAL_STRONG = "ff"
    }

    class Builder {
        var ssid: String = ""
        private var signalStrength: SignalStrength? = null
        private var isSecure: Boolean = false
        private var shouldAdd: Boolean? = null

        override fun toString(): String {
            return "Builder(ssid='$ssid', signalStrength=$signalStrength, isSecure=$isSecure, shouldAdd=$shouldAdd)"
        }

        fun addSSID(ssid: String) {
            // Appends rather than replaces, so repeated calls build up the SSID; for example, "Ho"
            // then "me" gives "Home".
            this.ssid += ssid
        }

        fun isSecure() = isSecure

        fun getShouldAdd() = shouldAdd

        fun setShouldAdd(shouldAdd: Boolean) {
            this.shouldAdd = shouldAdd
        }

        fun setShouldAdd(shouldAdd: Boolean?) {
            this.shouldAdd = shouldAdd
        }

        fun setSecure(isSecure: Boolean) {
            this.isSecure = isSecure
        }

        fun setSecure(hex: String?) {
            // Only the exact string "01" counts as secure; null or any other value, such as "1",
            // clears the flag.
            isSecure = hex == HEX_SECURE
        }

        fun getSignalStrength() = signalStrength

        fun setSignalStrength(signalStrength: SignalStrength?) {
            this.signalStrength = signalStrength
        }

        fun setSignalStrength(hex: String?) {
            // Lowercased first, so "FF" maps to STRONG. Both "00" and "40" map to WEAK, and an
            // unknown or null code clears the strength, which makes build return null.
            signalStrength = when (hex?.toLowerCase()) {
                HEX_SIGNAL_NONE, HEX_SIGNAL_WEAK ->
                    SignalStrength.WEAK
                HEX_SIGNAL_MEDIUM ->
                    SignalStrength.MEDIUM
                HEX_SIGNAL_STRONG ->
                    SignalStrength.STRONG
                else -> null
            }
        }

        fun build(): Network? {
            if (ssid.isEmpty() || signalStrength == null || shouldAdd == null)
                return null

            // Because the builder keeps only a flag, every secure network becomes WEP.
            val security = when (isSecure) {
                true -> Security.WEP
                false -> Security.NONE
            }

            // The check above means neither value is null here.
            return Network(ssid, security, signalStrength!!, shouldAdd!!)
        }
    }
}

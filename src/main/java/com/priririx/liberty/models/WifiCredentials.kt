/*
 * Keeps both values nullable and read-only from outside, so update is the only way to replace the
 * pair.
 */
package com.priririx.liberty.models

// last provided SSID and its password
class WifiCredentials(ssid: String?, password: String?) {

    var ssid: String? = ssid
        private set
    var password: String? = password
        private set

    fun update(ssid: String?, password: String?) {
        this.ssid = ssid
        this.password = password
    }
}

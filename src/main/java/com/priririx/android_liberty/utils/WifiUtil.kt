/*
 * Returns the name of the connected Wi-Fi network without its quotes, or null when the location
 * permission check fails, the connection is not complete, or the name is unknown.
 */
package com.priririx.android_liberty.utils

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager

class WifiUtil {

    companion object {
        @JvmStatic
        fun getSSID(context: Context): String? {
            if (!LocationPermission.checkPermission(context)) return null

            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectionInfo = wifiManager.connectionInfo

            if (connectionInfo.supplicantState != SupplicantState.COMPLETED) return null

            val rawSSID = connectionInfo.ssid
            if (rawSSID == WifiManager.UNKNOWN_SSID) return null
            if (rawSSID.length > 2) {
                // WifiInfo wraps decodable names in double quotes, so "\"Home\"" (length 6)
                // becomes Home; names of length 2 or less give null.
                return rawSSID.substring(1, rawSSID.length - 1)
            }

            return null
        }
    }
}

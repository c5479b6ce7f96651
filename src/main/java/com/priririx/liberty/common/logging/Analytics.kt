package com.priririx.liberty.common.logging

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.Fragment

import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

interface Analytics {
    suspend fun trackScreenView(activity: Activity, fragment: Fragment)

    fun trackEvent(className: String, msg: String)

    suspend fun trackEvent(payload: JSONObject)

    fun trackEvent(className: String, method: String, msg: String)

    fun trackLog(className: String, msg: String)

    object Util {
        const val MANUFACTURER = "manufacturer"
        const val MODEL = "model"
        const val OS_VERSION = "osVersion"
        const val APP_VERSION = "appVersion"
        const val COUNTRY = "country"
        const val TIME_ZONE = "timeZone"

        @JvmStatic
        fun getDeviceInfoMap(context: Context): Map<String, Any?> = mapOf(
            MANUFACTURER to Build.MANUFACTURER,
            MODEL to Build.MODEL,
            OS_VERSION to Build.VERSION.RELEASE,
            APP_VERSION to context.packageManager.getPackageInfo(context.packageName, 0).versionName
        )

        /**
         * The country is the one of the phone's locale (an ISO 3166 code such as "US").
         */
        @JvmStatic
        fun getLocationInfoMap(context: Context): Map<String, Any?> = mapOf(
            COUNTRY to Locale.getDefault().country,
            TIME_ZONE to TimeZone.getDefault().id
        )
    }
}

/*
 * Checks, requests and reports the coarse location permission. requestPermission asks the system
 * with a request code taken once from ResultIntGenerator. The activity must pass its permission
 * result to onPermissionReceived. When the code and permission match, that method broadcasts an
 * intent built by Receiver.intentFor. Receiver turns the broadcast back into a listener call
 * carrying the granted and never-ask-again flags.
 */
package com.priririx.android_liberty.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.priririx.android_liberty.receivers.AbstractReceiver

class LocationPermission {
    companion object {
        /**
         * Set once when the companion is first loaded, so every request and result check in the
         * process compares against the same value.
         */
        @JvmStatic
        private val REQUEST_CODE = ResultIntGenerator.createValue()
        @JvmStatic
        private var PERMISSION = android.Manifest.permission.ACCESS_COARSE_LOCATION

        @JvmStatic
        fun checkPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun onPermissionReceived(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
            // Only the first permission and result are read, since requestPermission asks for
            // exactly one. Any other request code gives false, so the caller can handle that
            // result elsewhere.
            return if (requestCode == REQUEST_CODE && permissions.isNotEmpty() && grantResults.isNotEmpty() && permissions[0] == PERMISSION) {
                val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                // After a denial, a false rationale answer is taken to mean the user chose not to
                // be asked again. A grant always reports false.
                val neverAskAgain = if (!granted) !canShowRationale(activity) else false

                activity.sendBroadcast(Receiver.intentFor(granted, neverAskAgain))

                true
            } else {
                false
            }
        }

        @JvmStatic
        fun canShowRationale(activity: Activity) =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)

        @JvmStatic
        fun requestPermission(activity: Activity) {
            val permissions = arrayOf(PERMISSION)
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    /**
     * Receives the broadcast sent by onPermissionReceived and hands its two flags to the listener
     * passed to the constructor.
     */
    class Receiver : AbstractReceiver<Receiver.Listener> {
        companion object {
            @JvmStatic
            private val FILTER_NAME = "javaClass" + "." + "javaClass"
            @JvmStatic
            private val KEY_GRANTED = FILTER_NAME + ".KEY_GRANTED"
            @JvmStatic
            private val KEY_NEVER_SHOW_AGAIN = FILTER_NAME + ".KEY_NEVER_SHOW_AGAIN"

            @JvmStatic
            fun intentFor(granted: Boolean, neverShowAgain: Boolean) =
                Intent(FILTER_NAME).apply{
                    putExtra(KEY_GRANTED, granted)
                    putExtra(KEY_NEVER_SHOW_AGAIN, neverShowAgain)
                }
        }

        interface Listener: AbstractReceiver.Listener {
            fun onLocationPermission(granted: Boolean, neverShowAgain: Boolean)
        }

        constructor(listener: Listener) {
            setListener(listener)
        }

        override fun getIntentFilter() = IntentFilter(FILTER_NAME)

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored, and any missing extra reads as false.
            intent ?: return
            getListener()?.onLocationPermission(
                intent.getBooleanExtra(KEY_GRANTED, false),
                intent.getBooleanExtra(KEY_NEVER_SHOW_AGAIN, false)
            )
        }
    }
}

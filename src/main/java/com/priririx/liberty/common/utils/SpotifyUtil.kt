/*
 * Wraps the Spotify app, identified by its package name. hasSpotify checks for it by asking
 * PackageManager for its package info and treats NameNotFoundException as not installed.
 * installSpotify opens the store listing, and startSpotify opens a spotify: URI, so a caller can
 * use hasSpotify to choose between the two.
 */
package com.priririx.liberty.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class SpotifyUtil {

    companion object {

        @Suppress("MemberVisibilityCanBePrivate")
        private const val PACKAGE_NAME = "com.spotify.music"

        private const val REFERRER = "android.intent.extra.REFERRER"

        @JvmStatic
        fun hasSpotify(context: Context): Boolean {
            val pm = context.packageManager
            val app_installed: Boolean
            app_installed = try {
                pm.getPackageInfo(PACKAGE_NAME, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            return app_installed

        }

        @JvmStatic
        fun installSpotify(context: Context) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE_NAME")))
            } catch (anfe: Exception) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$PACKAGE_NAME")))
            }
        }

        @JvmStatic
        fun startSpotify(context: Context, uri: String = "spotify:") {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(uri)
                // The referrer extra names this app's package in android-app form, so the launched
                // app can see where it was opened from.
                intent.putExtra(REFERRER, Uri.parse("android-app://" + context.packageName))
                context.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                // We couldn't open the activity as there is no Spotify
            }

        }
    }
}

/*
 * Opens the text of a string resource as a URI through an ACTION_VIEW activity. If no app can
 * handle it, startActivity throws.
 */
package com.priririx.android_liberty.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes

class URLUtil {
    companion object {
        @JvmStatic
        fun showWebUrl(context: Context, @StringRes stringRes: Int) {
            context.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse(context.getString(stringRes))
            ))
        }
    }
}

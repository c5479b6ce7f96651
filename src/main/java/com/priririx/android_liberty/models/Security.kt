/*
 * Network security types, each tied to a string resource for its display name; Builder produces
 * only NONE and WEP.
 */
package com.priririx.android_liberty.models

import android.support.annotation.StringRes
import com.priririx.android_liberty.R

enum class Security(@StringRes val nameRes: Int) {
    NONE(R.string.security_none),
    WEP(R.string.security_wep),
    WPA(R.string.security_wpa),
    WPA2(R.string.security_wpa2),
    WPA_ENTERPRISE(R.string.security_wpa_enterprise),
    WPA2_ENTERPRISE(R.string.security_wpa2_enterprise)
}

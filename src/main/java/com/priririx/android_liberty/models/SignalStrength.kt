/*
 * Three signal levels, each tied to the drawable that shows it.
 */
package com.priririx.android_liberty.models

import android.support.annotation.DrawableRes
import com.priririx.android_liberty.R

enum class SignalStrength(@DrawableRes val drawableRes: Int) {
    WEAK(R.drawable.wifi_weak),
    MEDIUM(R.drawable.wifi_medium),
    STRONG(R.drawable.wifi_strong)
}

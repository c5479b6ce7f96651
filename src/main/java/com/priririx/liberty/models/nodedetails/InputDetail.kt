/*
 * Describes a source input's name, its enabled, boosted and auto flags, and an image key, while
 * the companion converts image keys to drawable resources and back for eight known source kinds.
 */
package com.priririx.liberty.models.nodedetails

import android.support.annotation.DrawableRes
import com.priririx.liberty.R

class InputDetail(
        var name: String? = null,
        var isEnabled: Boolean = false,
        var isBoosted: Boolean = false,
        var hasAuto: Boolean = false,
        var imageValue: String? = null) : NodeDetail() {

    override fun toString(): String {
        return "InputDetail(name=$name, isEnabled=$isEnabled, isBoosted=$isBoosted, hasAuto=$hasAuto, imageValue=$imageValue)"
    }

    companion object {
        /**
         * JvmStatic lets Java call this directly on InputDetail, but Java must still pass
         * defaultValue because no overloads are generated.
         */
        @JvmStatic
        @DrawableRes
        fun getDrawableForValue(imageValue: String?, @DrawableRes defaultValue: Int = 0) : Int {
            // Starting from the fallback means a null or unknown key, such as "vinyl", returns
            // defaultValue, which is 0 unless the caller supplies one.
            var result = defaultValue
            if (imageValue != null) {
                when (imageValue) {
                    "mobile_media_player" -> result = R.drawable.phone
                    "turntable" -> result = R.drawable.turntable
                    "cd" -> result = R.drawable.cd_player
                    "dac" -> result = R.drawable.dac
                    "radio" -> result = R.drawable.radio_tuner
                    "media_server" -> result = R.drawable.media_server
                    "digital_stream" -> result = R.drawable.digital_streamer
                    "tape_deck" -> result = R.drawable.tape_deck
                }
            }
            return result
        }

        @JvmStatic
        fun getValueForDrawable(@DrawableRes drawableRes: Int) : String {
            // Reverses getDrawableForValue for the same eight pairs, so a round trip gives back
            // the key, and any other resource, including 0, gives an empty string.
            return when (drawableRes) {
                R.drawable.phone -> "mobile_media_player"
                R.drawable.turntable -> "turntable"
                R.drawable.cd_player -> "cd"
                R.drawable.dac -> "dac"
                R.drawable.radio_tuner -> "radio"
                R.drawable.media_server -> "media_server"
                R.drawable.digital_streamer -> "digital_stream"
                R.drawable.tape_deck -> "tape_deck"
                else -> {
                    ""
                }
            }
        }
    }

}

/*
 * Flipper whose children switch with a fade: the incoming child fades in with deceleration over
 * the normal_animation integer resource, and the outgoing child fades out with acceleration.
 */
package com.priririx.android_liberty.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ViewFlipper
import com.priririx.android_liberty.R

class LibertyViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    init {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = resources.getInteger(R.integer.normal_animation).toLong()
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.duration = (fadeOut.duration * 0.4f).toLong()
        inAnimation = fadeIn
        outAnimation = fadeOut
    }

    /**
     * Returns false without touching the flipper when that position is already shown, so no
     * transition is replayed; otherwise it switches and returns true.
     */
    fun safeDisplayChild(position: Int) : Boolean {
        if (displayedChild == position) return false
        displayedChild = position
        return true
    }
}

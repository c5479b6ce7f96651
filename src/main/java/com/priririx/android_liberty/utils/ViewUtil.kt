/*
 * Fades views in and out with each view's ViewPropertyAnimator, and shows or hides them with or
 * without that animation. Every overload that takes a Context reads the platform short animation
 * time and passes it on as the Long duration. showView and hideView return early when the view
 * already has the target visibility, and otherwise call fadeIn or fadeOut or set visibility
 * directly. A null view makes every method do nothing.
 */
package com.priririx.android_liberty.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View

class ViewUtil {

    companion object {

        @JvmStatic
        fun fadeIn(view: View?, duration: Long) {
            view?.run {
                // Starting from 0 makes the fade run the full range even if the view was partly
                // faded.
                alpha = 0f
                visibility = View.VISIBLE
                // Clearing the listener removes one an earlier fadeOut left on this view's reused
                // animator, so its end callback cannot hide the view after this fade-in.
                animate().alpha(1f).setDuration(duration).setListener(null);
            }
        }

        @JvmStatic
        fun fadeIn(view: View?, context: Context) {
            // config_shortAnimTime is in milliseconds.
            fadeIn(view, context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        }

        @JvmStatic
        fun fadeOut(view: View?, endVisibility: Int = View.GONE, duration: Long) {
            view?.run {
                animate().alpha(0f).setDuration(duration)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Visibility changes only when the fade ends, so the view stays on
                                // screen while fading; endVisibility may be GONE or INVISIBLE.
                                view.visibility = endVisibility
                            }

                        })
            }
        }

        @JvmStatic
        fun fadeOut(view: View?, context: Context, endVisibility: Int = View.GONE) {
            fadeOut(view, endVisibility ,context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        }

        @JvmStatic
        fun hideView(view: View?, animate: Boolean, duration: Long, endVisibility: Int = View.GONE) {
            // With a null view the check is null, which never equals an Int, so control goes on to
            // calls that do nothing.
            if (view?.visibility == endVisibility) return

            if (animate) {
                fadeOut(view, endVisibility, duration)
            } else {
                view?.visibility = endVisibility
            }
        }

        @JvmStatic
        fun hideView(view: View?, animate: Boolean, context: Context, endVisibility: Int = View.GONE) {
            hideView(view, animate, context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong(), endVisibility)
        }

        @JvmStatic
        fun showView(view: View?, animate: Boolean, duration: Long) {
            // Only visibility is checked, so a VISIBLE view left at alpha 0 is not faded back in.
            if (view?.visibility == View.VISIBLE) return

            if (animate) {
                fadeIn(view, duration)
            } else {
                view?.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun showView(view: View?, animate: Boolean, context: Context) {
            showView(view, animate, context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        }
    }

}

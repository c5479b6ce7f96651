/*
 * Throttles clicks on one view: the constructor installs this object as the view's click listener,
 * and each click detaches it, runs the wrapped listener, then reattaches it after DELAY
 * milliseconds, ignoring taps in between.
 */
package com.priririx.android_liberty.utils

import android.view.View

import java.lang.ref.WeakReference

class DelayedClickListener : View.OnClickListener {
    companion object {
        @JvmStatic
        private var DELAY = 150L
    }

    private val viewRef: WeakReference<View?>
    // Held strongly: the view holds only this object, so a weak reference would let the
    // wrapped listener be collected and its clicks lost.
    private val listener: View.OnClickListener?

    constructor(view: View?, listener: View.OnClickListener?) {
        viewRef = WeakReference(view)
        this.listener = listener
        setListener()
    }

    private fun setListener() {
        viewRef.get()?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Detached before the wrapped listener runs, so repeat taps during it are ignored.
        viewRef.get()?.setOnClickListener(null)
        listener?.onClick(v)
        // If the view has been collected, nothing is posted and the listener stays detached.
        viewRef.get()?.postDelayed({setListener()}, DELAY)
    }
}

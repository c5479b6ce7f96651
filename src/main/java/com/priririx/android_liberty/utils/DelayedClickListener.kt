package com.priririx.android_liberty.utils

import android.view.View

import java.lang.ref.WeakReference

class DelayedClickListener : View.OnClickListener {
    companion object {
        @JvmStatic
        private var DELAY = 150L
    }

    /**
     * Both references are weak, so this object does not keep the view or listener alive; once
     * either is collected the calls are skipped.
     */
    private val viewRef: WeakReference<View?>
    private val listenerRef: WeakReference<View.OnClickListener?>

    constructor(view: View?, listener: View.OnClickListener?) {
        viewRef = WeakReference(view)
        listenerRef = WeakReference(listener)
        setListener()
    }

    private fun setListener() {
        viewRef.get()?.setOnClickListener(listenerRef.get())
    }

    /**
     * Detaches the view's listener before dispatching so taps in the next DELAY (150 ms) reach
     * nothing, then re-attaches the wrapped listener.
     */
    override fun onClick(v: View?) {
        viewRef.get()?.setOnClickListener(null)
        listenerRef.get()?.onClick(v)
        viewRef.get()?.postDelayed({setListener()}, DELAY)
    }
}

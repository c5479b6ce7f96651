package com.priririx.android_liberty.receivers

import android.content.BroadcastReceiver
import android.content.IntentFilter
import java.lang.ref.WeakReference

/**
 * The listener is held weakly, so a registered receiver does not keep it alive.
 */
abstract class AbstractReceiver<L : AbstractReceiver.Listener> : BroadcastReceiver() {
    interface Listener

    private var listener = WeakReference<L>(null)

    fun setListener(listener: L) {
        this.listener = WeakReference(listener)
    }

    fun getListener(): L? = listener.get()

    abstract fun getIntentFilter(): IntentFilter
}

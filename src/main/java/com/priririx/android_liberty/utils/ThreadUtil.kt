/*
 * Compares the current thread with the main looper's thread. The two guards throw
 * IllegalThreadStateException when called from the wrong side, so misuse fails at once.
 */
package com.priririx.android_liberty.utils

import android.os.Looper

class ThreadUtil {
    companion object {
        @JvmStatic
        fun crashIfNotOnMainThread() {
            if (!isOnMainThread()) throw IllegalThreadStateException("Should be on main thread")
        }

        @JvmStatic
        fun crashIfOnMainThread() {
            if (isOnMainThread()) throw IllegalThreadStateException("Shouldn't be on main thread")
        }

        @JvmStatic
        fun isOnMainThread(): Boolean {
            return Thread.currentThread() == Looper.getMainLooper().thread
        }
    }
}

/*
 * Hands out increasing integers starting at 1000, synchronized so concurrent callers get distinct
 * values.
 */
package com.priririx.android_liberty.utils

class ResultIntGenerator {
    companion object {
        @JvmStatic
        private var currentRes = 1000
        @JvmStatic
        @Synchronized
        fun createValue() = currentRes++
    }
}

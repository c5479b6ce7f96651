package com.priririx.android_liberty.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyBoardUtil {
    companion object {
        /**
         * Shows the keyboard for the window, whichever field then takes the focus.
         */
        @JvmStatic
        fun openKeyBoard(view: View) {
            inputMethodManager(view).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        @JvmStatic
        fun closeKeyBoard(view: View) {
            inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        private fun inputMethodManager(view: View) =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
}

/*
 * Declares the navigation calls a screen host makes to add, replace and pop fragments, clear the
 * back stack, and show or dismiss dialogs. Animation resources default to 0.
 */
package com.priririx.liberty.routers

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment

interface Router {
    fun addFragment(fragment: Fragment, enter: Int = 0, exit: Int = 0,
                    push: Int = 0, pop: Int = 0)

    fun addFragment(fragment: Fragment, tag: String? = null, enter: Int = 0,
                    exit: Int = 0,
                    push: Int = 0,
                    pop: Int = 0)

    /**
     * In AbstractRouter a null tag clears the entire back stack.
     */
    fun clearBackStack(tag: String? = null)

    fun getCurrentFragment(): Fragment?

    fun isDialogShowing(dialog: DialogFragment): Boolean

    fun isShowingFragment(tag: String): Boolean

    fun popTopFragment()

    /**
     * The host should call this once fragment state can change again, so operations deferred while
     * state was saved get run.
     */
    fun processQueuedRunnables()

    fun removeDialogIfShowing(tag: String)

    fun replaceFragment(fragment: Fragment, enter: Int = 0, exit: Int = 0,
                        push: Int = 0, pop: Int = 0)

    fun replaceFragment(fragment: Fragment, tag: String? = null, enter: Int = 0,
                        exit: Int = 0,
                        push: Int = 0,
                        pop: Int = 0)

    fun showDialog(dialog: DialogFragment, tag: String)
}

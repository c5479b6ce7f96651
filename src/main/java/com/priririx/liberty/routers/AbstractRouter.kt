/*
 * Performs fragment and dialog navigation on one FragmentManager inside one container view. Add
 * and replace transactions go on the back stack under the given tag. Once state is saved, they
 * commit while allowing state loss. Pops and back-stack clears are instead queued while state is
 * saved, and replayed only when the host calls processQueuedRunnables. Clears are also spaced
 * apart by the normal animation duration, using a Handler bound to the constructing thread's
 * Looper.
 */
package com.priririx.liberty.routers

import android.content.Context
import android.os.Handler
import android.support.annotation.IdRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.priririx.android_liberty.utils.ThreadUtil
import com.priririx.liberty.R
import com.priririx.liberty.common.logging.Logger
import java.util.LinkedList

abstract class AbstractRouter(private val supportFragmentManager: FragmentManager, @IdRes private val contentRes: Int, private val logger: Logger, context: Context) : Router {
    /**
     * Minimum gap, in milliseconds, between two executed clears, taken from the normal_animation
     * integer resource.
     */
    private val minTimeBetweenSuccessiveClears = context.resources.getInteger(R.integer.normal_animation).toLong()
    /**
     * Time of the last executed clear; starting at 0 lets the first clear pass the gap check.
     */
    private var lastTimeCleared = 0L
    private val handler = Handler()
    /**
     * Actions deferred while state is saved, kept in insertion order and drained only by
     * processQueuedRunnables.
     */
    private val queuedRunnables = LinkedList<Runnable>()

    protected fun isStateSaved() = supportFragmentManager.isStateSaved

    fun logMessage(msg: String) {
        if (isLoggingEnabled()) {
            logger.log(this::class.java, msg)
        }
    }

    protected open fun isLoggingEnabled() = true

    override fun addFragment(fragment: Fragment, enter: Int, exit: Int, push: Int, pop: Int) {
        addFragment(fragment, fragment.tag, enter, exit, push, pop)
    }

    override fun addFragment(fragment: Fragment, tag: String?, enter: Int, exit: Int, push: Int, pop: Int) {
        ThreadUtil.crashIfNotOnMainThread()

        val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, push, pop)
                .add(contentRes, fragment, tag)
                .addToBackStack(tag)

        // A plain commit after state is saved throws IllegalStateException, so the transaction is
        // committed accepting that it may be lost on restore.
        if (isStateSaved())
            transaction.commitAllowingStateLoss()
        else
            transaction.commit()
    }

    fun hasFragmentWithTag(tag: String) = supportFragmentManager.findFragmentByTag(tag) != null

    protected fun getFragmentManager() = supportFragmentManager

    /**
     * Pops back to and including the entry named tag; a null tag pops the whole back stack.
     */
    override fun clearBackStack(tag: String?) {
        logMessage("clearBackStack(tag = $tag)")
        ThreadUtil.crashIfNotOnMainThread()

        if (isStateSaved()) {
            logMessage("is saving state")
            queuedRunnables.add(Runnable {
                clearBackStack(tag)
            })
            return
        }

        // Clears arriving sooner than minTimeBetweenSuccessiveClears after the last one are retried later
        val diff = System.currentTimeMillis() - lastTimeCleared
        // Too soon after the last clear, the whole call is retried later. For example, with a 300
        // ms gap and a last clear 100 ms ago, it retries after 300 - 100 + 1 = 201 ms, strictly
        // past the gap.
        if (diff < minTimeBetweenSuccessiveClears) {
            handler.postDelayed({
                clearBackStack(tag)
            }, minTimeBetweenSuccessiveClears - diff + 1)
        } else {
            handler.post(Runnable {
                // State may have been saved between posting and running, so it is checked again
                // and the clear is queued instead.
                if (isStateSaved()) {
                    queuedRunnables.add(Runnable {
                        clearBackStack(tag)
                    })
                    return@Runnable
                }
                // Stamped just before popping, so the next clear measures its gap from this point.
                lastTimeCleared = System.currentTimeMillis()
                getFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            })
        }
    }

    override fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(contentRes)

    fun getFragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    /**
     * A dialog counts as showing if its window is visible, or if the fragment is already added
     * even though no window is showing yet.
     */
    override fun isDialogShowing(dialog: DialogFragment) = dialog.dialog.let { it != null && it.isShowing } || dialog.isAdded

    override fun isShowingFragment(tag: String) = getFragment(tag) != null

    /**
     * Unlike clearBackStack, this has no main-thread check and no throttling; it pops
     * synchronously.
     */
    override fun popTopFragment() {
        logMessage("popTopFragment()")
        if (supportFragmentManager.isStateSaved) {
            queuedRunnables.add(Runnable {
                popTopFragment()
            })
            return
        }

        supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Each action is posted rather than run inline, so it runs after the current message. An
     * action that still finds state saved queues itself again.
     */
    override fun processQueuedRunnables() {
        val iterator = queuedRunnables.iterator()
        while (iterator.hasNext()) {
            val runnable = iterator.next()
            handler.post(runnable)
            iterator.remove()
        }
    }

    override fun removeDialogIfShowing(tag: String) {
        val fragment = getFragment(tag)
        if (fragment is DialogFragment && isDialogShowing(fragment)) {
            fragment.dismiss()
        }
    }

    override fun replaceFragment(fragment: Fragment, enter: Int, exit: Int, push: Int, pop: Int) {
        replaceFragment(fragment, fragment.tag, enter, exit, push, pop)
    }

    override fun replaceFragment(fragment: Fragment, tag: String?, enter: Int, exit: Int, push: Int, pop: Int) {
        ThreadUtil.crashIfNotOnMainThread()

        val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, push, pop)
                .replace(contentRes, fragment, tag)
                .addToBackStack(tag)

        if (isStateSaved())
            transaction.commitAllowingStateLoss()
        else
            transaction.commit()
    }

    /**
     * Returns early if this instance is already showing or any fragment already holds the tag, so
     * repeated calls add no duplicate.
     */
    override fun showDialog(dialog: DialogFragment, tag: String) {

        if (isDialogShowing(dialog)) {
            return
        }

        if (hasFragmentWithTag(tag)) {
            return
        }

        // Added with no container, so the fragment appears only as a dialog window.
        val transaction = supportFragmentManager.beginTransaction().add(dialog, tag)
        if (isStateSaved())
            transaction.commitAllowingStateLoss()
        else
            transaction.commit()
    }
}

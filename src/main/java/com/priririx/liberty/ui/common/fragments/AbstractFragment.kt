/*
 * Base fragment that logs each lifecycle callback through the subclass's log, inflates the layout
 * from getLayoutRes, and wraps a Handler supplied by the subclass for posting delayed work and for
 * sending, checking or removing messages. Results go straight to the target fragment's
 * onActivityResult instead of through the activity. The view helpers pass fades and visibility
 * changes to ViewUtil along with the application context.
 */
package com.priririx.liberty.ui.common.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.priririx.android_liberty.utils.ViewUtil
import com.priririx.liberty.common.LibertyResult

abstract class AbstractFragment : Fragment() {

    companion object {

        @JvmStatic
        val ELEVATION_NORMAL = 50f

        @JvmStatic
        val ELEVATION_TOP = 100f

        @JvmStatic
        val DELAY_VISUAL_RESPONSE: Long = 600

    }

    /**
     * Every post, cancelPost and message helper uses this handler, so a callback can only be
     * cancelled on the same instance it was queued on.
     */
    abstract val handler: Handler

    abstract fun requireActivityContext(): Context

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun log(message: String)

    /**
     * Throws a NullPointerException before onCreateView has returned a view or after that view is
     * destroyed.
     */
    fun requireView(): View = view!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log("onActivityResult(requestCode = $requestCode, resultCode = $resultCode, data = $data)")
    }

    @CallSuper
    override fun onAttach(context: Context?) {
        log("onAttach()")
        super.onAttach(context)
    }

    /**
     * By default it returns false, so the back press is reported as not handled; overrides decide
     * whether they consumed it.
     */
    open fun onBackPressed(): Boolean {
        log("onBackPressed()")
        return false
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate()")
        super.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log("onCreateView()")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @CallSuper
    override fun onDestroy() {
        log("onDestroy()")
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        log("onDestroyView")
        super.onDestroyView()
    }

    @CallSuper
    override fun onPause() {
        log("onPause()")
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        log("onResume()")
        super.onResume()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log("onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
    }

    protected fun setResult(result: Int, data: Intent? = null) {
        log("setResult(result = $result, data = $data)")
        // Calls the target fragment directly with the request code it was registered under, and
        // throws if no target fragment was set.
        targetFragment!!.onActivityResult(targetRequestCode, result, data)
    }

    /**
     * Does nothing while there is no view.
     */
    fun setZ(z: Float) {
        view?.let {
            ViewCompat.setTranslationZ(it, z)
        }
    }

    protected open fun isInteractive(): Boolean {
        return true
    }

    /**
     * A delay of 0 posts to the end of the queue with no timer; any other value, e.g.
     * DELAY_VISUAL_RESPONSE of 600, runs that many milliseconds later.
     */
    protected fun post(delay: Long = 0, runnable: Runnable) {
        if (delay == 0L) {
            handler.post(runnable)
        } else {
            handler.postDelayed(runnable, delay)
        }
    }

    /**
     * Each call wraps the lambda in a new Runnable, so work posted this way cannot later be
     * removed with cancelPost.
     */
    protected fun post(delay: Long = 0, runnable: () -> Unit) = post(delay, Runnable { runnable() })

    protected fun fadeOut(view: View?, visibility: Int = View.GONE) {
        ViewUtil.fadeOut(view, requireActivityContext().applicationContext, visibility)
    }

    fun showView(view: View?, animate: Boolean) {
        ViewUtil.showView(view, animate, requireActivityContext().applicationContext)
    }

    fun hideView(view: View?, animate: Boolean, visibility: Int = View.GONE) {
        ViewUtil.hideView(view, animate, requireActivityContext().applicationContext, visibility)
    }

    protected fun setResult(libertyResult: LibertyResult, data: Intent? = null) {
        log("setResult(libertyResult = $libertyResult, data = $data)")
        // The result code sent to the target is the LibertyResult's errorCode.
        setResult(libertyResult.errorCode, data)
    }

    /**
     * The exception is thrown 4000 ms later from the handler's queue, not from the caller's stack.
     */
    fun breakTheApp() {
        Toast.makeText(requireActivityContext(), "Uh oh, you found a missing link. Please let Product know! Crash incoming", Toast.LENGTH_LONG).show()

        post(4000) {
            throw IllegalStateException("Missing Link")
        }
    }

    protected fun cancelPost(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    /**
     * The message carries only its what code, which hasMessages and removeMessages match on.
     */
    protected fun sendMessage(what: Int) {
        handler.sendEmptyMessage(what)
    }

    protected fun hasMessages(what: Int): Boolean {
        return handler.hasMessages(what)
    }

}

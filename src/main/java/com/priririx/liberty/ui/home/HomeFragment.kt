/*
 * Abstract base for home-screen fragments: it injects analytics, a view-model factory, a context
 * and a router, and sends dialog, back-stack and result operations through the router. On view
 * creation it tracks a screen view off the main thread, registers an observer on the view model's
 * wifi repository and sets up the app bar; onDestroyView removes that observer, so subclasses must
 * keep calling super in both hooks. Timeouts pair a handler message, used as a pending flag, with
 * a delayed runnable. Router calls for dialogs and back-stack changes are launched as
 * main-dispatcher coroutines instead of running inline.
 */
package com.priririx.liberty.ui.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.annotation.CallSuper
import android.view.View

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.common.fragments.InjectionFragment

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class HomeFragment :
    InjectionFragment() {

    /**
     * Null when the fragment is detached or its host is not a HomeActivity, because of the safe
     * cast.
     */
    protected val homeActivity
        get() = activity as? HomeActivity

    @Inject lateinit var analytics: Analytics

    @Inject protected lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject protected lateinit var injectedContext: Context
    @Inject protected lateinit var injectedRouter: HomeContract.Router

    /**
     * Its wifiRepository is observed between onViewCreated and onDestroyView, and its
     * getRemainingTime sets timeout delays.
     */
    abstract fun requireViewModel(): HomeViewModel

    /**
     * The default null makes setUpActionBar do nothing; fragments with an app bar override this.
     */
    protected open fun getAppBarLayout(): LibertyAppBarLayout? = null
    val router
        get() = injectedRouter

    /**
     * Null events are dropped, and all others go to handleWifiStateChanged, which subclasses may
     * extend.
     */
    private val wifiStateObserver : Observer<Event<WifiState>> = object :
        Observer<Event<WifiState>> {
        override fun onChanged(t: Event<WifiState>?) {
            if (t == null) {
                return
            }
            handleWifiStateChanged(t)
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment.
     */
    override val handler = Handler()

    @CallSuper
    override fun onDestroyView() {
        // The observer is tied to the fragment's lifecycle, not the view's, and onViewCreated
        // registers it again on each new view, so removing it here keeps only one registration.
        requireViewModel().wifiRepository.removeObserver(wifiStateObserver)
        super.onDestroyView()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Runs after super so the router's queued work sees an already resumed fragment.
        router.processQueuedRunnables()
    }

    open fun setUpActionBar() {
        getAppBarLayout()?.setNavBar(activity)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launch(Dispatchers.Default) {
            // requireActivity throws if the fragment is detached by the time this background
            // coroutine runs.
            analytics.trackScreenView(requireActivity(), this@HomeFragment)
        }
        requireViewModel().wifiRepository.observe(this, wifiStateObserver)
        setUpActionBar()
    }

    override fun requireActivityContext(): Context {
        return injectedContext
    }

    fun postTimeout(message: Int, maxTimeMillis: Long, runnable: Runnable) {
        log("postTimeout(message = $message, maxTime = $maxTimeMillis, runnable = $runnable)")

        // A pending message means a timeout is already scheduled, so a repeat call with the same
        // message keeps the first deadline: postTimeout(1, 5000, r) twice posts r once.
        if (hasMessages(message)) {
            return
        }

        removeMessages(message)
        // Drops any earlier post of the same runnable so it cannot fire twice.
        cancelPost(runnable)

        post(
            requireViewModel().getRemainingTime(maxTimeMillis),
            runnable
        )

        // The message is the pending flag checked above until cancelTimeoutRunnable removes it.
        sendMessage(message)
    }

    /**
     * Undoes both halves of postTimeout so a later call with the same message can schedule again.
     */
    protected fun cancelTimeoutRunnable(message: Int, runnable: Runnable) {
        log("cancelTimeoutRunnable(message = $message, runnable = $runnable)")
        removeMessages(message)
        cancelPost(runnable)
    }

    fun showOkDialog(dialog: OkDialog) {
        log("showOkDialog(dialog = $dialog)")

        launch(Dispatchers.Main) {
            router.showDialog(dialog, HomeContract.TAG_OK_DIALOG)
        }
    }

    @Deprecated("use liberty result")
    protected fun clearBackStackWithResult(fragmentTag: String, result: Int, data: Intent? = null) {
        log("clearBackStackWithResult(fragmentTag = $fragmentTag, result = $result, data = $data)")
        clearBackStack(fragmentTag)
        setResult(result, data)
    }

    /**
     * The back-stack change is only launched as a coroutine, while setResult runs at once with
     * libertyResult.errorCode as the result code.
     */
    protected fun clearBackStackWithResult(
        fragmentTag: String,
        libertyResult: LibertyResult,
        data: Intent? = null
    ) {
        log("clearBackStackWithResult(fragmentTag = $fragmentTag, libertyResult = $libertyResult, data = $data)")
        clearBackStack(fragmentTag)
        setResult(libertyResult.errorCode, data)
    }

    @Deprecated("use liberty result")
    protected fun removeDialogAndClearBackStack(
        dialogTag: String,
        fragmentTag: String,
        result: Int,
        data: Intent? = null
    ) {
        log("removeDialogAndClearBackStack(dialogTag = $dialogTag, fragmentTag = $fragmentTag, result = $result, data = $data)")
        removeDialogAndClearBackStack(dialogTag, fragmentTag)
        setResult(result, data)
    }

    fun removeDialogAndClearBackStack(
        dialogTag: String,
        fragmentTag: String,
        libertyResult: LibertyResult,
        data: Intent? = null
    ) {
        log("removeDialogAndClearBackStack(dialogTag = $dialogTag, fragmentTag = $fragmentTag, libertyResult = $libertyResult, data = $data)")
        removeDialogAndClearBackStack(dialogTag, fragmentTag)
        setResult(libertyResult.errorCode, data)
    }

    /**
     * Each step launches its own main coroutine, and the dialog removal is launched first.
     */
    fun removeDialogAndClearBackStack(dialogTag: String, fragmentTag: String)  {
        log("removeDialogAndClearBackStack(dialogTag = $dialogTag, fragmentTag = $fragmentTag)")
        removeDialog(dialogTag)
        clearBackStack(fragmentTag)
    }

    fun showErrorDialog(title: Int, msg: Int) {
        log("showErrorDialog(title = $title, msg = $msg)")

        launch(Dispatchers.Main) {
            // Strings are resolved inside the coroutine, so getString throws if the fragment is
            // detached when it runs.
            val titleString = getString(title)
            val msgString = getString(msg)
            val dialog = OkDialog.newInstance(
                this@HomeFragment,
                titleString,
                msgString
            )
            router.showDialog(dialog, HomeContract.TAG_OK_DIALOG)
        }
    }

    @CallSuper
    protected open fun handleWifiStateChanged(event: Event<WifiState>) {
        log("handleWifiStateChanged(event: $event)")
        // Removal events and states that have wifi are ignored.
        if (event is Event.Removed) {
            return
        }
        if (event.value.hasWifi) {
            return
        }
        // Only the router's current fragment opens the enable-wifi screen, so observers on
        // back-stack fragments do not each open it.
        if (router.getCurrentFragment() != this) {
            return
        }
        router.showEnableWifiFragment()
    }

    protected fun popTopFragment() {
        log("popTopFragment()")
        router.popTopFragment()
    }

    fun removeDialog(tag: String) {
        launch(Dispatchers.Main) {
            log("removeDialog(tag = $tag)")
            router.removeDialogIfShowing(tag)
        }
    }

    fun clearBackStack(tag: String) {
        launch(Dispatchers.Main) {
            log("clearBackStack(tag = $tag)")
            router.clearBackStack(tag)
        }
    }

    override fun log(message: String) {
        // Messages are dropped unless the fragment is interactive and hosted by a HomeActivity;
        // each line is tagged with the runtime subclass.
        if (isInteractive()) {
            homeActivity?.logger?.log(this::class.java, message)
        }
    }

    companion object {
        @JvmStatic val EXTRA_SPACE = "EXTRA_SPACE"
        @JvmStatic val ARG_SPACE = "ARG_SPACE"
    }
}

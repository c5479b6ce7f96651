/*
 * Base activity that injects its own dependencies through Dagger, logs the create, start and
 * resume lifecycle callbacks through the injected logger, and hands the fragment injector to child
 * fragments. Subclasses turn logging off by overriding isLoggingEnabled and must report their
 * current fragment.
 */
package com.priririx.liberty.ui.common.activities

import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.routers.Router
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class AbstractActivity<U : Router> : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    protected lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var logger: Logger

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    val handler = Handler()

    private fun log(msg: String) {
        if (isLoggingEnabled()) {
            logger.log(javaClass, msg)
        }
    }

    protected open fun isLoggingEnabled(): Boolean = true

    abstract fun getCurrentFragment(): Fragment?

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Switches the window surface to 16-bit RGB without an alpha channel.
        window.setFormat(PixelFormat.RGB_565)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that fragments restored during super.onCreate
        // can already be injected, and so that logger is set before log uses it.
        AndroidInjection.inject(this)

        log("onCreate()")
        super.onCreate(savedInstanceState)

    }

    @CallSuper
    override fun onResume() {
        log("onResume()")
        super.onResume()

    }

    @CallSuper
    override fun onStart() {
        log("onStart()")
        super.onStart()

    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }
}

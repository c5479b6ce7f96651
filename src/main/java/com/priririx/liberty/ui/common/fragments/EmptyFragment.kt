/*
 * Minimal coroutine fragment that inflates the empty layout, discards log messages and uses its
 * activity as context.
 */
package com.priririx.liberty.ui.common.fragments

import android.content.Context
import android.os.Handler
import com.priririx.liberty.R

class EmptyFragment : CoroutineFragment() {

    override val handler: Handler
        get() = Handler()

    override fun getLayoutRes(): Int
        = R.layout.fragment_empty

    override fun log(message: String) {
        // No-op
    }

    override fun requireActivityContext(): Context = requireActivity()
}

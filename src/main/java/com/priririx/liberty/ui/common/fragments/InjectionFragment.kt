/*
 * Base for fragments that get Dagger injection in onAttach, after the superclass attach runs.
 */
package com.priririx.liberty.ui.common.fragments

import android.content.Context
import dagger.android.support.AndroidSupportInjection

abstract class InjectionFragment : CoroutineFragment() {

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }
}

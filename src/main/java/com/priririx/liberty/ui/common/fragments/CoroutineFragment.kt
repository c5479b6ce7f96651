/*
 * Gives fragments a main-dispatcher coroutine scope whose Job lives from onCreate to onDestroy, so
 * anything launched in between is cancelled on destroy.
 */
package com.priririx.liberty.ui.common.fragments

import android.os.Bundle

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class CoroutineFragment : AbstractFragment(), CoroutineScope {

    /**
     * Throws while job is still uninitialized, that is, before onCreate.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}

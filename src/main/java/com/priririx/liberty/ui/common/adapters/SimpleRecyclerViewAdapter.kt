/*
 * Declares a deprecated abstract generic adapter that only passes its context, listener and
 * clickable flag to AbstractRecyclerViewAdapter.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter

@Deprecated(message = "Stop using")
abstract class SimpleRecyclerViewAdapter<T>(
  context: Context,
  listener: AbstractRecyclerViewAdapter.Listener<T>,
  isClickable: Boolean = true)
  : AbstractRecyclerViewAdapter<T>(context, listener, isClickable)

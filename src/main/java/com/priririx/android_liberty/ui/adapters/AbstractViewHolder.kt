/*
 * Base view holder that keeps an optional marker listener through a weak reference. Subclasses
 * override bind, calling super, and read the listener through getListener, which may return null.
 */
package com.priririx.android_liberty.ui.adapters

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import java.lang.ref.WeakReference

abstract class AbstractViewHolder<T>(itemView: View, listener: Listener?) : RecyclerView.ViewHolder(itemView) {
    interface Listener

    private val listener = WeakReference(listener)

    @CallSuper
    open fun bind(item: T) {}

    protected open fun getListener(): Listener? {
        return listener.get()
    }
}

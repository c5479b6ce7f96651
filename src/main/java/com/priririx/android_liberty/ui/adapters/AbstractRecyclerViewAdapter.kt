/*
 * Base RecyclerView adapter that owns a list of items, keeps it sorted when a subclass supplies a
 * comparator, and wires each bound row to a click callback. The context and listener are held
 * weakly, so callbacks stop once the listener is collected. Each mutation notifies RecyclerView
 * only after a main-thread check.
 */
package com.priririx.android_liberty.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.ThreadUtil
import java.lang.ref.WeakReference
import java.util.Comparator

abstract class AbstractRecyclerViewAdapter<T>(context: Context, listener: Listener<T>, private val isClickable: Boolean = true) : RecyclerView.Adapter<AbstractViewHolder<T>>(), AbstractViewHolder.Listener, RecyclerViewAdapter<T> {

    interface Listener<T> : AbstractViewHolder.Listener {
        fun onItemClicked(item: T)
    }

    private val context = WeakReference<Context>(context)
    private val listener = WeakReference<Listener<T>>(listener)
    private val items = ArrayList<T>()

    /**
     * Returns null instead of throwing for any out-of-range position.
     */
    protected fun getItem(position: Int): T?
            = if (position < 0 || items.size <= position) null else items[position]

    fun getItems() : ArrayList<T>
            = items

    @Synchronized
    override fun addAll(items: List<T>) {
        // Each item goes through addItem, so it is sorted in and notified one at a time while this
        // method holds the lock.
        items.forEach {
            addItem(it)
        }
    }

    override fun addItem(item: T) {
        val added = items.add(item)
        if (added) {
            getComparator()?.let {
                items.sortWith(it)
            }
            ThreadUtil.crashIfNotOnMainThread()
            // The position is looked up after sorting. For example, adding 5 to [1, 7] with a
            // natural-order comparator notifies index 1.
            notifyItemInserted(items.indexOf(item))
        }
    }

    protected open fun getComparator(): Comparator<T>? = null

    @Synchronized
    override fun clear() {
        items.clear()
        ThreadUtil.crashIfNotOnMainThread()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    protected open fun getListener()
            = listener.get()

    fun isEmpty()
            = items.isEmpty()

    open fun isItemClickable(item: T) = true

    override fun onBindViewHolder(holder: AbstractViewHolder<T>, position: Int) {
        getItem(position)?.let { item ->
            holder.bind(item)
            if (isClickable && isItemClickable(item)) {
                holder.itemView.let { DelayedClickListener(it, View.OnClickListener { getListener()?.onItemClicked(item) }) }
            } else {
                // Rows that fail either check are also made unfocusable, so they take no clicks
                // and no focus.
                holder.itemView.isClickable = false
                holder.itemView.isFocusable = false
            }
        }
    }

    @Synchronized
    override fun removeItem(index: Int) {
        // Out-of-range indexes are ignored. A removal triggers a full refresh rather than a
        // positional notification.
        if (index < 0 || index >= items.size) return
        val item = items.removeAt(index)

        if (item != null) {
            ThreadUtil.crashIfNotOnMainThread()
            notifyDataSetChanged()
        }
    }

    @Synchronized
    override fun removeItem(item: T) {
        if (items.indexOf(item) == -1) return

        val removed = items.remove(item)
        if (removed) {
            ThreadUtil.crashIfNotOnMainThread()
            notifyDataSetChanged()
        }
    }
}

/*
 * Holds the active sources shown in a RecyclerView, sorted by service name and kept unique by tile
 * id. Suspending add, remove and bulk-set methods change the SortedList while holding one mutex.
 * The SortedListAdapterCallback passes the resulting insert, remove and move events on to the
 * adapter. Bulk updates run on the main dispatcher and pause between steps so that row animations
 * play one after another. Clicks on a bound row go to a listener that is held only weakly.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.util.SortedListAdapterCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.ui.common.adapters.viewholders.ActiveSourcesViewHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ActiveSourcesAdapter(
        val context: Context,
        listener: Listener
) : RecyclerView.Adapter<ActiveSourcesViewHolder>() {

    interface Listener {
        fun onItemClicked(item: Data)
    }

    /**
     * Because equals compares tile ids only, the callback's areContentsTheSame also treats any two
     * items with the same tile id as unchanged, even when service or spaces differ.
     */
    data class Data(
            val tileId: String,
            val service: String,
            val spaces: String
    )
    {
        // Items are identified by their tile id only
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (tileId != other.tileId) return false

            return true
        }

        override fun hashCode(): Int {
            return tileId.hashCode()
        }
    }

    private val mutex = Mutex()
    private val spaces = SortedList<Data>(Data::class.java, Callback())
    /**
     * The adapter does not keep the listener alive, and clicks are ignored once the listener has
     * been collected.
     */
    private val listener = WeakReference(listener)
    private val sortMethod = Comparator<Data> { t1, t2 -> t1.service.compareTo(t2.service) }

    protected fun getSpaces(): SortedList<Data> = spaces

    private inner class Callback : SortedListAdapterCallback<Data>(this@ActiveSourcesAdapter) {

        override fun areItemsTheSame(item1: Data?, item2: Data?): Boolean {
            return item1 == item2
        }

        override fun compare(o1: Data, o2: Data): Int {
            return sortMethod.compare(o1, o2)
        }

        override fun areContentsTheSame(oldItem: Data?, newItem: Data?): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Ignores the call if any argument is empty. An existing tile id is updated in place, and
     * updateItemAt may move it to keep the service-name order. An unknown tile id is inserted in
     * sorted order.
     */
    internal suspend fun addActiveSourceInternal(tileId: String, name: String, space: String) {
        if (tileId.isEmpty()) return
        if (name.isEmpty()) return
        if (space.isEmpty()) return

        mutex.withLock {
            val data = Data(tileId, name, space)
            for (i in 0 until spaces.size()) {
                if (spaces[i].tileId == tileId) {
                    spaces.updateItemAt(i, data)
                    // An explicit change notice is needed because areContentsTheSame reports no
                    // change for the same tile id, so updateItemAt alone would not rebind the row.
                    notifyItemChanged(spaces.indexOf(data))
                    return
                }
            }
            spaces.add(data)
        }
    }

    suspend fun addActiveSource(tileId: String, name: String, space: String) {
        addActiveSourceInternal(tileId, name, space)
    }

    /**
     * Removes the first item with this tile id. An unknown tile id leaves the list as it is.
     */
    internal suspend fun removeSourceWithTileIdInternal(tileId: String) {
        mutex.withLock {
            for (i in 0 until spaces.size()) {
                if (spaces[i].tileId == tileId) {
                    spaces.removeItemAt(i)
                    return
                }
            }
        }
    }

    suspend fun removeSourceWithTileId(tileId: String) {
        removeSourceWithTileIdInternal(tileId)

    }

    /**
     * The map is keyed by tile id and holds the pair (service, spaces). The list ends up holding
     * exactly the keys of the map.
     */
    internal suspend fun setSourcesInternal(sources: HashMap<String, Pair<String, String>>) {
        withContext(Dispatchers.Main) {
            mutex.withLock {
                // Stale items are collected first and removed afterwards, so indices do not shift
                // during the scan.
                val toRemove = arrayListOf<Data>()
                for (i in 0 until spaces.size()) {
                    if (!sources.containsKey(spaces[i].tileId)) {
                        toRemove.add(spaces[i])
                    }
                }

                for (item in toRemove) {
                    spaces.remove(item)
                    // The delay suspends while the mutex is still held, so other callers wait. For
                    // example, three stale items keep the lock for about 1050 ms before any update
                    // starts.
                    delay(350L)
                }

                for (source in sources) {
                    var handled = false

                    for (i in 0 until spaces.size()) {
                        if (spaces[i].tileId == source.key) {
                            // updateItemAt may move the item when its service name changes, so the
                            // new index is looked up for notifyItemChanged.
                            val data = Data(source.key, source.value.first, source.value.second)
                            spaces.updateItemAt(i, data)
                            notifyItemChanged(spaces.indexOf(data))
                            handled = true
                            break
                        }
                    }

                    if (!handled) {
                        spaces.add(Data(source.key, source.value.first, source.value.second))
                        // Each new row adds a 50 ms pause, so ten new sources add about 500 ms.
                        delay(50L)
                    }
                }
            }
        }
    }

    suspend fun setSources(sources: HashMap<String, Pair<String, String>>) {
        setSourcesInternal(sources)

    }

    fun clear() {
        spaces.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ActiveSourcesViewHolder, index: Int) {
        spaces[index]?.let { data ->
            viewHolder.bind(data)

            // Each bind installs a new listener that captures the data currently at this position,
            // so a recycled view reports its newest item.
            DelayedClickListener(viewHolder.itemView, View.OnClickListener {
                listener.get()?.onItemClicked(data)
            })
        }
    }

    override fun getItemCount(): Int = spaces.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveSourcesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ActiveSourcesViewHolder(inflater, parent)
    }
}

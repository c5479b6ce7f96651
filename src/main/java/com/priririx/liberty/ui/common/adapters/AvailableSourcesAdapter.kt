/*
 * Shows sources in a RecyclerView, kept in a SortedList ordered by space name and then by name,
 * and passes taps to a weakly held listener. setSources compares a map keyed by tile id against
 * the list on the main thread while holding a mutex. It first removes entries missing from the
 * map, then updates entries that match and adds new ones, pausing between steps so each change
 * animates. The SortedList callback forwards these changes to the adapter.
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
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.ui.common.adapters.viewholders.AvailableSourcesViewHolder
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AvailableSourcesAdapter(val context: Context, listener: Listener) : RecyclerView.Adapter<AvailableSourcesViewHolder>() {

    protected val spaces = SortedList<AvailableSourcesAdapter.Data>(Data::class.java, Callback())
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, taps are
     * ignored.
     */
    val listener: WeakReference<Listener> = WeakReference(listener)
    /**
     * The delays suspend in the middle of an update, so this lock stops two setSources calls from
     * interleaving their changes to the list.
     */
    private val mutex = Mutex()
    fun clear() {
        spaces.clear()
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemClicked(item: Data)
    }

    /**
     * Equality and hash use only tileId, so items with the same tile id but a different name or
     * space compare equal.
     */
    data class Data(val tileId: String, val name: String, val spaceName: SpaceName) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as Data
            return tileId == other.tileId
        }

        override fun hashCode(): Int {
            return tileId.hashCode()
        }
    }

    inner class Callback : SortedListAdapterCallback<Data>(this@AvailableSourcesAdapter) {
        override fun areItemsTheSame(p0: Data, p1: Data): Boolean {
            return p0 == p1
        }

        override fun areContentsTheSame(p0: Data, p1: Data): Boolean {
            return p0 == p1
        }

        override fun compare(p0: Data, p1: Data): Int {
            return sortMethod.compare(p0, p1)
        }
    }

    /**
     * Orders by spaceName.value, then by name. For example, two items in the same space named "A"
     * and "B" sort as A, B. compare runs only once items exist, which is after construction.
     */
    private val sortMethod = java.util.Comparator<Data> { o1, o2 ->

        val v = o1.spaceName.value.compareTo(o2.spaceName.value)
        if (v != 0) return@Comparator v

        o1.name.compareTo(o2.name)
    }

    override fun onBindViewHolder(viewHolder: AvailableSourcesViewHolder, index: Int) {

        val data = spaces[index] ?: return

        viewHolder.bind(data)
        // A new listener is attached on each bind, so a reused view reports the item it currently
        // shows.
        DelayedClickListener(viewHolder.itemView, View.OnClickListener {
            listener.get()?.onItemClicked(data)
        })
    }

    override fun getItemCount(): Int {
        return spaces.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableSourcesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AvailableSourcesViewHolder(inflater, parent)
    }

    suspend fun setSources(sources: HashMap<String, Pair<String, SpaceName>>) {
        setSourcesInternal(sources)
    }

    /**
     * SortedList and adapter notifications must run on the UI thread.
     */
    private suspend fun setSourcesInternal(sources: HashMap<String, Pair<String, SpaceName>>) = withContext(Dispatchers.Main) {

        mutex.withLock {
            // find the ones we need to remove
            val toRemove = ArrayList<Data>()

            (0 until spaces.size()).forEach { i ->
                if (!sources.containsKey(spaces[i].tileId)) toRemove.add(spaces[i])
            }

            // remove them
            for (r in toRemove) {
                spaces.remove(r)
                // Waits 350 ms after each removal so the removals animate one at a time.
                delay(350)
            }

            // update the existing ones and add the new ones

            for (source in sources) {

                var update = false
                for (i in 0 until spaces.size()) {
                    if (spaces[i].tileId == source.key) {
                        val updated = Data(source.key, source.value.first, source.value.second)
                        // Because equality uses only tileId, the callback treats the contents as
                        // unchanged and sends no change event. The explicit notify below forces a
                        // rebind. The item may also move if its sort key changed, so indexOf finds
                        // its new position.
                        spaces.updateItemAt(i, updated)
                        notifyItemChanged(spaces.indexOf(updated))
                        update = true
                        break
                    }
                }

                if (!update) {
                    spaces.add(Data(source.key, source.value.first, source.value.second))
                    delay(50)
                }
            }
        }
    }
}

/*
 * Presents a sorted list of spaces, each with a primary node, an optional volume and a scale, as
 * RecyclerView rows whose view holders report user actions back through this adapter to a weakly
 * held listener. Callers feed it through three suspend methods: setSpaces rebuilds the list,
 * setVolume updates one node's row and scaleVolumes applies one scale to all rows. All three take
 * the same mutex, so a rebuild can't clear the list while another update is walking it by index.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.util.SortedListAdapterCallback
import android.view.LayoutInflater
import android.view.ViewGroup
import com.priririx.liberty.ui.common.adapters.viewholders.MasterVolumeViewHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MasterVolumeAdapter(
    val context: Context,
    listener: Listener
) : RecyclerView.Adapter<MasterVolumeViewHolder>(), MasterVolumeViewHolder.Listener {

    /**
     * Held weakly so the adapter doesn't keep the listener alive; once the listener is collected,
     * row callbacks are dropped.
     */
    private val listener = WeakReference(listener)

    /**
     * Equality and hash use only space, so two entries with the same space count as the same row
     * whatever their node, volume or scale.
     */
    data class Data(
        val primaryNodeId: String,
        val space: String,
        var volume: Int? = null,
        var isInFlight: Boolean = false,
        var scale: Float = -1f
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (space != other.space) return false

            return true
        }

        override fun hashCode(): Int {
            return space.hashCode()
        }
    }

    interface Listener {
        fun onVolumeChanged(volume: Int, item: Data)
        fun onPullSource(item: Data)
        fun onStopSource(item: Data)
    }

    /**
     * Sorts by space through sortMethod; since both item checks use Data equality, SortedList
     * treats an added entry whose space is already present as a replacement, not a second row.
     */
    inner class Callback : SortedListAdapterCallback<Data>(this) {

        override fun compare(item1: Data?, item2: Data?): Int {
            return sortMethod.compare(item1!!, item2!!)
        }

        override fun areItemsTheSame(item1: Data?, item2: Data?): Boolean {
            return item1 == item2
        }

        override fun areContentsTheSame(oldItem: Data?, newItem: Data?): Boolean {
            return oldItem == newItem
        }
    }

    private val spaces = SortedList(Data::class.java, Callback())

    private val sortMethod = Comparator<Data> { left, right -> left.space.compareTo(right.space) }
    private val mutex = Mutex()

    override fun getItemCount(): Int {
        return spaces.size()
    }

    override fun onBindViewHolder(viewHolder: MasterVolumeViewHolder, index: Int) {
        val data = spaces[index]
        data?.apply {
            viewHolder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MasterVolumeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MasterVolumeViewHolder(layoutInflater, parent, this)
    }

    override fun onVolumeChanged(volume: Int, item: Data) {
        listener.get()?.onVolumeChanged(volume, item)
    }

    override fun onPullSource(item: Data) {
        listener.get()?.onPullSource(item)
    }

    override fun onStopSource(item: Data) {
        listener.get()?.onStopSource(item)
    }

    /**
     * Finds the first row whose primaryNodeId matches and rebinds it only if needed; a node with
     * no row is ignored.
     */
    private suspend fun setVolumeInternal(primaryNodeId: String, volume: Int?) {
        mutex.withLock {
            for (idx in 0 until spaces.size()) {
                val item = spaces[idx]
                if (item?.primaryNodeId == primaryNodeId) {
                    // Update unless the volume is unchanged and no change is in flight
                    if (item.volume != volume || item.isInFlight) {
                        item.volume = volume
                        item.isInFlight = false
                        notifyItemChanged(idx)
                    }
                    // Only the first matching row is updated, even if several rows share the node.
                    break
                }
            }
        }
    }

    suspend fun setVolume(nodeId: String, volume: Int?) {
        setVolumeInternal(nodeId, volume)
    }

    /**
     * Every entry starts with isInFlight false and scale -1, so a scale set earlier by
     * scaleVolumes is lost until it is applied again.
     */
    private suspend fun setSpacesInternal(spaces: List<Triple<String, String, Int?>>) {
        mutex.withLock {
            this.spaces.clear()
            spaces.forEach {
                this.spaces.add(Data(it.first, it.second, it.third))
            }
        }
    }

    suspend fun setSpaces(spaces: List<Triple<String, String, Int?>>) {
        setSpacesInternal(spaces)
    }

    private suspend fun scaleVolumesInternal(scale: Float) {
        mutex.withLock {
            for (idx in 0 until spaces.size()) {
                val space = spaces[idx]!!
                space.scale = scale
                notifyItemChanged(idx)
            }
        }
    }

    suspend fun scaleVolumes(ratio: Float) {
        scaleVolumesInternal(ratio)
    }
}

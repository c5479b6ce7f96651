/*
 * Keeps a name-sorted list of node entries for a RecyclerView and turns list changes into adapter
 * notifications through the inner Callback. The addNode and duo channel setters switch to the main
 * dispatcher and hold one mutex, so changes to the list are serialized there. Binding attaches a
 * click handler that reports the bound entry to the weakly held listener.
 */
package com.priririx.liberty.ui.common.adapters

import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.util.SortedListAdapterCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.models.Node
import com.priririx.liberty.ui.common.adapters.viewholders.NodesViewHolder

import java.lang.ref.WeakReference
import java.util.Comparator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NodesAdapter(listener: Listener) : RecyclerView.Adapter<NodesViewHolder>() {

    interface Listener {
        fun onItemClicked(item: Data)
    }

    /**
     * Equality and hash use name, nodeId and type only, so two entries that differ only in
     * isPrimary count as equal.
     */
    open class Data(val name: String, val nodeId: String, val type: String, val isPrimary: Boolean) {

        val isAudio: Boolean
            get() = Node.isTypeAudio(type)

        val isBass: Boolean
            get() = Node.isTypeBass(type)

        val isBar: Boolean
            get() = Node.isTypeBar(type)

        val isWedge: Boolean
            get() = Node.isTypeWedge(type)

        val isDuo: Boolean
            get() = Node.isTypeDuo(type)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (name != other.name) return false
            if (nodeId != other.nodeId) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + nodeId.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }
    }

    /**
     * The type is always Node.TYPE_ST1. The mutable hasLeft and hasRight flags are not part of
     * equality.
     */
    class DuoData(name: String, nodeId: String, isPrimary: Boolean, var hasLeft: Boolean = false, var hasRight: Boolean = false) : Data(name, nodeId, Node.TYPE_ST1, isPrimary)

    private val mutex = Mutex()

    /**
     * Every add or update is passed to Callback, which places it with sortMethod and notifies this
     * adapter.
     */
    protected val nodes = SortedList(Data::class.java, Callback())

    /**
     * Uses case-sensitive String.compareTo, so "Zed" sorts before "alpha" because uppercase
     * letters come before lowercase ones.
     */
    private val sortMethod = Comparator<Data> { o1, o2 ->
        o1.name.compareTo(o2.name)
    }

    /**
     * If the listener is garbage collected, clicks are ignored.
     */
    internal val listener: WeakReference<NodesAdapter.Listener> = WeakReference(listener)

    /**
     * The return@withContext exits early while the lock is held. withLock still releases the mutex
     * on that exit.
     */
    internal suspend fun addNodeInternal(node: Node) {
        withContext(Dispatchers.Main) {
            mutex.withLock {
                for (i in 0 until nodes.size()) {
                    val data = nodes[i]
                    // Skips a node whose nodeId is already listed.
                    if (data.nodeId == node.nodeId) {
                        return@withContext
                    }
                    // Keeps at most one DuoData. A second duo node is dropped even if its nodeId
                    // is new.
                    if (node.isDuo() && data is DuoData) {
                        return@withContext
                    }
                }
                if (node.isDuo()) {
                    nodes.add(DuoData(node.name, node.nodeId, node.isPrimary()))
                } else {
                    nodes.add(Data(node.name, node.nodeId, node.type, node.isPrimary()))
                }
            }
        }
    }

    suspend fun addNode(node: Node) = addNodeInternal(node)

    override fun getItemCount(): Int {
        return nodes.size()
    }

    override fun onBindViewHolder(viewHolder: NodesViewHolder, position: Int) {
        nodes[position]?.let { data ->
            viewHolder.bind(data)
            DelayedClickListener(viewHolder.itemView, View.OnClickListener {
                // The lambda captures data at bind time, so a recycled holder reports whatever
                // entry it was last bound to.
                listener.get()?.onItemClicked(data)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodesViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return NodesViewHolder(layoutInflater, parent)
    }

    /**
     * Sets the flag on every DuoData in the list. addNode allows at most one.
     */
    suspend fun setDuoLeftChannel(hasLeft: Boolean) {
        withContext(Dispatchers.Main) {
            mutex.withLock {
                for (i in 0 until nodes.size()) {
                    val data = nodes[i]
                    if (data is DuoData) {
                        data.hasLeft = hasLeft
                        // The same object is passed back to the list, so the comparison sees equal
                        // old and new values.
                        nodes.updateItemAt(i, data)
                    }
                }
            }
        }
    }

    suspend fun setDuoRightChannel(hasRight: Boolean) {
        withContext(Dispatchers.Main) {
            mutex.withLock {
                for (i in 0 until nodes.size()) {
                    val data = nodes[i]
                    if (data is DuoData) {
                        data.hasRight = hasRight
                        nodes.updateItemAt(i, data)
                    }
                }
            }
        }
    }

    inner class Callback : SortedListAdapterCallback<Data>(this@NodesAdapter) {
        override fun areContentsTheSame(oldItem: Data, newItem: Data): Boolean {
            return oldItem == newItem
        }

        /**
         * Full equality is used here, so an entry with the same nodeId but a different name counts
         * as a different item.
         */
        override fun areItemsTheSame(item1: Data, item2: Data): Boolean {
            return item1 == item2
        }

        override fun compare(item1: Data, item2: Data): Int {
            return sortMethod.compare(item1, item2)
        }

    }
}

/*
 * Keeps a RecyclerView list of Bluetooth MAC address rows, each either a current filter or an
 * available one carrying a node id. Rows are identified by MAC address alone, so adding an address
 * already shown replaces that row instead of adding another. Mutations started from coroutines are
 * serialized through one mutex, and button taps from the view holder are forwarded to the
 * adapter's Listener.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.ui.common.adapters.viewholders.BLEMacAddressViewHolder

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BLEMacAddressAdapter(context: Context, listener: Listener) :
    SimpleRecyclerViewAdapter<BLEMacAddressAdapter.Data>(context, listener), BLEMacAddressViewHolder.Listener {
    /**
     * kotlinx Mutex is not reentrant, so code holding this lock must not call another method here
     * that takes it.
     */
    private val mutex = Mutex()

    suspend fun addAvailableFilter(name: String, nodeId: String, macAddress: String) {
        mutex.withLock {
            addItem(AvailableData(name, macAddress, nodeId))
        }
    }

    suspend fun addCurrentFilter(name: String, macAddress: String) {
        mutex.withLock {
            addItem(Data(name, macAddress))
        }
    }

    /**
     * Because Data equality is by MAC address only, a current filter added for an address shown as
     * available replaces that row in place.
     */
    override fun addItem(item: Data) {
        val indexOf = getItems().indexOf(item)
        if (indexOf == -1) {
            getItems().add(item)
            notifyItemInserted(getItems().size - 1)
        } else {
            getItems()[indexOf] = item
            notifyItemChanged(indexOf)
        }
    }

    override fun getListener(): Listener?
        = super.getListener() as Listener

    /**
     * Rows respond only through the add and remove buttons forwarded by the view holder.
     */
    override fun isItemClickable(item: Data): Boolean {
        return false
    }

    override fun onAddClick(data: Data) {
        getListener()?.onAddClick(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BLEMacAddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BLEMacAddressViewHolder(
            inflater,
            parent,
            this
        )
    }

    override fun onRemoveClick(data: Data) {
        getListener()?.onRemoveClick(data)
    }

    suspend fun removeAvailableFilterWithBTAddress(btMacAddress: String) {
        mutex.withLock {
            // Only the first row with this address is removed, whether it is current or available.
            val indexedValue = getItems().withIndex().firstOrNull { it.value.macAddress == btMacAddress }
            indexedValue?.let {
                getItems().remove(it.value)
                notifyItemRemoved(it.index)
            }
        }
    }

    /**
     * Example: rows mac1 and mac2 with filters mac2 and mac3 leave mac3 to add and queue mac1 for
     * removal.
     */
    suspend fun setCurrentFilters(filters: ArrayList<BLEFilter>) {
        // Items without a matching filter are removed once the remaining filters have been added
        val currentItemsToBeRemoved = ArrayList<Data>()
        mutex.withLock {
            getItems().forEach { item ->
                val first = filters.firstOrNull { filter -> filter.btMacAddress == item.macAddress }
                if (first != null) {
                    // Matched filters are removed from the caller's list, so the argument is
                    // changed.
                    filters.remove(first)
                } else {
                    currentItemsToBeRemoved.add(item)
                }
            }
        }

        // Runs after the lock is released because addCurrentFilter takes the same mutex.
        filters.forEach {
            addCurrentFilter(it.name, it.btMacAddress)
        }

        currentItemsToBeRemoved.forEach {
            removeItem(it)
        }
    }

    suspend fun removeAvailableFilters(filters: ArrayList<BLEFilter>) {
        filters.forEach {
            removeAvailableFilterWithBTAddress(it.btMacAddress)
        }
    }

    interface Listener : AbstractRecyclerViewAdapter.Listener<Data> {
        fun onAddClick(data: Data)
        fun onRemoveClick(data: Data)
    }

    /**
     * equals and hashCode use only macAddress, so name and subclass do not affect matching.
     */
    open class Data(val name: String, val macAddress: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (macAddress != other.macAddress) return false

            return true
        }

        override fun hashCode(): Int {
            return macAddress.hashCode()
        }
    }

    class AvailableData(name: String, macAddress: String, val nodeId: String) : Data(name, macAddress)
}

/*
 * Keeps a list with one row per speaker formation type and a count for each. Each show* call
 * switches to the main dispatcher and calls updateCount. Under its own mutex, updateCount either
 * changes the count of the existing row for that type and notifies that position, or adds a new
 * row through addItemInternal. Rows are matched by type alone, because Data equality ignores
 * count.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.ViewGroup

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.viewholders.DeviceTypeViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * An adapter for displaying device types.
 */
class DeviceTypeAdapter(context: Context, listener: AbstractRecyclerViewAdapter.Listener<Data>)
    : SimpleRecyclerViewAdapter<DeviceTypeAdapter.Data>(context, listener) {

    enum class Type(@StringRes val nameRes:Int, @DrawableRes val imageRes: Int) {
        Audio(R.string.formation_audio,R.drawable.audio),
        Duo(R.string.formation_duo,R.drawable.lst),
        Wedge(R.string.formation_wedge,R.drawable.wedge),
        Bar(R.string.formation_bar,R.drawable.bar),
        Bass(R.string.formation_bass,R.drawable.bass)
    }

    /**
     * Equality and hash use only type, so Data(Bass, 3) equals Data(Bass, 0), and indexOf finds a
     * row by its type whatever its count.
     */
    data class Data(val type: Type, var count: Int = 0) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            return type.hashCode()
        }
    }

    private val mutex: Mutex = Mutex()
    private val addMutex: Mutex = Mutex()

    internal suspend fun addItemInternal(data:Data) {
        withContext(Dispatchers.Main) {
            addMutex.withLock {
                // A result of -1 means no row has this type yet, so the data is appended;
                // otherwise the stored instance at that index is replaced and only that position
                // is redrawn.
                var idx = getItems().indexOf(data)
                if (idx == -1) {
                    super.addItem(data)
                } else {
                    getItems()[idx] = data
                    notifyItemChanged(idx)
                }
            }
        }
    }

    /**
     * Update the count for a type of formation.  If none exists it is created.
     * @param type the formation type
     * @param count the number of speakers
     */
    internal suspend fun updateCount(type:Type,count:Int) {
        // The whole scan-and-add runs under the lock, so two updates for the same type are
        // serialized and the second one finds the row the first one added.
        mutex.withLock {
            for ((idx,it) in getItems().withIndex()) {
                if (it.type == type) {
                    // An unchanged count returns without notifying, which skips a needless redraw.
                    if(it.count == count) {
                        return
                    }
                    // Mutates the stored Data in place; its hash stays valid because hashCode
                    // ignores count.
                    it.count = count
                    notifyItemChanged(idx)
                    return
                }
            }
            // Reached only when no row matched the type; addItemInternal checks again under
            // addMutex before appending.
            this.addItemInternal(Data(type,count))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DeviceTypeViewHolder(inflater,parent, this)
    }

    /**
     * Runs updateCount on the main dispatcher, so list edits and notify calls happen on the main
     * thread.
     */
    suspend fun showAudio(count:Int) {
        withContext(Dispatchers.Main) {
            this@DeviceTypeAdapter.updateCount(Type.Audio,count)
        }
    }

    suspend fun showDuo(count:Int) {
        withContext(Dispatchers.Main) {
            this@DeviceTypeAdapter.updateCount(Type.Duo,count)
        }
    }

    suspend fun showWedge(count:Int) {
        withContext(Dispatchers.Main) {
            this@DeviceTypeAdapter.updateCount(Type.Wedge,count)
        }
    }

    suspend fun showBar(count:Int) {
        withContext(Dispatchers.Main) {
            this@DeviceTypeAdapter.updateCount(Type.Bar,count)
        }
    }

    suspend fun showBass(count:Int) {
        withContext(Dispatchers.Main) {
            this@DeviceTypeAdapter.updateCount(Type.Bass,count)
        }
    }
}

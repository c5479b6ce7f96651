/*
 * Keeps a RecyclerView list of spaces sorted so that spaces whose audio tile is playing come first
 * and the rest follow by space name. A SortedList wired to the adapter through Callback handles
 * both the ordering and the insert and remove notifications. Callers change the list only through
 * suspend functions, and each takes one shared Mutex, so adds, removals, flag updates and clears
 * run one at a time against the same SortedList. Most of them switch to the main dispatcher first.
 * Each row's Data holds per-space flags that the setters change in place before notifying the
 * affected row, and clicks on a bound row go to a weakly held Listener.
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
import com.priririx.android_liberty.utils.ThreadUtil
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.ui.common.adapters.viewholders.SpacesViewHolder
import java.lang.ref.WeakReference
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SpacesAdapter(
    val context: Context,
    listener: Listener
) : RecyclerView.Adapter<SpacesViewHolder>() {
    /**
     * Held weakly so the adapter does not keep the listener alive; once it has been collected, row
     * clicks are dropped without effect.
     */
    internal val listener: WeakReference<Listener> = WeakReference(listener)
    /**
     * Insertions and removals made through this list reach the adapter as item notifications via
     * Callback, so the add and remove paths never call notify themselves.
     */
    protected val spaces: SortedList<Data> = SortedList(Data::class.java, Callback())

    /**
     * Serialises every change to spaces and activeSpace; kotlinx Mutex is not reentrant, so no
     * function here may call another locking function while holding it.
     */
    private val mutex = Mutex()

    inner class Callback: SortedListAdapterCallback<Data>(this@SpacesAdapter) {
        override fun compare(left: Data?, right: Data?): Int {
            return sortMethod.compare(left, right)
        }

        override fun areItemsTheSame(item1: Data?, item2: Data?): Boolean {
            // Data equality looks only at space, so two entries for the same space count as one
            // item with the same contents, whatever their flags hold.
            return item1 == item2
        }

        override fun areContentsTheSame(oldItem: Data?, newItem: Data?): Boolean {
            return oldItem == newItem
        }
    }

    interface Listener {
        fun onItemClicked(item: Data)
    }

    /**
     * One row of the list: the space plus mutable display flags that the setters below change in
     * place.
     */
    data class Data(
        val space: Space,
        var activeSpace: Boolean = false,
        var audioTileData: AudioTileData? = null,
        var isUpdating: Boolean = false,
        var isSelectable: Boolean = true,
        var wasLastAssignedSpace: Boolean = false,
        var numberOfDevicesInSpace: Double? = null
    ) {
        /**
         * Only space takes part in equality, which lets lookups and SortedList identify a row
         * regardless of its current flags.
         */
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

        override fun toString(): String {
            return "Data(space=$space, audioTileData=$audioTileData)"
        }
    }

    class AudioTileData(val service: String? = null, val isPlaying: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as AudioTileData
            if (service != other.service) return false
            if (isPlaying != other.isPlaying) return false
            return true
        }

        override fun hashCode(): Int {
            var result = service?.hashCode() ?: 0
            // Standard 31-multiplier combination, with a null service contributing 0.
            result = 31 * result + isPlaying.hashCode()
            return result
        }

        override fun toString(): String {
            return "AudioTileData(service=$service, isPlaying=$isPlaying)"
        }
    }

    /**
     * Remembered so that spaces added later get their activeSpace flag set against the current
     * selection.
     */
    private var activeSpace: SpaceName? = null

    internal suspend fun addSpaceInternal(space: Space) = withContext(Dispatchers.Main) {
        // Spaces with an empty name are never shown.
        if (space.spaceName.isEmpty()) return@withContext
        mutex.withLock {
            run search@{
                // A row with the same spaceId and the same name means there is nothing to do. With
                // a different name, the old row is removed so the renamed space is inserted again
                // at its new sorted position.
                spaces.forEachIndexed { _, datum ->
                    if (datum.space.spaceId == space.spaceId) {
                        if (datum.space.spaceName == space.spaceName) return@withContext
                        spaces.remove(datum)
                        return@search
                    }
                }
            }
            // For example, if activeSpace is Kitchen and a space named Kitchen arrives, its row
            // starts with activeSpace true.
            spaces.add(Data(space, space.spaceName == activeSpace))
        }
    }

    internal suspend fun removeSpaceInternal(space: Space) = withContext(Dispatchers.Main) {
        mutex.withLock {
            var d: Data? = null
            run search@{
                // Matches by full Space equality rather than by spaceId, unlike addSpaceInternal.
                spaces.forEachIndexed { _, spacesData ->
                    if (spacesData.space == space) {
                        d = spacesData
                        return@search
                    }
                }
            }
            // When nothing matched, the lock is released at once; after a removal, any call
            // waiting on the mutex starts about 800 ms later.
            d?.let {
                spaces.remove(it)
                // Keep holding the lock for a moment after the removal.
                delay(800)
            }
        }
    }

    private val sortMethod = Comparator<Data> { left, right ->
        if(left.audioTileData?.isPlaying == true) {
            if(right.audioTileData?.isPlaying == true) {
                left.space.spaceName.value.compareTo(right.space.spaceName.value)
            }
            else {
               -1
            }
        } else {
            if(right.audioTileData?.isPlaying == true) {
                1
            } else {
                left.space.spaceName.value.compareTo(right.space.spaceName.value)
            }
        }
    }

    override fun getItemCount(): Int = spaces.size()
    suspend fun addSpace(space: Space) = addSpaceInternal(space)
    suspend fun removeSpace(space: Space) = removeSpaceInternal(space)

    fun isEmpty(): Boolean {
        return spaces.size() == 0
    }

    suspend fun setSpaces(spaces: List<Space>) {
        // clear and each add take the lock separately, so other calls can run in between. Input
        // entries sharing a spaceId leave one row, which holds the name of the last such entry.
        clear()
        spaces.forEach { this.addSpaceInternal(it) }
    }

    suspend fun setActiveSpace(spaceName: SpaceName?) = withContext(Dispatchers.Main) {
        mutex.withLock {
            activeSpace = spaceName
            // Recomputes the flag for every row; a null entry ends the call early and skips the
            // refresh.
            spaces.forEachIndexed { _, data -> data?.let { it.activeSpace = activeSpace == it.space.spaceName } ?: return@withContext }
            notifyDataSetChanged()
        }
    }

    /**
     * Does not switch to the main dispatcher, so it must be called on the main thread, which
     * crashIfNotOnMainThread checks before notifying. It returns at the first matching row that is
     * already flagged and otherwise keeps scanning after a match.
     */
    suspend fun setLastAssignedSpace(spaceName: SpaceName) {
        mutex.withLock {
            for (index in 0 until spaces.size()) {
                // The loop range was fixed when the loop started; this re-check stops if the list
                // is now shorter.
                if (index >= spaces.size()) {
                    return
                }
                spaces[index]?.let {
                    if (it.space.spaceName == spaceName) {
                        if (it.wasLastAssignedSpace) {
                            return
                        }

                        it.wasLastAssignedSpace = true
                        ThreadUtil.crashIfNotOnMainThread()
                        notifyItemChanged(index)
                    }
                } ?: return
            }
        }
    }

    suspend fun setNumberOfDevices(spaceName: SpaceName, numberOfDevices: Double?) = withContext(Dispatchers.Main) {
        mutex.withLock {
            for (index in 0 until spaces.size()) {
                if (index >= spaces.size()) {
                    return@withContext
                }
                spaces[index]?.let {
                    if (it.space.spaceName == spaceName) {
                        // An unchanged count, null included, returns without a redraw.
                        if (it.numberOfDevicesInSpace == numberOfDevices) {
                            return@withContext
                        }

                        it.numberOfDevicesInSpace = numberOfDevices
                        ThreadUtil.crashIfNotOnMainThread()
                        notifyItemChanged(index)
                    }
                } ?: return@withContext
            }
        }
    }

    /**
     * Runs on the caller's dispatcher, so the main-thread check below applies to the caller.
     */
    suspend fun setSelectable(spaceName: SpaceName, selectable: Boolean) {
        mutex.withLock {
            for (index in 0 until spaces.size()) {
                if (index >= spaces.size()) {
                    return
                }
                spaces[index]?.let {
                    if (it.space.spaceName == spaceName) {
                        if (it.isSelectable == selectable) {
                            return
                        }

                        it.isSelectable = selectable
                        ThreadUtil.crashIfNotOnMainThread()
                        notifyItemChanged(index)
                    }
                } ?: return
            }
        }
    }

    /**
     * This will clear the SpacesAdapter and reset it to a blank state..
     */
    suspend fun clear() = mutex.withLock {
        // Runs on the caller's dispatcher; SortedList.clear reports the removals through Callback
        // before the full refresh.
        spaces.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: SpacesViewHolder, index: Int) {
        spaces[index]?.let { data ->
            viewHolder.bind(data)
            // A new listener is attached on every bind, so a recycled view always reports the Data
            // it currently shows.
            DelayedClickListener(viewHolder.itemView, View.OnClickListener {
                listener.get()?.onItemClicked(data)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpacesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SpacesViewHolder(inflater, parent)
    }

    /**
     * Only the first row with that name is updated.
     */
    suspend fun setAudioTileFor(spaceName: SpaceName, audioTileData: AudioTileData?) = withContext(Dispatchers.Main) {
        mutex.withLock {
            for(i in 0 until spaces.size()) {
                if(i < spaces.size()) {
                    spaces[i]?.let {
                        if (it.space.spaceName == spaceName) {
                            if (it.audioTileData == audioTileData) {
                                return@withContext
                            }

                            it.audioTileData = audioTileData
                            // updateItemAt is used instead of notifyItemChanged because the
                            // playing state is part of the sort key: starting playback on an idle
                            // Office row moves it ahead of all idle rows, and the adapter receives
                            // the move.
                            spaces.updateItemAt(i, it)
                            return@withContext
                        }
                    } ?: return@withContext
                } else {
                    return@withContext
                }
            }
        }
    }

    /**
     * Holds no main-thread check and relies on the withContext switch for its notify call.
     */
    suspend fun setUpdatingFor(spaceName: SpaceName, updating: Boolean) = withContext(Dispatchers.Main) {
        mutex.withLock {
            for (index in 0 until spaces.size()) {
                if (index >= spaces.size()) {
                    return@withContext
                }
                spaces[index]?.let {
                    if (it.space.spaceName == spaceName) {
                        if(it.isUpdating == updating) {
                            return@withContext
                        }
                        it.isUpdating = updating
                        notifyItemChanged(index)
                    }
                } ?: return@withContext
            }
        }
    }

}

/**
 * size() is read once when the range is built, so action must not shrink the list; get(index)
 * returns the stored item, so changes made in action affect the row itself.
 */
private inline fun <T> SortedList<T>.forEachIndexed(action: (index: Int, T) -> Unit) {
    for (index in 0 until size()) action(index, get(index))
}

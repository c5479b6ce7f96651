/*
 * Backs a RecyclerView list of devices kept sorted by name in a SortedList, whose Callback
 * forwards insertions and removals to the adapter's notify methods. Adds, removals and state
 * changes run as suspend calls under one Mutex, so those changes happen one at a time. Clicks
 * reach the Listener through a weak reference. SwipeHandler draws a red background behind a row
 * swiped left and leaves the swipe action to subclasses.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.support.v7.widget.util.SortedListAdapterCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.viewholders.PairBluetoothDevicesViewHolder

import java.lang.ref.WeakReference
import java.util.Comparator

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PairedBluetoothDevicesAdapter(
  val context: Context,
  listener: Listener) : RecyclerView.Adapter<PairBluetoothDevicesViewHolder>() {

  /**
   * Order comes from sortMethod through Callback.compare. sortMethod is declared after this field,
   * but it is only read when items are compared, which happens after construction.
   */
  private val items = SortedList<PairedBluetoothDevicesAdapter.Data>(PairedBluetoothDevicesAdapter.Data::class.java, Callback())
  /**
   * Held weakly so the adapter does not keep the listener alive; once the listener is collected,
   * clicks do nothing.
   */
  internal val listener = WeakReference(listener)
  private val sortMethod: Comparator<Data> = Comparator { t1, t2 -> t1.name.compareTo(t2.name) }

  private val mutex = Mutex()

  fun clear() {
    items.clear()
    notifyDataSetChanged()
  }

  override fun getItemCount() = items.size()
  fun isEmpty() = items.size() == 0

  override fun onBindViewHolder(holder: PairBluetoothDevicesViewHolder, position: Int) {
    items[position]?.let { data ->
      holder.bind(data)
      // The click callback captures the data bound here, so a recycled holder reports the item it
      // was last bound to.
      DelayedClickListener(holder.itemView, View.OnClickListener { listener.get()?.onItemClicked(data) })
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PairBluetoothDevicesViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return PairBluetoothDevicesViewHolder(inflater, parent)
  }

  suspend fun add(name: String) = addInternal(name)

  private suspend fun addInternal(name: String) {
    // Empty names are dropped before the lock is taken.
    if (name.isEmpty()) return
    mutex.withLock {
      // The address is a placeholder made unique by the current time
      items.add(Data(name, "mac" + System.currentTimeMillis(), R.drawable.phone))
    }
  }

  inner class Callback : SortedListAdapterCallback<PairedBluetoothDevicesAdapter.Data>(this@PairedBluetoothDevicesAdapter) {
    /**
     * Data equality compares only bleMacAddress, so both this check and the content check ignore
     * name and state. A state change therefore needs the explicit notifyItemChanged in
     * setListenening.
     */
    override fun areItemsTheSame(item1: PairedBluetoothDevicesAdapter.Data?, item2: PairedBluetoothDevicesAdapter.Data?) =
      item1 == item2

    override fun compare(item1: PairedBluetoothDevicesAdapter.Data?, item2: PairedBluetoothDevicesAdapter.Data?): Int {
      return sortMethod.compare(item1!!, item2!!)
    }

    override fun areContentsTheSame(oldItem: PairedBluetoothDevicesAdapter.Data?, newItem: PairedBluetoothDevicesAdapter.Data?) =
      oldItem == newItem
  }

  interface Listener {
    fun onItemClicked(item: Data)
  }

  suspend fun remove(position: Int) = removeInternal(position)

  private suspend fun removeInternal(position: Int) {
    mutex.withLock {
      // The item is removed first, and then the lock stays held for 800 ms. Any add, remove or
      // setListenening call waits until that pause ends.
      items[position]
        .apply { items.remove(this) }
        .also { delay(800) }
    }
  }

  // Marks the device with the given name as listening (state 1) and resets any other listening device
  suspend fun setListenening(name: String) = mutex.withLock {
    // Example: A has state 1 and the call names B. A goes to 0, B goes to 1, and each gets
    // notifyItemChanged. Items matching neither case map to null and are left unchanged.
    for (i in 0 until items.size()) {
      val data = items[i]
      when {
        (data.name == name) -> 1
        (data.state == 1) -> 0
        else -> null
      }?.also { data.state = it }?.let { notifyItemChanged(i) }
    }
  }

  data class Data(
    val name: String,
    val bleMacAddress: String,
    @DrawableRes val imageRes: Int,
    var state: Int = 0
  ) {
    /**
     * Only bleMacAddress counts, matching hashCode, so two entries with the same name but
     * different addresses are distinct.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as Data

      if (bleMacAddress != other.bleMacAddress) return false

      return true
    }

    override fun hashCode(): Int {
      return bleMacAddress.hashCode()
    }
  }

  /**
   * Allows no drag directions and only left swipes; subclasses provide onSwiped.
   */
  abstract class SwipeHandler(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val background = ColorDrawable()
    private val backgroundColor: Int = ContextCompat.getColor(context, R.color.accent_red)
    /**
     * CLEAR mode erases the pixels it covers to transparent.
     */
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR); }

    private fun clearCanvas(c: Canvas?, left: Float, top: Float, right: Float, bottom: Float) =
      c?.drawRect(left, top, right, bottom, clearPaint)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      // The item at adapter position 10 gets no movement flags and so cannot be swiped.
      return if (viewHolder.adapterPosition == 10) 0 else super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
      val itemView = viewHolder.itemView
      // When the row has settled back with no offset and no active swipe, the strip is erased
      // instead of painted.
      if (dX == 0f && !isCurrentlyActive) {
        clearCanvas(c, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
      } else {
        // Example: with right at 1080 and dX at -200, the background spans 880 to 1080, the area
        // uncovered as the row slides left.
        background.color = backgroundColor
        // Draw the red delete background
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)
      }

      // The superclass call applies the dX offset to the item view.
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Returning false rejects any move; drag is already disabled by the zero drag flags.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder) = false
  }
}

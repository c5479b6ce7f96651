/*
 * Keeps a list of input sources, each a string and drawable resource pair, filled with eight
 * defaults when the adapter is built. Data is a data class, so every duplicate check and lookup
 * compares both resource ids. New pairs can go in at the top, equal ones are refreshed in place,
 * and items can be removed by drawable.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.ViewGroup

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.viewholders.InputViewHolder

class InputAdapter(context: Context, listener: AbstractRecyclerViewAdapter.Listener<Data>)
    : SimpleRecyclerViewAdapter<InputAdapter.Data>(context, listener) {

    /**
     * Fills the list with the defaults as soon as the adapter exists.
     */
    init {
        this.resetList()
    }

    /**
     * Skips a pair already in the list, otherwise puts the new row first, at position 0.
     */
    fun addItem(@StringRes name: Int, @DrawableRes drawable: Int) {
        val data = Data(name, drawable)
        if (getItems().contains(data)) return
        getItems().add(0, data)
        notifyItemInserted(0)
    }

    /**
     * Because equality covers both ids, a found index holds an equal item, so only that row is
     * refreshed. A missing item goes to the base class.
     */
    @Synchronized
    override fun addItem(item: Data) {
        val index = getItems().indexOf(item)

        if (index == -1) {
            super.addItem(item)
            return
        }

        getItems()[index] = item
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return InputViewHolder(inflater, parent, this@InputAdapter)
    }

    /**
     * Removes only the first item with this drawable. The return right after removal stops the
     * loop from going on over the changed list. If nothing matches, the list is left as it is.
     */
    fun removeItemWithDrawable(@DrawableRes drawable: Int) {

        var index = 0
        getItems().forEach {
            if (it.image == drawable) {
                getItems().remove(it)
                notifyItemRemoved(index)
                return
            }

            index++
        }
    }

    /**
     * Clears the list, then adds the eight defaults in this order through addItem(Data).
     */
    fun resetList() {
        this.clear()
        this.addItem(Data(R.string.cd_player, R.drawable.cd_player))
        this.addItem(Data(R.string.digital_analogue_converter, R.drawable.dac))
        this.addItem(Data(R.string.digital_stream, R.drawable.digital_streamer))
        this.addItem(Data(R.string.media_server, R.drawable.media_server))
        this.addItem(Data(R.string.mobile_media_player, R.drawable.phone))
        this.addItem(Data(R.string.radio_tuner, R.drawable.radio_tuner))
        this.addItem(Data(R.string.tape_deck, R.drawable.tape_deck))
        this.addItem(Data(R.string.turntable, R.drawable.turntable))
    }

    /**
     * Both fields are resource ids, so equality and the duplicate checks go by resources, not by
     * text.
     */
    data class Data(@StringRes val input: Int, @DrawableRes val image: Int) {
        override fun toString() = "Data(input='$input', image=$image)"
    }
}

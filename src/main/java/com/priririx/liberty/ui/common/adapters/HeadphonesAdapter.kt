/*
 * Shows a list of Headphone items and relays their button clicks. Each HeadphonesViewHolder gets
 * this adapter as its listener, and the adapter forwards connect, pair and remove clicks to the
 * listener given to the constructor, cast to this adapter's own Listener type.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.liberty.models.Headphone
import com.priririx.liberty.ui.common.adapters.viewholders.HeadphonesViewHolder

class HeadphonesAdapter(context: Context, listener: Listener)
    : SimpleRecyclerViewAdapter<Headphone>(context, listener, false),
        HeadphonesViewHolder.Listener {

    /**
     * Casts the base class's listener back to Listener so the click callbacks can reach it. A null
     * listener gives null, and each forwarded click then does nothing.
     */
    protected val headphonesListener: Listener? get() = super.getListener()?.let { it as Listener }

    /**
     * Narrows the return type so callers get the headphone-specific listener.
     */
    override fun getListener() = this.headphonesListener

    override fun onConnectClicked(item: Headphone) {
        this.headphonesListener?.onConnectClicked(item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadphonesViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Passes the adapter, not the outer listener, so clicks pass through the forwarding
        // methods below.
        return HeadphonesViewHolder(inflater, parent, this@HeadphonesAdapter)
    }

    override fun onPairClicked(item: Headphone) {
        this.headphonesListener?.onPairClicked(item)
    }

    override fun onRemoveClicked(item: Headphone) {
        this.headphonesListener?.onRemoveClicked(item)
    }

    /**
     * Joins the generic item listener with the view holder's click callbacks.
     */
    interface Listener: AbstractRecyclerViewAdapter.Listener<Headphone>, HeadphonesViewHolder.Listener
}

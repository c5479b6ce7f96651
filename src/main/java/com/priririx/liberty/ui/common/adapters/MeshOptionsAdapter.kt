/*
 * Adapts a list of string mesh items for a RecyclerView using the shared abstract adapter, with
 * one view holder type whose remove action comes back to this adapter and is passed on to the
 * listener given at construction.
 */
package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.liberty.ui.common.adapters.viewholders.MeshOptionsViewHolder

class MeshOptionsAdapter(
    context: Context,
    listener: Listener
) : AbstractRecyclerViewAdapter<String>(context, listener, false), MeshOptionsViewHolder.Listener {

    interface Listener : AbstractRecyclerViewAdapter.Listener<String> {
        fun onRemoveMeshItem(meshItem: String)
    }

    /**
     * Casts the base listener to this adapter's own Listener so the removal callback can be
     * reached.
     */
    protected val typedListener: Listener? get() = super.getListener() as Listener

    override fun getListener(): AbstractRecyclerViewAdapter.Listener<String>? = typedListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<String> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MeshOptionsViewHolder(layoutInflater, parent, this)
    }

    override fun onRemoveMeshItem(meshItem: String) {
        typedListener?.onRemoveMeshItem(meshItem)
    }
}

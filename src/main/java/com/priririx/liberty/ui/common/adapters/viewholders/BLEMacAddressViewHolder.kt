/*
 * Binds one row_ble_mac_address row and routes its icon tap to the matching callback. bind decides
 * by the item's runtime type: an AvailableData item shows its node id and a plus icon wired to
 * onAddClick, while any other Data item hides the node id and shows a minus icon wired to
 * onRemoveClick. The listener passed at construction goes to AbstractViewHolder and is read back
 * through typedListener, which casts it to this holder's Listener.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.BLEMacAddressAdapter

class BLEMacAddressViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: Listener) : AbstractViewHolder<BLEMacAddressAdapter.Data>(
        inflater.inflate(R.layout.row_ble_mac_address, parent, false),
        listener
) {

    private val nameTV: TextView = itemView.findViewById(R.id.row_ble_mac_address_name)
    private val nodeIdTV: TextView = itemView.findViewById(R.id.row_ble_mac_address_node_id)
    private val addressTV: TextView = itemView.findViewById(R.id.row_ble_mac_address_address)
    private val addIV: ImageView = itemView.findViewById(R.id.row_ble_mac_address_add)

    override fun bind(item: BLEMacAddressAdapter.Data) {

        super.bind(item)

        nameTV.setText(item.name)
        addressTV.setText(item.macAddress)

        // Each branch sets the node id visibility, the icon and the click action, so a holder
        // reused for the other kind of item keeps none of the previous item's state.
        if (item is BLEMacAddressAdapter.AvailableData) {

            nodeIdTV.setText(item.nodeId)

            DelayedClickListener(addIV, listener = View.OnClickListener {

                typedListener?.onAddClick(item)
            })

            nodeIdTV.visibility = View.VISIBLE
            addIV.setImageResource(R.drawable.surface_plus)

        } else {

            nodeIdTV.visibility = View.GONE
            addIV.setImageResource(R.drawable.surface_minus)

            DelayedClickListener(addIV, listener = View.OnClickListener {

                typedListener?.onRemoveClick(item)
            })
        }
    }

    /**
     * Narrows the returned type to this holder's Listener by going through the cast in
     * typedListener.
     */
    override fun getListener(): Listener? {
        return typedListener
    }

    // Listener cast to this holder's own interface
    protected val typedListener: Listener?
        get() = super.getListener() as Listener

    interface Listener : AbstractViewHolder.Listener {

        fun onAddClick(data: BLEMacAddressAdapter.Data)

        fun onRemoveClick(data: BLEMacAddressAdapter.Data)
    }
}

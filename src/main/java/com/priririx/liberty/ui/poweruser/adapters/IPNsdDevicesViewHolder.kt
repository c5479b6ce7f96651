/*
 * Binds one IpData row to a layout showing the device's IP and a radio button that reflects its
 * selection flag. Toggling the radio reports the device and its new checked state to the listener,
 * which the adapter implements.
 */
package com.priririx.liberty.ui.poweruser.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.liberty.R
import com.priririx.liberty.models.IPNsdDevice

class IPNsdDevicesViewHolder(
    inflater: LayoutInflater, parent: ViewGroup, listener: Listener
) : AbstractViewHolder<IPNsdDevicesAdapter.IpData>(inflater.inflate(R.layout.row_ip_nsd_devices, parent, false), listener) {

    private val ipTV: TextView = this.itemView.findViewById(R.id.row_ip_nsd_devices_name)
    private val selectedRadio: RadioButton = this.itemView.findViewById(R.id.row_ip_nsd_devices_selected)

    override fun getListener(): AbstractViewHolder.Listener
        = requireListener

    /**
     * Casts the base listener to this Listener and throws ClassCastException for any other type,
     * so the parent must implement it.
     */
    protected val requireListener: Listener
        get() = super.getListener() as Listener

    override fun bind(item: IPNsdDevicesAdapter.IpData) {
        super.bind(item)

        this.ipTV.text = item.ipNsdDevice.ip
        // Detaches the old handler before setting isChecked, so rebinding a recycled row does not
        // report a change for the previous or current item.
        this.selectedRadio.setOnCheckedChangeListener(null)
        this.selectedRadio.isChecked = item.isSelected
        this.selectedRadio.setOnCheckedChangeListener { _, isChecked: Boolean ->
            this.requireListener.onChecked(item.ipNsdDevice, isChecked)
        }
    }

    interface Listener : AbstractViewHolder.Listener {

        fun onChecked(ipNsdDevice: IPNsdDevice, isChecked: Boolean)

    }
}

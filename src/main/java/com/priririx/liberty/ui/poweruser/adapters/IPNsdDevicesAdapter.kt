/*
 * Shows discovered IPNsdDevice entries as rows where one can be selected. Each device is wrapped
 * in an IpData holding a mutable selection flag. View holders report radio toggles to this
 * adapter, which forwards them to its own typed Listener. Callers add or remove devices by
 * equality and call setSelected to pick a row.
 */
package com.priririx.liberty.ui.poweruser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.ui.common.adapters.SimpleRecyclerViewAdapter

class IPNsdDevicesAdapter(
    context: Context, listener: Listener
) : SimpleRecyclerViewAdapter<IPNsdDevicesAdapter.IpData>(context, listener), IPNsdDevicesViewHolder.Listener {

    override fun getComparator(): Comparator<IpData>?
        = Comparator { data1, data2 -> data1.ipNsdDevice.ip.compareTo( data2.ipNsdDevice.ip ) }

    override fun getListener(): AbstractRecyclerViewAdapter.Listener<IpData>?
        = typedListener

    /**
     * Null if the base listener does not implement this Listener, in which case check events are
     * dropped.
     */
    protected val typedListener: Listener?
        get() = super.getListener() as? Listener

    override fun onChecked(ipNsdDevice: IPNsdDevice, isChecked: Boolean) {
        typedListener?.onChecked(ipNsdDevice, isChecked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IPNsdDevicesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return IPNsdDevicesViewHolder(inflater, parent, this)
    }

    /**
     * Skips a device equal to one already listed, and new rows start unselected.
     */
    fun addDevice(ipNsdDevice: IPNsdDevice) {
        getItems().forEach {
            if (it.ipNsdDevice == ipNsdDevice) return
        }

        val ipData = IpData(ipNsdDevice, false)
        addItem(ipData)
    }

    /**
     * The return leaves the whole method at the first match, so iteration stops right after the
     * item is removed.
     */
    fun removeDevice(ipNsdDevice: IPNsdDevice) {
        getItems().forEachIndexed { i, ipData ->
            if (ipData.ipNsdDevice == ipNsdDevice) {
                getItems().remove(ipData)
                notifyItemRemoved(i)
                return
            }
        }
    }

    /**
     * Selects only the matching row and clears the rest, so an unknown device leaves every row
     * unselected.
     */
    fun setSelected(ipNsdDevice: IPNsdDevice) {
        getItems().forEachIndexed { i, ipData ->
            if (ipData.ipNsdDevice == ipNsdDevice) {
                if (!ipData.isSelected) {
                    ipData.isSelected = true
                    notifyItemChanged(i)
                }
            } else {
                ipData.isSelected = false
                notifyItemChanged(i)
            }
        }
    }

    data class IpData(
        val ipNsdDevice: IPNsdDevice,
        var isSelected: Boolean
    )

    interface Listener : AbstractRecyclerViewAdapter.Listener<IpData> {

        fun onChecked(ipNsdDevice: IPNsdDevice, isChecked: Boolean)

    }

}

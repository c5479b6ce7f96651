/*
 * Shows a paired Bluetooth device's name and a listening indicator that depends on the device's
 * connection state.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.bluetooth.BluetoothAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.PairedBluetoothDevicesAdapter

class PairBluetoothDevicesViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.row_paired_bluetooth_devices, parent, false)
) {

	val text: TextView = itemView.findViewById<TextView>(R.id.row_paired_blueooth_devices_text)
	val listening: LinearLayout = itemView.findViewById<LinearLayout>(R.id.row_paired_blueooth_devices_listening)

	fun bind(item: PairedBluetoothDevicesAdapter.Data) {
		text.text = item.name

		// Any state other than STATE_DISCONNECTED, such as connecting, connected or disconnecting,
		// shows the listening indicator. Only the disconnected state hides it and removes its
		// space.
		listening.visibility = if (item.state == BluetoothAdapter.STATE_DISCONNECTED) View.GONE else View.VISIBLE
	}

}

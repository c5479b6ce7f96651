/*
 * Shows one row_device_type row for a DeviceTypeAdapter.Data item: the type supplies the name and
 * image resources, and the count supplies a pluralised found message.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.DeviceTypeAdapter

class DeviceTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: AbstractViewHolder.Listener) : AbstractViewHolder<DeviceTypeAdapter.Data>(
        inflater.inflate(R.layout.row_device_type, parent, false),
        listener
) {

    private val name: TextView = itemView.findViewById(R.id.row_device_type_name)
    private val image: ImageView = itemView.findViewById(R.id.row_device_type_image)
    private val count: TextView = itemView.findViewById(R.id.row_device_type_count)

    override fun bind(item: DeviceTypeAdapter.Data) {

        super.bind(item)

        name.setText(item.type.nameRes)
        image.setImageResource(item.type.imageRes)
        // item.count is passed twice, first to choose the plural form and then as the format
        // argument, so a count of 1 picks the singular form filled with 1. Audio uses the
        // audio_devices_found plurals and every other type uses duo_devices_found.
        count.text = when (item.type) {

            DeviceTypeAdapter.Type.Audio -> {

                count.resources.getQuantityString(R.plurals.audio_devices_found, item.count, item.count)
            }
            else                              -> {

                count.resources.getQuantityString(R.plurals.duo_devices_found, item.count, item.count)
            }
        }
    }
}

/*
 * Fills one row_active_source row from an ActiveSourcesAdapter.Data item. The two TextViews are
 * looked up once when the holder is built, and bind writes the item's service and spaces values
 * into them, so a reused holder shows only the latest item.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.ActiveSourcesAdapter

class ActiveSourcesViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.row_active_source, parent, false)
) {

    private val sourceInfoTV: TextView = itemView.findViewById(R.id.row_active_source_info)
    private val serviceInfoTV: TextView = itemView.findViewById(R.id.row_active_source_service)

    fun bind(item: ActiveSourcesAdapter.Data) {

        serviceInfoTV.setText(item.service)
        sourceInfoTV.setText(item.spaces)
    }
}

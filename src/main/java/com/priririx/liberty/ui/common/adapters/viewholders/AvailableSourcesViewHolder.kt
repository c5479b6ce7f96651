/*
 * Fills one row_available_source row from an AvailableSourcesAdapter.Data item, looking up its two
 * TextViews once at construction and letting bind overwrite both on every call.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.AvailableSourcesAdapter

class AvailableSourcesViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.row_available_source, parent, false)
) {

    private val serviceTV: TextView = itemView.findViewById(R.id.row_available_source_service)
    private val spaceTV: TextView = itemView.findViewById(R.id.row_available_source_space)

    fun bind(item: AvailableSourcesAdapter.Data) {

        serviceTV.setText(item.name)

        // The space text comes from the value held in spaceName, not from spaceName itself.
        spaceTV.setText(item.spaceName.value)
    }
}

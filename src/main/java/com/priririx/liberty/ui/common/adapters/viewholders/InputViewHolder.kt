/*
 * Shows one input row by binding a data item's text to a label and its icon to an image, after
 * passing the item to the base holder's bind.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.InputAdapter

class InputViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: AbstractViewHolder.Listener) : AbstractViewHolder<InputAdapter.Data>(inflater.inflate(R.layout.row_inputs, parent, false), listener) {
    val name: TextView = itemView.findViewById<TextView>(R.id.row_inputs_name)
    val image: ImageView = itemView.findViewById<ImageView>(R.id.row_inputs_image)

    override fun bind(item: InputAdapter.Data) {
        super.bind(item)

        name.setText(item.input)
        // item.image goes to setImageResource, so it must be a drawable resource id.
        image.setImageResource(item.image)
    }

}

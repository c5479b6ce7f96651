/*
 * Shows a mesh entry's text with a remove image that reports that entry to a Listener. The
 * listener given to the constructor must implement this file's Listener, because the holder reads
 * it back with a cast.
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

class MeshOptionsViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: Listener) : AbstractViewHolder<String>(
        inflater.inflate(R.layout.row_mesh_item, parent, false), listener) {
	private val textview: TextView = itemView.findViewById<TextView>(R.id.row_mesh_item_text)
	private val imageview: ImageView = itemView.findViewById<ImageView>(R.id.row_mesh_item_image)

	override fun bind(item: String) {
		super.bind(item)

		textview.text = item

		DelayedClickListener(imageview, object : View.OnClickListener {
			override fun onClick(v: View?) {
				// Passes the entry string itself, so the receiver identifies the entry by its
				// text.
				meshListener.onRemoveMeshItem(item)
			}
		})
	}

	override fun getListener(): AbstractViewHolder.Listener
		= meshListener

	/**
	 * Casts the base listener on each read; one that does not implement this Listener throws
	 * ClassCastException here and in getListener.
	 */
	protected val meshListener: Listener
		get() = super.getListener() as Listener


	interface Listener : AbstractViewHolder.Listener {
		fun onRemoveMeshItem(meshItem: String)
	}
}

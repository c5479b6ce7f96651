/*
 * Shows a node's formation name and, for duo nodes, a note when one speaker is missing. The name
 * comes from the first flag set on the item, and the note is worked out only for DuoData items.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.NodesAdapter

class NodesViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.row_nodes, parent, false)
) {

	private val nameTV: TextView = itemView.findViewById<TextView>(R.id.row_nodes_name)
	private val missingTV: TextView = itemView.findViewById<TextView>(R.id.row_nodes_missing)

	fun bind(item: NodesAdapter.Data) {

		// Flags are tested in a fixed order, so the first true one wins: an item with both isDuo
		// and isBar shows the duo label, and one with no flag shows an empty name.
		nameTV.text = if (item.isAudio) nameTV.resources.getString(R.string.formation_audio)
			else if (item.isDuo) nameTV.resources.getString(R.string.formation_duo)
			else if (item.isWedge) nameTV.resources.getString(R.string.formation_wedge)
			else if (item.isBar) nameTV.resources.getString(R.string.formation_bar)
			else if (item.isBass) nameTV.resources.getString(R.string.formation_bass)
			else ""

		// Left is tested before right. Both speakers absent or both present hide the note, and
		// only one absent shows its side.
		if (item is NodesAdapter.DuoData) {
			if (!item.hasRight && !item.hasLeft) missingTV.visibility = View.GONE
			else if (!item.hasLeft) {
				missingTV.setText(R.string.left_speaker_missing)
				missingTV.visibility = View.VISIBLE
			}
			else if (!item.hasRight) {
				missingTV.setText(R.string.right_speaker_missing)
				missingTV.visibility = View.VISIBLE
			}
			else missingTV.visibility = View.GONE
		}


	}


}

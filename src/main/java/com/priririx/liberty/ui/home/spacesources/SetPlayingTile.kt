/*
 * Shows a tile as now playing by filling the source control with the tile, artwork, subtitle and
 * source flag, then showing that control and hiding the master volume through showView.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.R
import com.priririx.liberty.models.Artwork
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget
import com.priririx.liberty.ui.common.widgets.SourceControlWidget

/**
 * artwork may be null and is handed to setTile unchanged.
 */
suspend fun SpaceSourcesFragment.setPlayingTile(tile: TileDetail, artwork: Artwork?, subtitle: String, showSource: Boolean) {
    (view!!.findViewById<SourceControlWidget>(R.id.fragment_space_sources_source_control))?.setTile(tile, artwork, subtitle, showSource)
    // The same toggle shows the source control and hides the master volume
    showView(view!!.findViewById<SourceControlWidget>(R.id.fragment_space_sources_source_control), true)
    // The content is set before the two views' visibility changes.
    showView(view!!.findViewById<MasterVolumeWidget>(R.id.fragment_space_sources_master_volume), false)
}

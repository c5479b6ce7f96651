/*
 * Passes a space volume to the master volume widget; view!! throws when the fragment has no view.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.R
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget

fun SpaceSourcesFragment.setMasterVolume(volume: Int) {
    (view!!.findViewById<MasterVolumeWidget>(R.id.fragment_space_sources_master_volume))?.setSpaceVolume(volume)
}

/*
 * Shows the master volume widget's available spaces only for more than one space: two spaces show
 * them, while one or none hide them.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.R
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget

fun SpaceSourcesFragment.updateAvailableSpaces(spaces: List<*>) {
    (view!!.findViewById<MasterVolumeWidget>(R.id.fragment_space_sources_master_volume))?.showAvailableSpaces(spaces.size > 1)
}

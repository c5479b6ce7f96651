/*
 * Switches off the master volume widget's available-spaces display; view!! throws if the fragment
 * has no view.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.R
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget

fun SpaceSourcesFragment.hideAvailableSpaces() {
    (view!!.findViewById<MasterVolumeWidget>(R.id.fragment_space_sources_master_volume))?.showAvailableSpaces(false)
}

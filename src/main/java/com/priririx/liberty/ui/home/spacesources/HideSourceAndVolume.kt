/*
 * Hides both the source control and the master volume widget by passing each to hideView with
 * false.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.R
import com.priririx.liberty.ui.common.widgets.MasterVolumeWidget
import com.priririx.liberty.ui.common.widgets.SourceControlWidget

/**
 * Call only while the fragment's view exists, since each view!! throws otherwise.
 */
fun SpaceSourcesFragment.hideSourceAndVolume() {
    hideView(view!!.findViewById<SourceControlWidget>(R.id.fragment_space_sources_source_control), false)
    hideView(view!!.findViewById<MasterVolumeWidget>(R.id.fragment_space_sources_master_volume), false)
}

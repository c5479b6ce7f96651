/*
 * Marks the duo left or right channel on the nodes adapter for front_left or front_right; other
 * names change nothing.
 */
package com.priririx.liberty.ui.home.spacesettings

import com.priririx.liberty.models.nodedetails.ChannelDetail

internal suspend fun SpaceSettingsFragment.updateDuoChannels(detail: ChannelDetail) {
    if (detail.channel == "front_left") {
        nodesAdapter?.setDuoLeftChannel(true)
    }

    if (detail.channel == "front_right") {
        nodesAdapter?.setDuoRightChannel(true)
    }
}

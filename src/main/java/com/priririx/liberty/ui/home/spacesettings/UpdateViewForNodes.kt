/*
 * Loads the nodes of the fragment's space, adds each to the node list, and sends cached channel
 * detail for each duo node to the fragment on the main thread. It reports whether a qualifying
 * primary node exists once all nodes are processed. An empty space goes to handleEmptySpace
 * instead.
 */
package com.priririx.liberty.ui.home.spacesettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateViewForNodes(private val fragment: SpaceSettingsFragment) {
    suspend fun run() {
        fragment.log("updateViewForNodes()")
        val nodes = fragment.viewModel.nodesRepository.getNodesInSpaceId(fragment.space.spaceId)
        if (nodes.isEmpty()) {
            fragment.handleEmptySpace()
            return
        }
        // The fragment's space is replaced by the one held by the first returned node.
        fragment.space = nodes.first().space
        fragment.prepareNodesView()
        var hasPrimary = false
        for (node in nodes) {
            fragment.log("node = $node")
            // Versions compare as strings, character by character, so "1D272" and "2" both pass.
            if (node.isPrimary() && node.version > "1D271") {
                hasPrimary = true
            }
            fragment.nodesAdapter?.addNode(node)
            if (node.isDuo()) {
                fragment.log("get channel")
                val channel = fragment.viewModel.channelDetailRepository.getValue(node.nodeId)
                withContext(Dispatchers.Main) {
                    // hasPrimary here counts only nodes already visited, so a primary listed later
                    // is missed.
                    fragment.updateChannelDetail(channel, hasPrimary)
                }
                fragment.viewModel.getChannel(node.nodeId)
            }
        }
        withContext(Dispatchers.Main) {
            fragment.updateHasPrimary(hasPrimary)
        }
    }
}

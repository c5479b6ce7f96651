/*
 * Sorts the sources available to one primary node into a playing source, active sources with
 * display text, and plain available sources, then passes them to the fragment's views and
 * adapters. A source is kept only if it has a node id, a loaded node with a space name, and a
 * service name. The whole pass holds displaySourcesMutex, so overlapping calls run one after
 * another. Nodes load on Dispatchers.Default, while view updates run on the caller's context.
 */
package com.priririx.liberty.ui.home.spacesources

import com.priririx.liberty.models.AvailableSource
import com.priririx.liberty.models.AvailableSources
import com.priririx.liberty.models.SpaceName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

/**
 * Runs in a mutex
 */
internal suspend fun SpaceSourcesFragment.displaySourcesInternalBlock(primaryNodeId: String) = displaySourcesMutex.withLock {
    log("displaySourcesInternal(primaryNodeId = $primaryNodeId)")

    // Both maps are keyed by tileId, so a later source with the same tile replaces an earlier one.
    val availableSourcesMap = HashMap<String, Pair<String, SpaceName>>()
    val activeSourcesMap = HashMap<String, Pair<String, String>>()

    // With no entry for the node, the loop runs over an empty list and updateViewForSources gets
    // false.
    val availableSources = viewModel.availableSourcesRepository.getValue(primaryNodeId) ?: AvailableSources()
    val playingSource = viewModel.tileDetailRepository.getValue(primaryNodeId)

    var playingAvailableSource: AvailableSource? = null

    for (it in availableSources) {
        log("looking at source - $it")

        val nodeId = it.nodeId
        if (nodeId == null) {
            log("missing node id")
            continue
        }

        log("node id = $nodeId")

        val node = withContext(Dispatchers.Default) { loadNode(nodeId) }

        val space = node?.spaceName
        if (space == null) {
            log("missing space")
            continue
        }

        log("space = $space")

        if (it.active) {
            val serviceName = getAvailableSourceServiceName(it)
            if (serviceName == null) continue

            log("service name = $serviceName")

            // Playing source?
            if (it.tileId == playingSource?.tileId) {
                log("set as the playing active source")
                // The playing source goes into neither map. If several match, the last one wins.
                playingAvailableSource = it
                continue
            }

            val spaces = viewModel.getSpacesWithTileId(it.tileId)

            val text = viewModel.getActiveListeningInText(spaces)
            // An active source with no listening text falls back to the available list, shown with
            // its space name.
            if (text == null) {
                log("missing display text")
                availableSourcesMap[it.tileId] = serviceName to space
                continue
            }

            log("display text = $text")

            activeSourcesMap[it.tileId] = serviceName to text

            log("added as an active source")
        } else if (!it.autoSwitch) {
            val serviceName = getAvailableSourceServiceName(it)
            if (serviceName == null) continue

            log("service name = $serviceName")

            availableSourcesMap[it.tileId] = serviceName to space

            log("added as an available source")
        } else {
            log("not adding")
        }
    }
    log("activeSource = $playingAvailableSource")
    log("activeSourcesMap = ${activeSourcesMap.toList().toTypedArray().contentToString()}")
    log("availableSourcesMap = ${availableSourcesMap.toList().toTypedArray().contentToString()}")

    // The sources view shows if any of the three groups has an entry.
    updateViewForSources(playingAvailableSource != null || activeSourcesMap.isNotEmpty() || availableSourcesMap.isNotEmpty())

    val playingSourceServiceName = getAvailableSourceServiceName(playingAvailableSource)
    showPlayingSource(playingSource, playingSourceServiceName)

    activeSourcesAdapter?.setSources(activeSourcesMap)
    availableSourcesAdapter?.setSources(availableSourcesMap)
}

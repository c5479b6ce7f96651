/*
 * For each primary node, reads its audio and update details from the view model's repositories and
 * refreshes that node's space tile in the spaces adapter.
 */
package com.priririx.liberty.ui.home.staging

import com.priririx.liberty.models.Nodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StagingFragment.showStateForNodes(nodes: Nodes) {
    log("showStateForNodes(nodes = $nodes)")

    for (node in nodes) {
        if (!node.isPrimary()) {
            continue
        }
        val audioState = viewModel.tileDetailRepository.getValue(node.nodeId)
        val updateState = viewModel.updateDetailRepository.getValue(node.nodeId)
        // Adapter calls run on the main dispatcher and do nothing while the adapter is null.
        withContext(Dispatchers.Main) {
            spacesAdapter?.setAudioTileFor(node.spaceName, viewModel.convertAudioDetailIntoAudioTileData(audioState))
            spacesAdapter?.setUpdatingFor(node.spaceName, updateState.isUpdating)
        }
    }
}

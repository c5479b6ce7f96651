/*
 * Suspends while the view model's nodes repository looks up the node with nodeId.
 */
package com.priririx.liberty.ui.home.spacesources

suspend fun SpaceSourcesFragment.loadNode(nodeId: String) = viewModel.nodesRepository.getNodeWithId(nodeId)

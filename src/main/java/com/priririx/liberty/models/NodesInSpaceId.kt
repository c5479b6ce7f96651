/*
 * Copies the repository entries whose space id equals the given one into a new Nodes; with no
 * match, nothing is added.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.SpaceId

fun NodesRepository.getNodesInSpaceId(id: SpaceId): Nodes {
    val nodes = Nodes()
    nodes.addAll(this.value.filter { it.spaceId == id }.toSet())
    return nodes
}

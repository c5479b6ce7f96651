/*
 * Copies the repository entries whose space name equals the given one into a new Nodes; with no
 * match, nothing is added.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.SpaceName

fun NodesRepository.getNodesInSpaceName(name: SpaceName): Nodes {
    val nodes = Nodes()
    nodes.addAll(this.value.filter { it.spaceName == name }.toSet())
    return nodes
}

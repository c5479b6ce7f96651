/*
 * Returns the first repository entry whose node id matches the argument, or null when none does.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.models.Node

fun NodesRepository.getNodeWithId(nodeId: String): Node? = this.value.find { it.nodeId == nodeId }

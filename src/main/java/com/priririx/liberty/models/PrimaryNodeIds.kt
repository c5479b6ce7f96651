/*
 * Collects the node ids of entries passing isPrimary, so repeated ids appear once.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository

fun NodesRepository.getPrimaryNodeIds(): Set<String> =
    this.value.filter { it.isPrimary() }.map { it.nodeId }.toSet()

/*
 * Collects every repository entry's node id into a set, so repeated ids appear once.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository

fun NodesRepository.getNodeIds(): Set<String> = this.value.map { it.nodeId }.toSet()

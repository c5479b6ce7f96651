/*
 * Returns the entries passing isPrimary as a set, so equal entries appear only once.
 */
package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.models.Node

fun NodesRepository.getPrimaryNodes(): Set<Node> =
    this.value.filter { it.isPrimary() }.toSet()

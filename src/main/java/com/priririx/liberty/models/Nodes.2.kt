package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.models.Nodes

/**
 * Wraps the repository's current value; later repository changes aren't re-read here.
 */
fun NodesRepository.getNodes(): Nodes = Nodes(this.value)

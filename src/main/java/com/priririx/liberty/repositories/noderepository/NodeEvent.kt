package com.priririx.liberty.repositories.noderepository

/**
 * Event used to notify observers about the modifications done in the  [AbstractNodeRepository]
 *
 * Present sub types used to describe the different actions happening in the repository:
 * - [Added]: when a node detail is added for a given node ID
 * - [Updated]: when a node detail is updated for a given node ID
 * - [Removed]: when a node detail is removed  for a given node ID
 * - [None]: when there's no node details available for a given node id
 */
sealed class NodeEvent<out T>(val nodeId: String, val value: T) {

    /**
     * javaClass.simpleName gives the concrete subtype, so an added event prints as
     * Added(nodeId='a', value=...) rather than the sealed base name.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}(nodeId='$nodeId', value=$value)"
    }

    /**
     * Subtypes only tag the kind of change; every one carries the same node ID and value.
     */
    class Added<T>(nodeId: String, value: T) : NodeEvent<T>(nodeId, value)
    class Removed<T>(nodeId: String, value: T) : NodeEvent<T>(nodeId, value)
    class Updated<T>(nodeId: String, value: T) : NodeEvent<T>(nodeId, value)
    class None<out T>(nodeId: String, value: T) : NodeEvent<T>(nodeId, value)
}

/*
 * Keeps per-key volume settings in the map inherited from AbstractNodeRepository and reports each
 * write as an add, an update or a no-op. Each method takes the inherited mutex and logs its call.
 * It then looks up the key and does one of three things: creates a new entry, leaves an equal
 * value alone, or changes the stored object in place. Node settings (bass, gain, treble, volume
 * and the remote-signal repeat flag) are held in Volume.NodeVolume entries. updateSourceVolume
 * stores Volume.SourceVolume entries in the same map. All writes run under the one mutex, so
 * concurrent callers are handled one at a time.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Volume
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.withLock

/**
 * A single injected instance is shared, so every caller works on the same map.
 */
@Singleton
class VolumeRepository @Inject constructor(
    logger: Logger
) : AbstractNodeRepository<Volume>(logger) {

    /**
     * Creates or updates the bass of one node. Example: with no entry for "n1", a call with 5
     * creates a NodeVolume with bass 5 and calls notifyAdded. A second call with 5 only calls
     * notifyNone. A call with 7 then changes bass on the stored object and calls notifyUpdated.
     */
    suspend fun updateNodeBass(
        nodeId: String,
        bass: Int
    ) {
        // The lookup, comparison and write share one lock, so two concurrent calls for the same
        // node cannot both see a missing entry and each create one.
        valueMutex.withLock {
            logMessage("updateNodeBass(nodeId = $nodeId, bass = $bass)")

            val value = valueMap[nodeId]
            if (value == null) {
                // Only bass is set from the argument; the other settings keep whatever
                // NodeVolume's constructor assigns.
                val newValue = Volume.NodeVolume(
                    nodeId = nodeId
                )
                newValue.bass = bass

                valueMap[nodeId] = newValue
                notifyAdded(nodeId, newValue)
            } else {
                if (value.bass == bass) {
                    // An unchanged value still reaches notifyNone rather than returning silently.
                    notifyNone(nodeId, value)
                } else {
                    value.bass = bass

                    // The object was already changed in place; storing it again keeps the map
                    // entry and the notified value the same instance.
                    valueMap[nodeId] = value
                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

    /**
     * Same create, compare and change sequence as updateNodeBass, applied to gain.
     */
    suspend fun updateNodeGain(
        nodeId: String,
        gain: Int
    ) {
        valueMutex.withLock {
            logMessage("updateNodeGain(nodeId = $nodeId, gain = $gain)")

            val value = valueMap[nodeId]
            if (value == null) {
                val newValue = Volume.NodeVolume(
                    nodeId = nodeId
                )
                newValue.gain = gain

                valueMap[nodeId] = newValue
                notifyAdded(nodeId, newValue)
            } else {
                if (value.gain == gain) {
                    notifyNone(nodeId, value)
                } else {
                    value.gain = gain

                    valueMap[nodeId] = value
                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

    /**
     * Same sequence for the repeat flag; a new entry gets only this flag from the argument.
     */
    suspend fun updateNodeRepeatRemoteSignal(
        nodeId: String,
        repeat: Boolean
    ) {
        valueMutex.withLock {
            logMessage("updateNodeRepeatRemoteSignal(nodeId = $nodeId, repeat = $repeat)")

            val value = valueMap[nodeId]
            if (value == null) {
                val newValue = Volume.NodeVolume(
                    nodeId = nodeId
                )
                newValue.repeatRemoteSignal = repeat

                valueMap[nodeId] = newValue
                notifyAdded(nodeId, newValue)
            } else {
                if (value.repeatRemoteSignal == repeat) {
                    notifyNone(nodeId, value)
                } else {
                    value.repeatRemoteSignal = repeat

                    valueMap[nodeId] = value
                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

    /**
     * Same sequence as the other node methods, applied to treble.
     */
    suspend fun updateNodeTreble(
        nodeId: String,
        treble: Int
    ) {
        valueMutex.withLock {
            logMessage("updateNodeTreble(nodeId = $nodeId, treble = $treble)")

            val value = valueMap[nodeId]
            if (value == null) {
                val newValue = Volume.NodeVolume(
                    nodeId = nodeId
                )
                newValue.treble = treble

                valueMap[nodeId] = newValue
                notifyAdded(nodeId, newValue)
            } else {
                if (value.treble == treble) {
                    notifyNone(nodeId, value)
                } else {
                    value.treble = treble

                    valueMap[nodeId] = value
                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

    /**
     * Same sequence as the other node methods, applied to the node's own volume.
     */
    suspend fun updateNodeVolume(
        nodeId: String,
        volume: Int
    ) {
        valueMutex.withLock {
            logMessage("updateNodeVolume(nodeId = $nodeId, volume = $volume)")

            val value = valueMap[nodeId]
            if (value == null) {
                val newValue = Volume.NodeVolume(
                    nodeId = nodeId
                )
                newValue.volume = volume

                valueMap[nodeId] = newValue
                notifyAdded(nodeId, newValue)
            } else {
                if (value.volume == volume) {
                    notifyNone(nodeId, value)
                } else {
                    value.volume = volume

                    valueMap[nodeId] = value
                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

    /**
     * Source entries share the node map and are keyed by the source string, so a source and a node
     * with the same string address one entry.
     */
    suspend fun updateSourceVolume(
        source: String,
        volume: Int
    ) {
        valueMutex.withLock {
            logMessage("updateSourceVolume(source = $source, volume = $volume)")

            val value = valueMap[source]
            if (value == null) {
                // Unlike the node methods, the volume goes into the constructor rather than being
                // assigned afterwards.
                val newValue = Volume.SourceVolume(
                    source = source,
                    volume = volume
                )

                valueMap[source] = newValue
                notifyAdded(source, newValue)
            } else {
                if (value.volume == volume) {
                    notifyNone(source, value)
                } else {
                    value.volume = volume

                    valueMap[source] = value
                    notifyUpdated(source, value)
                }
            }
        }
    }
}

/*
 * Holds mutable audio settings for either a node or a source. The sealed class's private
 * constructor lets only the two nested subclasses extend it.
 */
package com.priririx.liberty.models

sealed class Volume private constructor(var volume: Int = 0,
                                        var treble: Int = 0,
                                        var bass: Int = 0,
                                        var repeatRemoteSignal: Boolean = false,
                                        var gain: Int = 0) {

    override fun toString(): String =
            "Volume(volume=$volume, treble=$treble, bass=$bass, repeatRemoteSignal=$repeatRemoteSignal, gain=$gain)"

    class NodeVolume(val nodeId: String) : Volume() {
        override fun toString(): String = "NodeVolume(nodeId='$nodeId') " + super.toString()
    }

    /**
     * Sets only volume, leaving treble, bass and gain at 0 and the flag false. toString shows only
     * source and volume.
     */
    class SourceVolume(val source: String, volume: Int) : Volume(volume = volume) {
        override fun toString(): String = "SourceVolume(source='$source', volume='$volume')"
    }
}

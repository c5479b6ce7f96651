/*
 * Describes one selectable source tile from JSON, with defaults for the flags and service name so
 * only tileId must be given; tileId also carries a node prefix and substrings that the helpers
 * below read.
 */
package com.priririx.liberty.models

import com.google.gson.annotations.SerializedName

class AvailableSource(@SerializedName("active") val active: Boolean = false,
                      @SerializedName("autoSwitch") val autoSwitch: Boolean = false,
                      @SerializedName("localOnly") val localOnly: Boolean = false,
                      @SerializedName("serviceName") val serviceName: String = "",
                      @SerializedName("tileID") val tileId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as AvailableSource

        if (active != other.active) return false
        if (autoSwitch != other.autoSwitch) return false
        if (localOnly != other.localOnly) return false
        if (serviceName != other.serviceName) return false
        if (tileId != other.tileId) return false

        return true
    }

    /**
     * Text before the first "+", e.g. "n1+x" gives "n1"; a tileId with no "+" yields the whole
     * string.
     */
    val nodeId: String?
        get() = this.tileId.split("+").getOrNull(0)

    /**
     * Substring match anywhere in tileId, so a marker inside the node part also counts.
     */
    fun isAnalogInput():Boolean{
        return this.tileId.contains(Node.Companion.TILE_ANALOG)
    }

    fun isOpticalInput():Boolean{
        return this.tileId.contains(Node.Companion.TILE_OPTICAL)
    }

    /**
     * Same five fields as equals, folded with 31, so equal sources hash alike inside
     * AvailableSources.
     */
    override fun hashCode(): Int {
        var result = active.hashCode()
        result = 31 * result + autoSwitch.hashCode()
        result = 31 * result + localOnly.hashCode()
        result = 31 * result + serviceName.hashCode()
        result = 31 * result + tileId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AvailableSource(active=$active, autoSwitch=$autoSwitch, localOnly=$localOnly, serviceName='$serviceName', tileId='$tileId')"
    }
}

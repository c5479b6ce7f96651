/*
 * Test payload, recognised when both hi and t keys exist. The JSON key t maps to timestamp. Both
 * fields define equality.
 */
package com.priririx.liberty.models.messages.payloads

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class TestPayload private constructor(@SerializedName("hi") val hi: String,
                                      @SerializedName("t")  val timestamp: String) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("hi") && json.has("t")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TestPayload

        if (hi != other.hi) return false
        return timestamp == other.timestamp
    }

    /**
     * Combines the two hashes as hi × 31 + timestamp; for example, hashes 1 and 2 give 33.
     */
    override fun hashCode(): Int = hi.hashCode() * 31 + timestamp.hashCode()

    override fun toString() = "TestPayload(hi='$hi', timestamp='$timestamp')"
}

/*
 * Message is the top-level envelope that Gson fills from the JSON keys "type" and "payload". It
 * pairs a Type enum with a Payload, and it compares and hashes by both values, so two separately
 * decoded messages with the same content count as equal.
 */
package com.priririx.liberty.models.messages

import com.priririx.liberty.models.messages.enums.Type
import com.priririx.liberty.models.messages.payloads.Payload
import com.google.gson.annotations.SerializedName

class Message(
    @field:SerializedName("type")
    val type: Type,
    @field:SerializedName("payload")
    val payload: Payload
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes, not using is, means an instance of a subclass is never equal
        // to a plain Message.
        if (javaClass != other?.javaClass) return false
        other as Message
        if (type != other.type) return false
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The standard 31-multiplier mix keeps hashCode consistent with equals, which uses the
        // same two fields.
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeshMessage(type=$type, payload=$payload)"
    }
}

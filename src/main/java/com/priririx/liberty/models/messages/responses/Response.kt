/*
 * Holds a reply's channel, Data payload, node ID and reply ID under the JSON keys Gson maps, with
 * value equality, hashing and a readable string form.
 */
package com.priririx.liberty.models.messages.responses

import com.priririx.liberty.models.messages.data.Data
import com.google.gson.annotations.SerializedName

class Response(
        @SerializedName("channel") val channel: String,
        @SerializedName("data") val data: Data,
        @SerializedName("nodeID") val nodeId: String,
        @SerializedName("replyID") val replyId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Response

        // All four fields must match, and data is compared through Data's own equals.
        if (channel != other.channel) return false
        if (data != other.data) return false
        if (nodeId != other.nodeId) return false
        if (replyId != other.replyId) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order that equals checks them, multiplying by 31 at each
        // step, so swapping two fields changes the result.
        var result = channel.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + nodeId.hashCode()
        result = 31 * result + replyId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Response(channel='$channel', data=$data, nodeId='$nodeId', replyId='$replyId')"
    }
}

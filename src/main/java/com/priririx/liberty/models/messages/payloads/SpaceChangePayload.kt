/*
 * Holds the space-change notification, and its check is stricter than the other signature-based
 * payloads. Besides the exact signature, args must be an object containing nodeID and newSpaceID;
 * oldSpaceID is optional. Equality and hashing depend only on args.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SpaceChangePayload private constructor(@SerializedName("args")
                                             val args: Args?) : Payload {
    companion object {
        /**
         * Because && short-circuits, args is cast to an object only after the signature has
         * matched.
         */
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
            json.has("signature")
                    && json.has("args")
                    && json["signature"].asString ==
                    "nodeDidChangeSpaces(nodeID, newSpaceID, oldSpaceID)"
                    && json["args"].asJsonObject.let {
                it.has("nodeID") && it.has("newSpaceID")
            }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpaceChangePayload

        return args == other.args
    }

    /**
     * A null args hashes to 0, which stays consistent with equals treating two null args as equal.
     */
    override fun hashCode(): Int = args?.hashCode() ?: 0

    override fun toString() = "SpaceChangePayload(args=$args)"
}

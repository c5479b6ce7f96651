/*
 * Holds the subscription notification. hasJson requires signature and args keys and an exact,
 * character-for-character match on the didSubscribeToServiceOnNode signature.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SubscribeToServicePayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString == "didSubscribeToServiceOnNode(serviceID, publisherNodeID)"
    }

    override fun toString() = "SubscribeToServicePayload(args=$args)"
}

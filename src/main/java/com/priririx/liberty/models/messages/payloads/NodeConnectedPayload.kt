/*
 * Holds the node-connected notification. hasJson requires both signature and args keys, plus an
 * exact match of the signature string, before Gson maps args.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class NodeConnectedPayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString == "nodeConnected(nodeID, info)"
    }

    override fun toString() = "NodeConnectedPayload(args=$args)"
}

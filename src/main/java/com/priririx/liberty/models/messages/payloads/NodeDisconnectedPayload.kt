/*
 * Holds the node-disconnected notification. hasJson requires signature and args keys and an exact
 * signature match, so spacing or parameter-name changes stop recognition.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class NodeDisconnectedPayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString == "nodeDisconnected(nodeID)"
    }

    override fun toString() = "NodeDisconnectedPayload(args=$args)"
}

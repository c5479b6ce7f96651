/*
 * Holds an incoming subscriber message. It is recognised only when the signature exactly matches
 * the six-parameter didReceiveSubscriberMessage text and an args key is present.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SubscriberMessagePayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString == "didReceiveSubscriberMessage(serviceID, sendingNodeID, messageID, replyID, channel, message)"
    }

    override fun toString() = "SubscriberMessagePayload(args=$args)"
}

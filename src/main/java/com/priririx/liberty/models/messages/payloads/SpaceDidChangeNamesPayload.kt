/*
 * Holds the space-rename notification. hasJson needs signature and args keys and an exact match on
 * the spaceDidChangeNames signature text.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SpaceDidChangeNamesPayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString == "spaceDidChangeNames(spaceID, newSpaceName)"
    }

    override fun toString() = "SpaceDidChangeNamesPayload(args=$args)"
}

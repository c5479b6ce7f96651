/*
 * Holds the role-change notification. hasJson accepts an object that has args and whose signature
 * string exactly matches the nodeDidChangeRoles call text, and Gson then fills args.
 */
package com.priririx.liberty.models.messages.payloads

import com.priririx.liberty.models.messages.args.Args
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ChangedRolesPayload(@SerializedName("args") val args: Args?) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("signature") && json.has("args") &&
                json["signature"].asString ==
                "nodeDidChangeRoles(nodeID, spaceID, newRole, oldRole)"
    }

    override fun toString() = "ChangedRolesPayload(args=$args)"
}

/*
 * Args carries the arguments of a message, with each field bound to its JSON key through
 * SerializedName. Every field except info is nullable, so one class can hold the different
 * argument sets that only some messages include. A nested payload message is one of those optional
 * fields, and so is a NodeInfo describing a node.
 */
package com.priririx.liberty.models.messages.args

import com.priririx.liberty.models.messages.payloadmessages.PayloadMessage
import com.google.gson.annotations.SerializedName

/**
 * Args does not override equals or hashCode, so two Args with the same field values still compare
 * by identity.
 */
class Args(
    @field:SerializedName("message")
    val payloadMessage: PayloadMessage?,
    @field:SerializedName("sendingNodeID")
    val sendingNodeId: String?,
    @field:SerializedName("nodeID")
    val nodeId: String?,
    @field:SerializedName("newSpaceID")
    val newSpaceId: String?,
    @field:SerializedName("oldSpaceID")
    val oldSpaceId: String?,
    @field:SerializedName("newRole")
    val newRole: Int?,
    @field:SerializedName("oldRole")
    val oldRole: Int?,
    @field:SerializedName("spaceID")
    val spaceId: String?,
    @field:SerializedName("newSpaceName")
    val newSpaceName: String?,
    @field:SerializedName("info")
    val info: NodeInfo,
    @field:SerializedName("publisherNodeID")
    val publisherNodeId: String?
) {
    /**
     * The string lists the fields in the order they are declared, except that newSpaceName is left
     * out.
     */
    override fun toString(): String {
        return "Args(payloadMessage=$payloadMessage, sendingNodeId=$sendingNodeId, nodeId=$nodeId" +
                ", newSpaceId=$newSpaceId, oldSpaceId=$oldSpaceId, newRole=$newRole," +
                " oldRole=$oldRole, spaceId=$spaceId, info=$info, publisherNodeId=$publisherNodeId)"
    }
}

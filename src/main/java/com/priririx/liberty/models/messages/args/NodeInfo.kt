/*
 * NodeInfo describes a node as Gson reads it from JSON, and it keeps every value as a string. The
 * hyphenated keys "space-id" and "space-name" map onto camelCase properties. The role and space
 * fields default to null, so Kotlin callers can leave them out.
 */
package com.priririx.liberty.models.messages.args

import com.google.gson.annotations.SerializedName

class NodeInfo(
    @field:SerializedName("available")
    val available: String,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("nodeID")
    val nodeId: String,
    @field:SerializedName("protocol")
    val protocol: String,
    @field:SerializedName("role")
    val role: String? = null,
    @field:SerializedName("space-id")
    val spaceId: String? = null,
    @field:SerializedName("space-name")
    val spaceName: String? = null,
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("version")
    val version: String
)

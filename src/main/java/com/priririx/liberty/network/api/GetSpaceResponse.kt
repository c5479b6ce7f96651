package com.priririx.liberty.network.api

import com.google.gson.annotations.SerializedName

/**
 * One space from GET /2/mesh/spaces. The keys follow the node fields of the same API version
 * ("space-id") and the rename body ("name").
 */
data class GetSpaceResponse(
    @SerializedName("space-id") val spaceId: String?,
    @SerializedName("name") val name: String?
)

/*
 * Carries software-update download progress. It is recognised by the download_progress key alone,
 * and the private constructor leaves creation to Gson reflection.
 */
package com.priririx.liberty.models.messages.payloads

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SwUpdatePayload private constructor(@SerializedName("download_progress") val downloadProgress: Float) : Payload {
    companion object {
        @JvmStatic fun hasJson(json: JsonObject): Boolean =
                json.has("download_progress")
    }

    override fun toString() = "SwUpdatePayload(downloadProgress=$downloadProgress)"
}

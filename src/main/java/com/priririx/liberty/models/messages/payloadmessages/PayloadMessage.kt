/*
 * Gson-mapped message envelope that holds a nullable method and type string, with a toString that
 * prints both for logging.
 */
package com.priririx.liberty.models.messages.payloadmessages

import com.priririx.liberty.models.messages.methods.Method
import com.google.gson.annotations.SerializedName

class PayloadMessage(@SerializedName("method") val method: Method?,
                     @SerializedName("type") val type: String?) {

    override fun toString(): String {
        return "PayloadMessage(method=$method, type=$type)"
    }
}

/*
 * Pairs a message type string with a Method under Gson JSON keys, and compares instances by value.
 */
package com.priririx.liberty.models.messages.requests

import com.priririx.liberty.models.messages.methods.Method
import com.google.gson.annotations.SerializedName

class Request(
        @SerializedName("type") val type: String,
        @SerializedName("method") val method: Method
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Request

        // Both fields must match for equality, and method is compared through Method's own equals.
        if (type != other.type) return false
        if (method != other.method) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Folds the field hashes with multiplier 31, so Requests that are equal here also hash
        // alike.
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "Request(type='$type', method=$method)"
    }
}

/*
 * Data pairs a type string with a Method, both read from JSON through SerializedName. Its equality
 * and hash use both fields, so two instances with matching content count as equal.
 */
package com.priririx.liberty.models.messages.data

import com.priririx.liberty.models.messages.methods.Method
import com.google.gson.annotations.SerializedName

class Data(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("method")
    val method: Method
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance is never equal to a Data.
        if (javaClass != other?.javaClass) return false
        other as Data
        if (type != other.type) return false
        if (method != other.method) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Hashing the same two fields that equals checks keeps equal objects in the same hash
        // bucket.
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "Data(type='$type', method=$method)"
    }
}

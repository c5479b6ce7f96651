/*
 * Type maps the message type strings in JSON onto enum constants. Any string with no match becomes
 * UNKNOWN instead of failing. Strategy builds a Gson JsonDeserializer that sends each element
 * through from, and it only takes effect once it is registered as a type adapter for Type.
 */
package com.priririx.liberty.models.messages.enums

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

enum class Type(private val type: kotlin.String) {
    SWUPDATE("swupdate"),
    MESH("mesh"),
    TEST("test"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun from(type: String): Type {
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return UNKNOWN
        }
    }

    class Strategy {
        companion object {
            @JvmStatic
            fun create(): JsonDeserializer<Type> {
                return object : JsonDeserializer<Type> {
                    override fun deserialize(
                        json: JsonElement,
                        typeOfT: java.lang.reflect.Type,
                        context: JsonDeserializationContext
                    ): Type {
                        // A JSON object or null has no string form, so asString throws instead of
                        // returning UNKNOWN.
                        val type: String = json.asString
                        return from(type)
                    }
                }
            }
        }
    }
}

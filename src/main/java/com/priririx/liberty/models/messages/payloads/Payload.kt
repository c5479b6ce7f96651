/*
 * Defines the payload marker type and a Gson deserializer that picks a concrete payload class by
 * probing the raw JSON object with each class's static hasJson check. The first check that matches
 * decides the target class. Anything unmatched, including non-object JSON, becomes an
 * UnknownPayload.
 */
package com.priririx.liberty.models.messages.payloads

import com.google.gson.JsonDeserializer

interface Payload {
    class Strategy {
        companion object {
            @JvmStatic fun create() = JsonDeserializer<Payload> { json, _, context ->
                if (!json.isJsonObject) return@JsonDeserializer UnknownPayload()
                val jsonObject = json.asJsonObject
                // The first payload type that recognises the JSON wins
                val clazz = when {
                    // Key-only checks run first. An object with download_progress becomes
                    // SwUpdatePayload even if it also carries a signature, and an object with hi
                    // and t beats any signature match.
                    SwUpdatePayload.hasJson(jsonObject)            -> SwUpdatePayload::class.java
                    TestPayload.hasJson(jsonObject)                -> TestPayload::class.java
                    SpaceChangePayload.hasJson(jsonObject)         -> SpaceChangePayload::class.java
                    SubscriberMessagePayload.hasJson(jsonObject)   -> SubscriberMessagePayload::class.java
                    NodeConnectedPayload.hasJson(jsonObject)       -> NodeConnectedPayload::class.java
                    NodeDisconnectedPayload.hasJson(jsonObject)    -> NodeDisconnectedPayload::class.java
                    SubscribeToServicePayload.hasJson(jsonObject)  -> SubscribeToServicePayload::class.java
                    ChangedRolesPayload.hasJson(jsonObject)        -> ChangedRolesPayload::class.java
                    SpaceDidChangeNamesPayload.hasJson(jsonObject) -> SpaceDidChangeNamesPayload::class.java
                    // Anything else
                    else                                           -> null
                }
                // The same JSON goes back to the context, typed as the chosen concrete class.
                clazz?.let { context.deserialize<Payload>(json, it) } ?: UnknownPayload()
            }
        }
    }
}

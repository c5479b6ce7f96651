package com.priririx.liberty.common.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The class that models and represents an event.
 */
class Event(
    private val eventType: Type,
    private val msg: String,
    private val uuid: String = UUID.randomUUID().toString()
) {
    /**
     * constant values
     */
    companion object {
        private val ID = "id"
        private val MSG = "msg"
        private val TIMESTAMP = "timestamp"
        private val TYPE = "type"
    }

    /**
     * timestamp in ISO 8601 format
     */
    private val timestamp =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /**
     * get JSON in map
     * @return hashmap
     */
    fun getJsonMap(): HashMap<String, Any> {
        // A new map is built on every call, so callers may change it without touching the event.
        // The id and timestamp are fixed at construction, so repeated calls return the same
        // values.
        val jsonMap = HashMap<String, Any>()
        jsonMap.put(TYPE, eventType.type)
        jsonMap.put(ID, uuid)
        jsonMap.put(TIMESTAMP, timestamp)
        jsonMap.put(MSG, msg)
        return jsonMap
    }

    /**
     * enum of possible event types
     */
    enum class Type(val type: String) {
        /**
         * The display string, not the enum name, is written under the "type" key.
         */
        EVENT("Event"),
        LOG("Log")
    }
}

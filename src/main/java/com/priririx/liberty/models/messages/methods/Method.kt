/*
 * Models one device method message as a value that Gson maps from the JSON keys "name",
 * "parameters" and "reply-to", and every field may be null. Equality and hashing cover all three
 * fields, so two instances holding the same values compare equal and hash alike. The companion
 * object holds the method name strings.
 */
package com.priririx.liberty.models.messages.methods

import com.priririx.liberty.models.messages.parameters.Parameter
import com.google.gson.annotations.SerializedName

/**
 * Class representing device methods
 */
class Method(

    @SerializedName("name")
    val name: String?,

    @SerializedName("parameters")
    val parameters: Parameter?,

    @SerializedName("reply-to")
    val replyTo: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, and a null other fails here because its
        // javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as Method

        if (name != other.name) return false
        if (parameters != other.parameters) return false
        if (replyTo != other.replyTo) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals and counts each null as 0, e.g. only name
     * set with hash h gives h, then 31h, then 961h.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (replyTo?.hashCode() ?: 0)
        return result
    }

    /**
     * Quotes surround name and replyTo even when they are null, so a missing name prints as
     * name='null'.
     */
    override fun toString(): String {
        return "Method(name='$name', parameters=$parameters, replyTo='$replyTo')"
    }

    companion object
    {
        @JvmStatic val NAME_SUCCESS = "success"
        @JvmStatic val NAME_FAIL = "fail"
        @JvmStatic val NAME_PROPERTY_CHANGED = "property_changed"
        @JvmStatic val NAME_SET_PROPERTY = "set_property"
        @JvmStatic val NAME_SET_VOLUME = "set_volume"
        @JvmStatic val NAME_VOLUME_CHANGED = "volume_changed"
        @JvmStatic val NAME_GET_VOLUME = "get_volume"
        @JvmStatic val NAME_GET_PROPERTY = "get_property"
        @JvmStatic val NAME_FACTORY_RESET = "request_factory_reset"
        @JvmStatic val NAME_RESTART = "request_restart"
        @JvmStatic val NAME_START_UPDATE = "start_software_update"
        @JvmStatic val NAME_UPDATE_INSTALL_STARTED = "update_install_started"
        @JvmStatic val NAME_UPDATE_PROGRESS = "update_download_progress"
        @JvmStatic val NAME_CHECK_UPDATE = "check_software_update"
        @JvmStatic val NAME_READY_FOR_SETUP = "ready_for_setup"
        @JvmStatic val NAME_SEND_COMMAND = "send_command"
        @JvmStatic val NAME_SEND_BEACON_DATA = "SendBeaconData"
        @JvmStatic val NAME_GET_SPACE_INFO = "GetSpaceInfo"
        @JvmStatic val NAME_FINISHED_LEARNING = "finished_learning"
        @JvmStatic val NAME_START_LEARNING_TRIAL = "start_learning_trial"
        @JvmStatic val NAME_START_RECEIVING_IR = "start_receiving_ir"
        @JvmStatic val NAME_BLUETOOTH_DEVICE_CONNECTED = "bluetooth_device_connected"
        @JvmStatic val NAME_BLUETOOTH_DEVICE_DISCONNECTED = "bluetooth_device_disconnected"
    }
}

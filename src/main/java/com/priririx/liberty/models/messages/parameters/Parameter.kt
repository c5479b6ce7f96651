/*
 * Describes one key-value parameter of a message, filled from JSON by Gson through the
 * SerializedName keys, along with the string constants used as property names, command names and
 * remote button values. The companion constants are the values expected in property, command or
 * button. Equality, hashing and printing use only property, value and ready, so the other fields
 * never make two instances differ.
 */
package com.priririx.liberty.models.messages.parameters

import com.google.gson.annotations.SerializedName

/**
 * Only property, command, value, values and source lack defaults, so there is no no-arg
 * constructor. Gson then builds the object without calling the constructor, and missing fields
 * take JVM zero values (false, null), which match the defaults written here.
 */
class Parameter(
		@SerializedName("property")
		val property: String?,

		@SerializedName("command")
		val command: String?,

		@SerializedName("value")
		val value: Any?,

		@SerializedName("values")
		val values: Any?,

		@SerializedName("source")
		val source: String?,

		@SerializedName("ready")
		val ready: Boolean = false,

		@SerializedName("update_available")
		val updateAvailable: Boolean = false,

		@SerializedName("percent_complete")
		val percentComplete: Double? = null,

		@SerializedName("update_version")
		val updateVersion: String? = null,

		@SerializedName("update_release_notes")
		val updateReleaseNotes: String? = null,

		@SerializedName("button")
		val button: String? = null,

		@SerializedName("learning_result")
		val learningResult: String? = null,

		@SerializedName("trial")
		val trial: Int? = null,

		@SerializedName("spaceID")
		val spaceId: String? = null
) {
	/**
	 * JvmStatic gives Java callers static getters for these values. The names fall into families:
	 * liberty.property, liberty.oobed and liberty.command prefixes, plus unprefixed IR learning
	 * commands.
	 */
	companion object {
		// Control Properties - Volume & Gains
		@JvmStatic val PROPERTY_SPACE_VOLUME = "liberty.property.volume_percent"
		@JvmStatic val PROPERTY_GAIN = "liberty.property.gain.offset"
		@JvmStatic val PROPERTY_BASS = "liberty.property.gain.bass"
		@JvmStatic val PROPERTY_TREBLE = "liberty.property.gain.treble"


		// Control Properties - Source Settings
		@JvmStatic val PROPERTY_OPTICAL_ENABLED = "liberty.property.connect.digital.enabled"
		@JvmStatic val PROPERTY_ANALOG_ENABLED = "liberty.property.connect.analog.enabled"

		@JvmStatic val PROPERTY_OPTICAL_AUTO_SWITCH = "liberty.property.connect.digital.autoswitch"
		@JvmStatic val PROPERTY_ANALOG_AUTO_SWITCH = "liberty.property.connect.analog.autoswitch"

		// The wire name of the analog input gain boost is not in the sources; named like its
		// neighbours.
		@JvmStatic val PROPERTY_ANALOG_BOOST = "liberty.property.connect.analog.boost"

		@JvmStatic val PROPERTY_CONNECT_DIGITAL_NAME = "liberty.property.connect.digital.name"
		@JvmStatic val PROPERTY_CONNECT_ANALOG_NAME = "liberty.property.connect.analog.name"

		@JvmStatic val PROPERTY_CONNECT_DIGITAL_ICON = "liberty.property.connect.digital.icon_name"
		@JvmStatic val PROPERTY_CONNECT_ANALOG_ICON = "liberty.property.connect.analog.icon_name"

		// Control Properties - Audio Data
		@JvmStatic val PROPERTY_AUDIO_ARTWORK = "liberty.oobed.audiotile.artwork"
		@JvmStatic val PROPERTY_AUDIO_TILE = "liberty.oobed.audiotile"

		// Control Properties - Bluetooth Pairing
		@JvmStatic val PROPERTY_BLUETOOTH_PAIRING_MODE = "liberty.oobed.bluetooth.in_pairing_mode"
		@JvmStatic val PROPERTY_BLUETOOTH_CONNECTED_DEVICE_INFO = "liberty.oobed.bluetooth.connected_device_info"

		// Control Properties - Headphone Pairing
		@JvmStatic val PROPERTY_HEADPHONE_STATUS = "liberty.oobed.bluetooth.connection_status"
		@JvmStatic val PROPERTY_HEADPHONE_PAIRED = "liberty.oobed.bluetooth.devices_paired"
		@JvmStatic val PROPERTY_HEADPHONE_AVAILABLE = "liberty.oobed.bluetooth.devices_available"
		@JvmStatic val PROPERTY_HEADPHONE_SCANNING = "liberty.oobed.bluetooth.scanning"

		// Control Properties - Diagnostics
		@JvmStatic val PROPERTY_DEVICE_INFO = "liberty.oobed.device_info"

		// Control Properties - Channel
		@JvmStatic val PROPERTY_CHANNEL = "liberty.property.channel"

		// Control properties - Remote Access
		@JvmStatic val PROPERTY_REPEAT_REMOTE_SIGNAL = "liberty.property.bar.ir_repeating_enabled"
		@JvmStatic val PROPERTY_AVAILABLE_SOURCES = "liberty.oobed.available_sources"

		// Control properties - Network Information
		@JvmStatic val PROPERTY_NETWORK_INFO = "liberty.oobed.network_info"


		// Control Commands - Audio
		@JvmStatic val COMMAND_AUDIO_PLAY_PAUSE = "liberty.command.play_pause"
		@JvmStatic val COMMAND_AUDIO_PREVIOUS = "liberty.command.previous_track"
		@JvmStatic val COMMAND_AUDIO_NEXT = "liberty.command.next_track"
		@JvmStatic val COMMAND_AUDIO_SOURCE = "liberty.command.pull_source"
		@JvmStatic val COMMAND_SEEK_RELATIVE = "liberty.command.seek_relative"

		// Control Commands - Diagnostics
		@JvmStatic val COMMAND_PLAY_SOUND = "liberty.oobed.command.play_sound"
		@JvmStatic val COMMAND_SYSDIAGNOSE = "liberty.oobed.command.collect_system_info"

		// Control Commands - Headphones
		@JvmStatic val COMMAND_HEADPHONE_SCAN_ON = "liberty.oobed.bluetooth.command.scan"
		@JvmStatic val COMMAND_HEADPHONE_CONNECT = "liberty.oobed.bluetooth.command.connect"
		@JvmStatic val COMMAND_HEADPHONE_UNPAIR = "liberty.oobed.bluetooth.command.unpair"

		// Control Commands - Bluetooth (Device)
		@JvmStatic val COMMAND_BLUETOOTH_PAIRING_MODE = "liberty.oobed.bluetooth.command.enter_pairing_mode"
		@JvmStatic val COMMAND_BLUETOOTH_DISCONNECT = "liberty.oobed.bluetooth.command.disconnect"

		// Control Commands - Remote Access
		@JvmStatic val COMMAND_LEARN_IR_BUTTON = "learn_ir_button"
		@JvmStatic val COMMAND_FORGET_IR_BUTTONS = "delete_ir_button"
		@JvmStatic val COMMAND_CANCEL_IR_LEARNING = "cancel_ir_learning"

		// Remote Control button values
		@JvmStatic val BUTTON_VOLUME_UP = "VOLUP"
		@JvmStatic val BUTTON_VOLUME_DOWN = "VOLDOWN"
		@JvmStatic val BUTTON_MUTE = "MUTE"
	}

	/**
	 * Compares only property, value and ready, so two parameters that differ only in command,
	 * source or update fields are equal. Because value is compared with equals, 50 built in code
	 * as an Int is not equal to 50.0 parsed by Gson as a Double.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing exact classes makes any subclass instance unequal to a plain Parameter, which
		// keeps equality symmetric.
		if (javaClass != other?.javaClass) return false

		// A cast is needed here so the fields of other can be read. It cannot fail, because the
		// class check above already passed.
		other as Parameter

		if (property != other.property) return false
		if (value != other.value) return false
		if (ready != other.ready) return false

		return true
	}

	/**
	 * Hashes exactly the fields that equals compares, so equal instances share a hash. For
	 * example, with null property and value and ready false, the result is 31*(31*0+0)+1237 =
	 * 1237, since false hashes to 1237.
	 */
	override fun hashCode(): Int {
		var result = property?.hashCode() ?: 0
		result = 31 * result + (value?.hashCode() ?: 0)
		result = 31 * result + ready.hashCode()
		return result
	}

	/**
	 * Prints the same three fields that equality uses, so logs omit command, source and the
	 * update, learning and space fields.
	 */
	override fun toString(): String {
		return "Parameter(property=$property, value=$value, ready=$ready)"
	}
}

/*
 * Turns JSON text received over the websocket into typed MeshMessage values. readMessage moves the
 * work onto the IO dispatcher and calls readMessageInternal, which parses the text into a Message
 * with Gson and branches on the payload subtype. Subscriber messages are then routed by method
 * name, by replyTo and by property or command, and some are passed to small converters for
 * artwork, audio tiles, available sources and Bluetooth device info. Parameter values are checked
 * against Gson's untyped shapes (Double for numbers, LinkedTreeMap for objects, ArrayList for
 * arrays), and the nullOr/falseOr helpers coerce them. Input that fails a check or matches no
 * branch becomes MeshMessage.Unknown instead of null, but parse errors thrown by Gson or org.json
 * are not caught here.
 */
package com.priririx.liberty.network.websockets.messages

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Artwork
import com.priririx.liberty.models.AudioTile
import com.priririx.liberty.models.AvailableSource
import com.priririx.liberty.models.AvailableSources
import com.priririx.liberty.models.NetworkInfo
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.messages.Message
import com.priririx.liberty.models.messages.methods.Method
import com.priririx.liberty.models.messages.parameters.Parameter
import com.priririx.liberty.models.messages.payloads.ChangedRolesPayload
import com.priririx.liberty.models.messages.payloads.NodeConnectedPayload
import com.priririx.liberty.models.messages.payloads.NodeDisconnectedPayload
import com.priririx.liberty.models.messages.payloads.SpaceChangePayload
import com.priririx.liberty.models.messages.payloads.SpaceDidChangeNamesPayload
import com.priririx.liberty.models.messages.payloads.SubscribeToServicePayload
import com.priririx.liberty.models.messages.payloads.SubscriberMessagePayload
import com.priririx.liberty.models.messages.payloads.UnknownPayload
import com.priririx.liberty.models.nodedetails.IRLearningDetail
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as one shared instance. The conversion methods keep their working data in locals rather
 * than fields, so concurrent readMessage calls do not share intermediate results; the shared Gson
 * instance is thread-safe.
 */
@Singleton
class MessageReader @Inject constructor(
    private val gson: Gson,
    private val logger: Logger,
) {

    val mutex = Mutex()

    private fun log(msg: String) = logger.log(javaClass, msg)

    /**
     * Accepts only a Double. An Int, a string such as "0.5" or null all yield null, unlike
     * nullOrInt, which also takes Int.
     */
    private fun nullOrDouble(value: Any?) = if (value is Double) value else null

    /**
     * Accepts Gson's Double form of a JSON number as well as an Int. toInt truncates toward zero,
     * so 3.0 gives 3 and 3.7 gives 3; any other type gives null.
     */
    private fun nullOrInt(value: Any?): Int? {
        return when (value) {
            is Double -> value.toInt()
            is Int -> value
            else -> null
        }
    }

    /**
     * Returns the value only when it is already a String. Numbers are not converted, so 5.0 gives
     * null.
     */
    private fun nullOrString(value: Any?) = if (value is String) value else null

    /**
     * Missing, null or non-Boolean values, including the string "true", all become false. Callers
     * therefore cannot tell an absent flag from a false one.
     */
    private fun falseOrBoolean(value: Any?) = if (value is Boolean) value else false

    /**
     * Expects a map whose first value is itself a map holding the artwork fields. artworkData,
     * tileID and artworkMimeType are required, while artworkURI may be absent. Example: {"x":
     * {"tileID": "t1", "artworkData": "d", "artworkMimeType": "image/png"}} yields GetArtwork with
     * a null uri. An empty outer map, a non-map value or a missing required field yields Unknown.
     * The result carries the tile id, not the sender's id.
     */
    private fun toArtworkMessage(value: Any?): MeshMessage {
        if (value is LinkedTreeMap<*, *>) {
            // LinkedTreeMap keeps insertion order, so the first value is the first key as it
            // appeared in the JSON. Any further entries are ignored.
            val group = value.values.firstOrNull()
            if (group is LinkedTreeMap<*, *>) {
                // as? yields null for a missing key or a value that is not a string. The check
                // below turns either case into Unknown.
                val artworkData = group["artworkData"] as? String
                val tileId = group["tileID"] as? String
                val mimeType = group["artworkMimeType"] as? String
                val uri = group["artworkURI"] as? String
                if (artworkData != null && tileId != null && mimeType != null) {
                    val artwork = Artwork(tileId, artworkData, mimeType, uri)
                    return MeshMessage.GetArtwork(artwork)
                }
            }
        }
        return MeshMessage.Unknown()
    }

    /**
     * Treats the map as tile name to tile object. Each top-level key becomes an entry keyed by
     * that name, and its object is turned back into JSON text and parsed by Gson into an
     * AudioTile. A non-map value gives Unknown. getJSONObject throws JSONException when a member
     * is not an object, and that exception reaches readMessage's caller.
     */
    private fun toAudioTileMessage(nodeId: String, value: Any?): MeshMessage {
        if (value is LinkedTreeMap<*, *>) {
            // Wrapping the untyped map in an org.json JSONObject gives access to names() and lets
            // each nested value be written back out as JSON text for Gson.
            val json = JSONObject(value)
            val names = json.names()
            val audioTiles = hashMapOf<String, AudioTile>()
            // names() returns null for an object with no keys. That case skips the loop and yields
            // AudioTiles with an empty map rather than Unknown.
            if (names is JSONArray) {
                for (n in 0 until names.length()) {
                    val name = names.getString(n)
                    if (name is String) {
                        val value1 = json.getJSONObject(name)
                        // The text round trip is needed because the nested value is an untyped
                        // map, not an AudioTile. Names come from one object's keys, so no entry is
                        // overwritten.
                        val audioTile = gson.fromJson(value1.toString(), AudioTile::class.java)
                        audioTiles[name] = audioTile
                    }
                }
            }
            return MeshMessage.AudioTiles(nodeId, audioTiles)
        }
        return MeshMessage.Unknown()
    }

    /**
     * Expects a JSON array, which Gson gives as an ArrayList. Each object element is turned back
     * into text and parsed into an AvailableSource, in array order. Elements that are not objects
     * are skipped silently, so [{...}, 7, {...}] yields two sources. An empty array still returns
     * an AvailableSources message with no entries, and a non-array value gives Unknown.
     */
    private fun toAvailableSources(nodeId: String, value: Any?): MeshMessage {
        val sources = AvailableSources()
        if (value is ArrayList<*>) {
            for (item in value) {
                if (item is LinkedTreeMap<*, *>) {
                    val json = JSONObject(item)
                    val source = gson.fromJson(json.toString(), AvailableSource::class.java)
                    sources.add(source)
                }
            }
            return MeshMessage.AvailableSources(nodeId, sources)
        }
        return MeshMessage.Unknown()
    }

    /**
     * Needs a map holding both btMacAddress and displayName. A non-map value or either key missing
     * gives Unknown.
     */
    private fun toBluetoothPairingConnectedMessage(nodeId: String, value: Any?): MeshMessage {
        if (value !is LinkedTreeMap<*, *>) {
            return MeshMessage.Unknown()
        }
        val json = JSONObject(value)
        if (!json.has("btMacAddress")) {
            return MeshMessage.Unknown()
        }
        if (!json.has("displayName")) {
            return MeshMessage.Unknown()
        }
        // These casts use as rather than as?, so a present btMacAddress or displayName of another
        // type throws ClassCastException to the caller instead of yielding Unknown.
        val macAddress = json.get("btMacAddress") as String? ?: return MeshMessage.Unknown()
        val displayName = json.get("displayName") as String? ?: return MeshMessage.Unknown()
        return MeshMessage.BluetoothPairingDeviceInfo(nodeId, macAddress, displayName)
    }

    /**
     * Parses the text into a Message and dispatches on the payload's runtime type. Each branch
     * checks only the fields it needs and returns Unknown as soon as one is missing. Malformed
     * JSON makes Gson throw, and that exception is not caught here.
     */
    private fun readMessageInternal(message: String): MeshMessage {
        val dto = gson.fromJson(message, Message::class.java)
        // when is a statement here. A null Message or null payload matches no branch, and a branch
        // that reaches its end without returning falls through to the Unknown at the bottom.
        when (val payload = dto?.payload) {
            is UnknownPayload -> {
                return MeshMessage.Unknown()
            }
            is SubscribeToServicePayload -> {
                // Only the publisher id is kept. A missing args or publisher id gives Unknown.
                val publisherId = payload.args?.publisherNodeId ?: return MeshMessage.Unknown()
                return MeshMessage.NodeSubscribed(publisherId)
            }
            is NodeConnectedPayload -> {
                // Both the node id and its info block are required. The id comes from args, not
                // from the info block.
                val nodeId = payload.args?.nodeId
                val node = payload.args?.info
                if (nodeId != null && node != null) {
                    // A missing space id or space name is replaced with an empty string so that a
                    // Node can still be built. The other info fields are passed through as parsed.
                    val newNode = Node(
                        node.available,
                        node.name,
                        nodeId,
                        node.protocol,
                        node.role,
                        SpaceId(node.spaceId ?: ""),
                        SpaceName(node.spaceName ?: ""),
                        node.type,
                        node.version
                    )
                    return MeshMessage.NodeConnected(newNode)
                }
                return MeshMessage.Unknown()
            }
            is NodeDisconnectedPayload -> {
                // A disconnect carries only the node id, and without it the payload is Unknown.
                val nodeId = payload.args?.nodeId
                if (nodeId != null) {
                    return MeshMessage.NodeDisconnected(nodeId)
                } else return MeshMessage.Unknown()
            }
            is SubscriberMessagePayload -> {
                // The sender's node id becomes publisherId and is attached to most messages
                // produced below. Without it, the whole subscriber message is Unknown.
                val publisherId = payload.args?.sendingNodeId
                if (publisherId == null) return MeshMessage.Unknown()
                val messageAndId = payload.args ?: return MeshMessage.Unknown()
                // The chain payloadMessage, method and name must all be present. replyTo and
                // parameters stay nullable because pushed notifications and bare acknowledgements
                // need neither.
                val payloadMessage = messageAndId.payloadMessage ?: return MeshMessage.Unknown()
                val methodMessage = payloadMessage.method ?: return MeshMessage.Unknown()
                val methodName = methodMessage.name ?: return MeshMessage.Unknown()
                val replyTo = methodMessage.replyTo
                val parameter = methodMessage.parameters
                // property selects a setting and command selects an action. Both are null when
                // parameters is missing.
                val property = parameter?.property
                val command = parameter?.command
                // The method name is lowercased before matching, so a Method constant containing
                // uppercase letters would never match. replyTo, property, command, button and
                // learningResult below are compared case-sensitively.
                when (methodName.lowercase()) {
                    // A success reply is classified in a fixed order. Command comes first. Then
                    // replyTo is checked for volume, update check and space info. If no property
                    // is named, the remaining replyTo values are checked; otherwise the property
                    // table is used. A combination that matches nothing falls out of the when and
                    // becomes Unknown.
                    Method.NAME_SUCCESS -> {
                        // An audio-source command counts as SetAudioTile only when it answers a
                        // send-command call. Otherwise it does not return here, and control
                        // continues to the replyTo checks below.
                        if (command == Parameter.COMMAND_AUDIO_SOURCE) {
                            if (replyTo == Method.NAME_SEND_COMMAND) {
                                return MeshMessage.SetAudioTile(publisherId)
                            }
                        } else if (command == Parameter.COMMAND_FORGET_IR_BUTTONS) {
                            return MeshMessage.ForgetIRButtons(publisherId)
                        }
                        // A get-volume reply needs a Double value, and a missing or non-Double
                        // value gives Unknown. source names the space the volume applies to, and
                        // an empty source is replaced by null. Example: value 0.4 with source ""
                        // yields GetSpaceVolume(publisherId, 0.4, null).
                        if (replyTo == Method.NAME_GET_VOLUME) {
                            val nullOrDouble = nullOrDouble(parameter?.value)
                            if (nullOrDouble != null) {
                                val space = parameter?.source
                                val volumeSpace = if (space == "") null else space
                                return MeshMessage.GetSpaceVolume(publisherId, nullOrDouble, volumeSpace)
                            } else return MeshMessage.Unknown()
                        } else if (replyTo == Method.NAME_SET_VOLUME) {
                            val nullOrDouble = nullOrDouble(parameter?.value)
                            if (nullOrDouble != null) {
                                val space = parameter?.source
                                val volumeSpace = if (space == "") null else space
                                return MeshMessage.GetSpaceVolume(publisherId, nullOrDouble, volumeSpace)
                            } else return MeshMessage.Unknown()
                        } else if (replyTo == Method.NAME_CHECK_UPDATE) {
                            val available = falseOrBoolean(parameter?.updateAvailable)
                            val version = nullOrString(parameter?.updateVersion)
                            val releaseNotes = nullOrString(parameter?.updateReleaseNotes)
                            return MeshMessage.CheckUpdate(
                                publisherId, available, releaseNotes, version
                            )
                        } else if (replyTo == Method.NAME_GET_SPACE_INFO) {
                            val uuid = nullOrString(parameter?.spaceId)
                            return if (uuid == null) MeshMessage.Unknown()
                            else MeshMessage.GetSpaceInfo(uuid)
                        } else if (property == null) {
                            if (replyTo == Method.NAME_CHECK_UPDATE) {
                                val available = falseOrBoolean(parameter?.updateAvailable)
                                val version = nullOrString(parameter?.updateVersion)
                                val releaseNotes = nullOrString(parameter?.updateReleaseNotes)
                                return MeshMessage.CheckUpdate(
                                    publisherId, available, releaseNotes, version
                                )
                            } else if (replyTo == Method.NAME_RESTART) {
                                return MeshMessage.Restart(publisherId)
                            } else if (replyTo == Method.NAME_FACTORY_RESET) {
                                return MeshMessage.Reset(publisherId)
                            } else if (replyTo == Method.NAME_UPDATE_INSTALL_STARTED) {
                                return MeshMessage.UpdateStarted(publisherId)
                            } else if (replyTo == Method.NAME_GET_PROPERTY) {
                                val value = parameter?.values ?: return MeshMessage.Unknown()
                                val messages = arrayListOf<MeshMessage>()
                                if (value is LinkedTreeMap<*, *>) {
                                    // The nested converters can return Unknown for a malformed
                                    // entry. Such an Unknown is added to the list as it is, not
                                    // dropped.
                                    if (value.containsKey(Parameter.PROPERTY_AUDIO_TILE)) {
                                        val message = toAudioTileMessage(
                                            publisherId, value[Parameter.PROPERTY_AUDIO_TILE]
                                        )
                                        messages.add(message)
                                    }
                                    // Boolean keys use falseOrBoolean, so a present key with a
                                    // null or non-boolean value still adds a message, with false.
                                    if (value.containsKey(Parameter.PROPERTY_ANALOG_AUTO_SWITCH)) {
                                        val bool = falseOrBoolean(value[Parameter.PROPERTY_ANALOG_AUTO_SWITCH])
                                        messages.add(MeshMessage.GetAnalogAuto(publisherId, bool))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_ANALOG_ENABLED)) {
                                        val bool = falseOrBoolean(value[Parameter.PROPERTY_ANALOG_ENABLED])
                                        messages.add(MeshMessage.GetAnalogEnabled(publisherId, bool))
                                    }
                                    // String keys use nullOrString, so a non-string value still
                                    // adds a message, with a null name or uri.
                                    if (value.containsKey(Parameter.PROPERTY_CONNECT_ANALOG_NAME)) {
                                        messages.add(
                                            MeshMessage.GetAnalog(
                                                publisherId,
                                                nullOrString(value[Parameter.PROPERTY_CONNECT_ANALOG_NAME])
                                            )
                                        )
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_OPTICAL_AUTO_SWITCH)) {
                                        val b = value[Parameter.PROPERTY_OPTICAL_AUTO_SWITCH]
                                        val bool = falseOrBoolean(b)
                                        messages.add(MeshMessage.GetOpticalAuto(publisherId, bool))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_OPTICAL_ENABLED)) {
                                        val bool = falseOrBoolean(value[Parameter.PROPERTY_OPTICAL_ENABLED])
                                        messages.add(MeshMessage.GetOpticalEnabled(publisherId, bool))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_CONNECT_DIGITAL_NAME)) {
                                        val name = nullOrString(value[Parameter.PROPERTY_CONNECT_DIGITAL_NAME])
                                        messages.add(MeshMessage.GetOptical(publisherId, name))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_ANALOG_BOOST)) {
                                        val bool = falseOrBoolean(value[Parameter.PROPERTY_ANALOG_BOOST])
                                        messages.add(MeshMessage.GetBoosted(publisherId, bool))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_CONNECT_ANALOG_ICON)) {
                                        val uri = nullOrString(value[Parameter.PROPERTY_CONNECT_ANALOG_ICON])
                                        messages.add(MeshMessage.GetAnalogImage(publisherId, uri))
                                    }
                                    if (value.containsKey(Parameter.PROPERTY_CONNECT_DIGITAL_ICON)) {
                                        val uri = nullOrString(value[Parameter.PROPERTY_CONNECT_DIGITAL_ICON])
                                        messages.add(MeshMessage.GetOpticalImage(publisherId, uri))
                                    }
                                    // Available sources reuse the array converter. A non-array
                                    // value adds an Unknown entry rather than an empty source
                                    // list.
                                    if (value.containsKey(Parameter.PROPERTY_AVAILABLE_SOURCES)) {
                                        val availableSources = value[Parameter.PROPERTY_AVAILABLE_SOURCES]
                                        val sources = toAvailableSources(publisherId, availableSources)
                                        messages.add(sources)
                                    }
                                    // The channel is read as a string, so a numeric channel value
                                    // becomes null.
                                    if (value.containsKey(Parameter.PROPERTY_CHANNEL)) {
                                        val channel = nullOrString(value[Parameter.PROPERTY_CHANNEL])
                                        messages.add(MeshMessage.GetChannel(publisherId, channel))
                                    }
                                }
                                return MeshMessage.Properties(messages)
                            }
                        } else when (property) {
                            Parameter.PROPERTY_CHANNEL -> {
                                if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetChannel(publisherId)
                                } else if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val channel = nullOrString(parameter?.value)
                                    return MeshMessage.GetChannel(publisherId, channel)
                                }
                            }
                            Parameter.PROPERTY_CONNECT_ANALOG_NAME -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val name = nullOrString(parameter?.value)
                                    return MeshMessage.GetAnalog(publisherId, name)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetAnalog(publisherId)
                                }
                            }
                            Parameter.PROPERTY_CONNECT_DIGITAL_NAME -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val name = nullOrString(parameter?.value)
                                    return MeshMessage.GetOptical(publisherId, name)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetOptical(publisherId)
                                }
                            }
                            Parameter.PROPERTY_ANALOG_ENABLED -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val bool = falseOrBoolean(parameter?.value)
                                    return MeshMessage.GetAnalogEnabled(publisherId, bool)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetAnalogEnabled(publisherId)
                                }
                            }
                            Parameter.PROPERTY_ANALOG_BOOST -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val bool = falseOrBoolean(parameter?.value)
                                    return MeshMessage.GetBoosted(publisherId, bool)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetBoosted(publisherId)
                                }
                            }
                            Parameter.PROPERTY_OPTICAL_ENABLED -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val bool = falseOrBoolean(parameter?.value)
                                    return MeshMessage.GetOpticalEnabled(publisherId, bool)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetOpticalEnabled(publisherId)
                                }
                            }
                            Parameter.PROPERTY_ANALOG_AUTO_SWITCH -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val bool = falseOrBoolean(parameter?.value)
                                    return MeshMessage.GetAnalogAuto(publisherId, bool)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetAnalogAuto(publisherId)
                                }
                            }
                            Parameter.PROPERTY_OPTICAL_AUTO_SWITCH -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val bool = falseOrBoolean(parameter?.value)
                                    return MeshMessage.GetOpticalAuto(publisherId, bool)
                                } else if (replyTo == Method.NAME_SET_PROPERTY) {
                                    return MeshMessage.SetOpticalAuto(publisherId)
                                }
                            }
                            // Network info needs a map with six string fields, and any one missing
                            // or not a string gives Unknown. WifiName and WifiSignal are optional.
                            // A value that is not a map falls through to Unknown.
                            Parameter.PROPERTY_NETWORK_INFO -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val value = parameter?.value ?: return MeshMessage.Unknown()
                                    if (value is LinkedTreeMap<*, *>) {
                                        val hostAddress = value["HostAddress"] as? String ?: return MeshMessage.Unknown()
                                        val hardwareAddress = value["HardwareAddress"] as? String ?: return MeshMessage.Unknown()
                                        val primaryInterface = value["PrimaryInterface"] as? String ?: return MeshMessage.Unknown()
                                        val dnsAddress = value["DNSAddress"] as? String ?: return MeshMessage.Unknown()
                                        val routerAddress = value["RouterAddress"] as? String ?: return MeshMessage.Unknown()
                                        val subnetMask = value["SubnetMask"] as? String ?: return MeshMessage.Unknown()
                                        val wifiName = value["WifiName"] as? String
                                        val wifiSignal = value["WifiSignal"] as? String
                                        // The fourth NetworkInfo argument is true only when
                                        // PrimaryInterface equals "wlan0". Any other name, such as
                                        // "eth0", gives false.
                                        return MeshMessage.GetNetworkInfo(NetworkInfo(publisherId, hostAddress, hardwareAddress, primaryInterface == "wlan0", dnsAddress, routerAddress, subnetMask, wifiName, wifiSignal))
                                    }
                                }
                            }
                            // All four identifiers are required strings. They are passed in the
                            // order Bluetooth MAC, model number, serial number, then FPNumber, and
                            // a value that is not a map falls through to Unknown.
                            Parameter.PROPERTY_DEVICE_INFO -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val value = parameter?.value ?: return MeshMessage.Unknown()
                                    if (value is LinkedTreeMap<*, *>) {
                                        val btMacAddress = value["BTMacAddress"] as? String ?: return MeshMessage.Unknown()
                                        val modelNumber = value["ModelNumber"] as? String ?: return MeshMessage.Unknown()
                                        val serialNumber = value["SerialNumber"] as? String ?: return MeshMessage.Unknown()
                                        val fpNumber = value["FPNumber"] as? String ?: return MeshMessage.Unknown()
                                        return MeshMessage.GetDeviceInfo(publisherId, btMacAddress, modelNumber, serialNumber, fpNumber)
                                    }
                                }
                            }
                            // Audio-tile and artwork replies go through the same converters used
                            // for property-changed notifications, so a fetched value and a pushed
                            // value produce the same message.
                            Parameter.PROPERTY_AUDIO_TILE -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val value = parameter?.value
                                    return toAudioTileMessage(publisherId, value)
                                }
                            }
                            Parameter.PROPERTY_AUDIO_ARTWORK -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    val artwork = parameter?.value
                                    return toArtworkMessage(artwork)
                                }
                            }
                            // Tone and gain values are integers. A missing or non-numeric value
                            // reads as 0, and a fractional value is truncated: 2.9 gives 2 and
                            // -2.9 gives -2.
                            Parameter.PROPERTY_TREBLE -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return MeshMessage.GetTreble(publisherId, nullOrInt(parameter?.value) ?: 0)
                                }
                            }
                            Parameter.PROPERTY_BASS -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return MeshMessage.GetBass(publisherId, nullOrInt(parameter?.value) ?: 0)
                                }
                            }
                            Parameter.PROPERTY_GAIN -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return MeshMessage.GetGain(publisherId, nullOrInt(parameter?.value) ?: 0)
                                }
                            }
                            // The repeat flag defaults to false when it is missing or not a
                            // boolean.
                            Parameter.PROPERTY_REPEAT_REMOTE_SIGNAL -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return MeshMessage.GetRepeatRemoteSignal(publisherId, falseOrBoolean(parameter?.value))
                                }
                            }
                            Parameter.PROPERTY_AVAILABLE_SOURCES -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return toAvailableSources(publisherId, parameter?.value)
                                }
                            }
                            // Pairing mode is a boolean flag that defaults to false.
                            // Connected-device info needs both the MAC address and the display
                            // name.
                            Parameter.PROPERTY_BLUETOOTH_PAIRING_MODE -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return MeshMessage.BluetoothPairingMode(publisherId, falseOrBoolean(parameter?.value))
                                }
                            }
                            Parameter.PROPERTY_BLUETOOTH_CONNECTED_DEVICE_INFO -> {
                                if (replyTo == Method.NAME_GET_PROPERTY) {
                                    return toBluetoothPairingConnectedMessage(publisherId, parameter?.value)
                                }
                            }
                        }
                    }
                    // Progress needs percentComplete. Its type comes from the Parameter model, and
                    // the value is passed through unchanged.
                    Method.NAME_UPDATE_PROGRESS -> {
                        val percentComplete = parameter?.percentComplete ?: return MeshMessage.Unknown()
                        return MeshMessage.UpdateProgress(publisherId, percentComplete)
                    }
                    // Property-changed notifications are matched without any replyTo check. Each
                    // property maps to the same message a get-property reply would produce, with
                    // the same defaults for missing values. An unlisted property, including
                    // network or device info, falls through to Unknown.
                    Method.NAME_PROPERTY_CHANGED -> {
                        when (property) {
                            Parameter.PROPERTY_AUDIO_TILE -> {
                                val props = parameter?.value
                                return toAudioTileMessage(publisherId, props)
                            }
                            Parameter.PROPERTY_CHANNEL -> {
                                val channel = nullOrString(parameter?.value)
                                return MeshMessage.GetChannel(publisherId, channel)
                            }
                            Parameter.PROPERTY_AUDIO_ARTWORK -> {
                                val artwork = parameter?.value
                                return toArtworkMessage(artwork)
                            }
                            Parameter.PROPERTY_CONNECT_ANALOG_NAME -> {
                                val name = nullOrString(parameter?.value)
                                return MeshMessage.GetAnalog(publisherId, name)
                            }
                            Parameter.PROPERTY_CONNECT_DIGITAL_NAME -> {
                                val name = nullOrString(parameter?.value)
                                return MeshMessage.GetOptical(publisherId, name)
                            }
                            Parameter.PROPERTY_ANALOG_ENABLED -> {
                                val bool = falseOrBoolean(parameter?.value)
                                return MeshMessage.GetAnalogEnabled(publisherId, bool)
                            }
                            Parameter.PROPERTY_OPTICAL_ENABLED -> {
                                val bool = falseOrBoolean(parameter?.value)
                                return MeshMessage.GetOpticalEnabled(publisherId, bool)
                            }
                            Parameter.PROPERTY_ANALOG_AUTO_SWITCH -> {
                                val bool = falseOrBoolean(parameter?.value)
                                return MeshMessage.GetAnalogAuto(publisherId, bool)
                            }
                            Parameter.PROPERTY_OPTICAL_AUTO_SWITCH -> {
                                val bool = falseOrBoolean(parameter?.value)
                                return MeshMessage.GetOpticalAuto(publisherId, bool)
                            }
                            Parameter.PROPERTY_CONNECT_ANALOG_ICON -> {
                                val uri = nullOrString(parameter?.value)
                                return MeshMessage.GetAnalogImage(publisherId, uri)
                            }
                            Parameter.PROPERTY_CONNECT_DIGITAL_ICON -> {
                                val uri = nullOrString(parameter?.value)
                                return MeshMessage.GetOpticalImage(publisherId, uri)
                            }
                            Parameter.PROPERTY_ANALOG_BOOST -> {
                                val bool = falseOrBoolean(parameter?.value)
                                return MeshMessage.GetBoosted(publisherId, bool)
                            }
                            Parameter.PROPERTY_TREBLE -> {
                                return MeshMessage.GetTreble(publisherId, nullOrInt(parameter?.value) ?: 0)
                            }
                            Parameter.PROPERTY_BASS -> {
                                return MeshMessage.GetBass(publisherId, nullOrInt(parameter?.value) ?: 0)
                            }
                            Parameter.PROPERTY_GAIN -> {
                                return MeshMessage.GetGain(publisherId, nullOrInt(parameter?.value) ?: 0)
                            }
                            Parameter.PROPERTY_REPEAT_REMOTE_SIGNAL -> {
                                return MeshMessage.GetRepeatRemoteSignal(publisherId, falseOrBoolean(parameter?.value))
                            }
                            Parameter.PROPERTY_AVAILABLE_SOURCES -> {
                                return toAvailableSources(publisherId, parameter?.value)
                            }
                            Parameter.PROPERTY_BLUETOOTH_PAIRING_MODE -> {
                                return MeshMessage.BluetoothPairingMode(publisherId, falseOrBoolean(parameter?.value))
                            }
                            Parameter.PROPERTY_BLUETOOTH_CONNECTED_DEVICE_INFO -> {
                                return toBluetoothPairingConnectedMessage(publisherId, parameter?.value)
                            }

                        }
                    }
                    // A pushed volume change is reported as SetSpaceVolume, unlike the replies
                    // above, which use GetSpaceVolume. Value and source handling are the same: a
                    // non-Double value gives Unknown, and an empty source becomes null.
                    Method.NAME_VOLUME_CHANGED -> {
                        val volume = nullOrDouble(parameter?.value)
                        if (volume == null) return MeshMessage.Unknown()
                        val space = parameter?.source
                        val volumeSpace = if (space == "") null else space
                        return MeshMessage.SetSpaceVolume(publisherId, volume, volumeSpace)
                    }
                    // Connect and disconnect events carry only the sender. Device details are read
                    // only through the connected-device-info property handlers above.
                    Method.NAME_BLUETOOTH_DEVICE_CONNECTED -> {
                        return MeshMessage.BluetoothPairingConnected(publisherId)
                    }
                    Method.NAME_BLUETOOTH_DEVICE_DISCONNECTED -> {
                        return MeshMessage.BluetoothPairingDisconnected(publisherId)
                    }
                    // Ends an IR learning run for one button. A learningResult equal to the
                    // success method name counts as Success, and any other non-null result counts
                    // as Failure. Only the volume-down, volume-up and mute buttons are recognised;
                    // any other button, or a missing button or result, gives Unknown.
                    Method.NAME_FINISHED_LEARNING -> {
                        val button = parameter?.button
                        val result = parameter?.learningResult
                        if (button == null || result == null) return MeshMessage.Unknown()
                        val state = if (result == Method.NAME_SUCCESS) IRLearningDetail.State.Success else IRLearningDetail.State.Failure
                        if (button == Parameter.BUTTON_VOLUME_DOWN) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolDown, state)
                        } else if (button == Parameter.BUTTON_VOLUME_UP) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolUp, state)
                        } else if (button == Parameter.BUTTON_MUTE) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.Mute, state)
                        } else return MeshMessage.Unknown()
                    }
                    // Trial numbers 1 to 3 map to the matching started state. nullOrInt accepts
                    // Gson's Double, so a trial of 2.0 selects Trial2Started, while 0, 4 or a
                    // missing trial gives Unknown. The else branch returns from the function
                    // straight out of the when expression.
                    Method.NAME_START_LEARNING_TRIAL -> {
                        val button = parameter?.button
                        val trial = nullOrInt(parameter?.trial)
                        if (button == null || trial == null) return MeshMessage.Unknown()
                        val state = when (trial) {
                            1 -> IRLearningDetail.State.Trial1Started
                            2 -> IRLearningDetail.State.Trial2Started
                            3 -> IRLearningDetail.State.Trial3Started
                            else -> return MeshMessage.Unknown()
                        }
                        if (button == Parameter.BUTTON_VOLUME_DOWN) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolDown, state)
                        } else if (button == Parameter.BUTTON_VOLUME_UP) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolUp, state)
                        } else if (button == Parameter.BUTTON_MUTE) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.Mute, state)
                        } else return MeshMessage.Unknown()
                    }
                    // Follows the same trial and button rules as the learning-trial branch, but
                    // maps to the received states instead of the started ones.
                    Method.NAME_START_RECEIVING_IR -> {
                        val button = parameter?.button
                        val trial = nullOrInt(parameter?.trial)
                        if (button == null || trial == null) return MeshMessage.Unknown()
                        val state = when (trial) {
                            1 -> IRLearningDetail.State.Trial1Received
                            2 -> IRLearningDetail.State.Trial2Received
                            3 -> IRLearningDetail.State.Trial3Received
                            else -> return MeshMessage.Unknown()
                        }
                        if (button == Parameter.BUTTON_VOLUME_DOWN) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolDown, state)
                        } else if (button == Parameter.BUTTON_VOLUME_UP) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.VolUp, state)
                        } else if (button == Parameter.BUTTON_MUTE) {
                            return MeshMessage.IRLearning(publisherId, IRLearningDetail.Button.Mute, state)
                        } else return MeshMessage.Unknown()
                    }
                }
            }
            is ChangedRolesPayload -> {
                // A role change needs the node id, the new role and the space id, and any missing
                // one gives Unknown.
                val nodeId = payload.args?.nodeId
                val role = payload.args?.newRole
                val spaceId = payload.args?.spaceId
                if (nodeId == null || role == null || spaceId == null) return MeshMessage.Unknown()
                return MeshMessage.ChangedRoles(nodeId, role, spaceId)
            }
            is SpaceChangePayload -> {
                // Both the new and the old space id are required along with the node id, and they
                // are passed new first, then old.
                val nodeId = payload.args?.nodeId
                val newSpace = payload.args?.newSpaceId
                val oldSpace = payload.args?.oldSpaceId
                if (nodeId == null || newSpace == null || oldSpace == null) return MeshMessage.Unknown()
                return MeshMessage.ChangedSpaces(nodeId, newSpace, oldSpace)
            }
            is SpaceDidChangeNamesPayload -> {
                // The new name and the space id are wrapped in the SpaceName and SpaceId value
                // types. Either one missing gives Unknown.
                val spaceName = payload.args?.newSpaceName
                if (spaceName == null) return MeshMessage.Unknown()
                val id = payload.args?.spaceId ?: return MeshMessage.Unknown()
                return MeshMessage.SpaceChangedName(SpaceId(id), SpaceName(spaceName))
            }
        }
        // Reached for a null Message or payload, a payload type with no branch above, and any
        // subscriber message whose method, replyTo or property combination matched nothing.
        return MeshMessage.Unknown()
    }

    /**
     * Public entry point. It suspends the caller while the parse runs on Dispatchers.IO, so
     * decoding does not block the calling coroutine's thread. Exceptions thrown during parsing
     * reach the caller of this function.
     */
    suspend fun readMessage(message: String): MeshMessage {
        return withContext(Dispatchers.IO) {
            readMessageInternal(message)
        }
    }

}

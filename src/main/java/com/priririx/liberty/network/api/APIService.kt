/*
 * Declares the Retrofit calls for a mesh HTTP API and the request bodies they carry. The plain
 * endpoints return raw or Gson-tree responses (ResponseBody, JsonObject, maps of JsonArray), which
 * callers parse themselves. Node messages are StateDRequest subclasses: HashMaps filled once in
 * their init blocks and then passed as the Map body of postStateDMessage or postPresenceDMessage.
 * Every such map has the shape {"method": {"name": ..., "parameters": {...}}, "type": "query"}.
 * Commands that take arguments add one more level, placing {"command": ..., "parameters": {...}}
 * inside the method parameters.
 */
package com.priririx.liberty.network.api

import com.priririx.liberty.models.Node
import com.priririx.liberty.models.messages.methods.Method
import com.priririx.liberty.models.messages.parameters.Parameter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoints for the mesh HTTP API. Paths starting with "/" resolve against the host root
 * and ignore any path in the base URL, while "1/..." and "2/..." are resolved relative to it, so
 * adding or removing a leading slash can change the target URL. Map bodies must reach Retrofit without
 * wildcards (Map<String, ?> is refused), hence JvmSuppressWildcards.
 */
@JvmSuppressWildcards
interface APIService {

    /**
     * Returns the body unparsed, so the caller owns the ResponseBody and has to read and close it;
     * nothing here decodes it.
     */
    @GET("/mesh/key/BWUserCredentials")
    fun getCredentials():
            Call<ResponseBody>

    /**
     * The converter maps the top-level JSON object to keys with JsonArray values, so a response
     * whose top-level values are not arrays fails to convert rather than being skipped.
     */
    @GET("1/mesh/nodes")
    fun getNodes():
            Call<HashMap<String, JsonArray>>

    @GET("2/mesh/nodes/{nodeId}")
    fun getNode(
        @Path("nodeId") nodeId: String
    ):
            Call<JsonObject>

    /**
     * Each array element is converted into a GetSpaceResponse, and an empty array yields an empty
     * list.
     */
    @GET("/2/mesh/spaces")
    fun getSpaces():
            Call<List<GetSpaceResponse>>

    /**
     * Although named for spaces, this PATCHes the node resource, sending {"space-name": name}
     * through SetSpaceRequest, while renameSpace PATCHes the space resource itself with {"name":
     * name}.
     */
    @PATCH("/2/mesh/nodes/{nodeId}")
    fun setSpaceName(
        @Path("nodeId") nodeId: String,
        @Body body: SetSpaceRequest
    ):
            Call<ResponseBody>

    @PATCH("/2/mesh/spaces/{spaceId}")
    fun renameSpace(
        @Path("spaceId") spaceId: String,
        @Body body: RenameSpaceRequest
    ):
            Call<ResponseBody>

    /**
     * Sends {"serviceID": id} from SubscribeRequest and hands back the raw response for the caller
     * to inspect.
     */
    @POST("/mesh/subscribe")
    fun subscribe(
        @Body body: SubscribeRequest
    ): Call<ResponseBody>

    /**
     * Takes any Map<String, Any>, so every StateDRequest subclass below fits as the body; the
     * channel is fixed in the path and only nodeId varies.
     */
    @POST("/mesh/node/{nodeId}/channel/com.priririx.stated.service+provider/message")
    fun postStateDMessage(
        @Path("nodeId") nodeId: String,
        @Body body: Map<String, Any>
    ): Call<ResponseBody>


    /**
     * Has the same body contract as postStateDMessage but targets a different channel on the node,
     * so the same request map can be sent to either one.
     */
    @POST("/mesh/node/{nodeId}/channel/presenced.service+provider/message")
    fun postPresenceDMessage(
        @Path("nodeId") nodeId: String,
        @Body body: Map<String, Any>
    ): Call<ResponseBody>

    /**
     * Gson serialises the private constructor property by its field name, giving {"serviceID":
     * value}; renaming the property changes the wire key.
     */
    class SubscribeRequest(
        private val serviceID: String
    )

    /**
     * SerializedName sets the JSON key to "space-name" while the Kotlin property stays name.
     */
    class SetSpaceRequest(
        @SerializedName("space-name")
        private val name: String
    )

    /**
     * With no annotation the key is the property name, so the body is {"name": value}.
     */
    class RenameSpaceRequest(
        private val name: String
    )

    /**
     * Subclasses fill the map in their own init, which runs after the HashMap constructor, so each
     * instance is complete once constructed and needs no further calls before it is sent.
     */
    abstract class StateDRequest : HashMap<String, Any>()

    /**
     * Builds a single-property read. For example, GetChannelRequest yields {"method": {"name":
     * NAME_GET_PROPERTY, "parameters": {"property": PROPERTY_CHANNEL}}, "type": "query"}. The
     * class is open so that fixed-property subclasses can supply the argument.
     */
    open class GetStateDRequest(property: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["property"] = property

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_GET_PROPERTY
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /**
     * The value is typed Any, so a Boolean, Int or String reaches the JSON as its own type. For
     * example, SetGainRequest(3) sends "value": 3 as a number, not the string "3".
     */
    open class SetStateDRequest(property: String, value: Any) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["property"] = property
            parameters["value"] = value

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_SET_PROPERTY
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /**
     * The command string sits directly in the method parameters, with no nested parameters object.
     * Commands that need arguments, such as IR learning or seeking, build their own deeper map
     * instead.
     */
    open class SendCommandStateDRequest(command: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["command"] = command

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_SEND_COMMAND
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /**
     * Reads several properties in one query under the plural key "properties", holding a list,
     * rather than the single "property" key used by GetStateDRequest. The list depends only on
     * type, compared with == (string equality in Kotlin).
     */
    class GetStarterProperties(isPrimary: Boolean, type: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            val properties = mutableListOf<String>()

            // add properties for each node type
            if (type == com.priririx.liberty.models.Node.TYPE_CONNECT) {
                properties.add(Parameter.PROPERTY_CONNECT_DIGITAL_NAME)
                properties.add(Parameter.PROPERTY_OPTICAL_ENABLED)
                properties.add(Parameter.PROPERTY_OPTICAL_AUTO_SWITCH)
                properties.add(Parameter.PROPERTY_CONNECT_ANALOG_NAME)
                properties.add(Parameter.PROPERTY_ANALOG_ENABLED)
                properties.add(Parameter.PROPERTY_ANALOG_AUTO_SWITCH)
                properties.add(Parameter.PROPERTY_ANALOG_BOOST)
                properties.add(Parameter.PROPERTY_CONNECT_ANALOG_ICON)
                properties.add(Parameter.PROPERTY_CONNECT_DIGITAL_ICON)
            }
            else if (type == com.priririx.liberty.models.Node.TYPE_ST1) {
                properties.add(Parameter.PROPERTY_CHANNEL)
            }
            else if (type == com.priririx.liberty.models.Node.TYPE_SB1) {
                properties.add(Parameter.PROPERTY_CONNECT_DIGITAL_ICON)
                properties.add(Parameter.PROPERTY_CONNECT_DIGITAL_NAME)
                properties.add(Parameter.PROPERTY_OPTICAL_AUTO_SWITCH)
            }

            // A type matching none of the three branches leaves the list empty, so the request
            // still goes out with "properties": []. For TYPE_ST1 the list is [PROPERTY_CHANNEL].
            // For TYPE_SB1 it has three entries, each of which TYPE_CONNECT also requests. Entries
            // keep the order in which they were added.
            parameters["properties"] = properties

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_GET_PROPERTY
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /**
     * The Set and Get wrappers below only fix the property constant; their map shape comes
     * entirely from SetStateDRequest and GetStateDRequest. Boolean wrappers such as
     * SetAnalogEnabledRequest send JSON true or false.
     */
    class SetAnalogImageRequest(value: String) :
        SetStateDRequest(Parameter.PROPERTY_CONNECT_ANALOG_ICON, value)

    class SetAnalogInputRequest(value: String) :
        SetStateDRequest(Parameter.PROPERTY_CONNECT_ANALOG_NAME, value)

    class SetAnalogEnabledRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_ANALOG_ENABLED, value)

    class SetAnalogAutoSwitchRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_ANALOG_AUTO_SWITCH, value)

    class SetAnalogBoostRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_ANALOG_BOOST, value)

    class SetOpticalImageRequest(value: String) :
        SetStateDRequest(Parameter.PROPERTY_CONNECT_DIGITAL_ICON, value)

    class SetOpticalInputRequest(value: String) :
        SetStateDRequest(Parameter.PROPERTY_CONNECT_DIGITAL_NAME, value)

    class SetOpticalEnabledRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_OPTICAL_ENABLED, value)

    class SetOpticalAutoSwitchRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_OPTICAL_AUTO_SWITCH, value)

    class GetAnalogImageRequest : GetStateDRequest(Parameter.PROPERTY_CONNECT_ANALOG_ICON)

    class GetAnalogInputRequest : GetStateDRequest(Parameter.PROPERTY_CONNECT_ANALOG_NAME)

    class GetAnalogEnabledRequest : GetStateDRequest(Parameter.PROPERTY_ANALOG_ENABLED)

    class GetAnalogAutoSwitchRequest : GetStateDRequest(Parameter.PROPERTY_ANALOG_AUTO_SWITCH)

    class GetAnalogBoostRequest : GetStateDRequest(Parameter.PROPERTY_ANALOG_BOOST)

    class GetOpticalImageRequest : GetStateDRequest(Parameter.PROPERTY_CONNECT_DIGITAL_ICON)

    class GetOpticalInputRequest : GetStateDRequest(Parameter.PROPERTY_CONNECT_DIGITAL_NAME)

    class GetOpticalEnabledRequest : GetStateDRequest(Parameter.PROPERTY_OPTICAL_ENABLED)

    class GetOpticalAutoSwitchRequest : GetStateDRequest(Parameter.PROPERTY_OPTICAL_AUTO_SWITCH)

    /* channel */

    class GetChannelRequest : GetStateDRequest(Parameter.PROPERTY_CHANNEL)

    class SetChannelRequest(value: String) : SetStateDRequest(Parameter.PROPERTY_CHANNEL, value)

    /* updates */

    class CheckForUpdateRequest : StateDRequest() {
        // The empty parameters map still serialises as {}, so this body keeps the same nesting as
        // every other request.
        init {
            val parameters = HashMap<String, Any>()

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_CHECK_UPDATE
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class UpdateRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_START_UPDATE
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class GetSpaceVolumeRequest(sourceId: String = "") : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            // The "source" key is always present, even when the caller relies on the default
            // sourceId; the value is sent as given, never dropped.
            parameters["source"] = sourceId

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_GET_VOLUME
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class SetSpaceVolumeRequest(volume: Int, sourceId: String = "") : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            // No range check is applied: SetSpaceVolumeRequest(40) puts "value": 40 next to
            // "source", and any Int, negative included, is forwarded unchanged.
            parameters["value"] = volume
            parameters["source"] = sourceId

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_SET_VOLUME
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /* player */

    class GetGainRequest : GetStateDRequest(Parameter.PROPERTY_GAIN)

    /**
     * The gain, treble and bass setters forward the Int exactly as passed, with no bounds applied
     * here.
     */
    class SetGainRequest(value: Int) : SetStateDRequest(Parameter.PROPERTY_GAIN, value)

    class GetTrebleRequest : GetStateDRequest(Parameter.PROPERTY_TREBLE)

    class SetTrebleRequest(value: Int) : SetStateDRequest(Parameter.PROPERTY_TREBLE, value)

    class GetBassRequest : GetStateDRequest(Parameter.PROPERTY_BASS)

    class SetBassRequest(value: Int) : SetStateDRequest(Parameter.PROPERTY_BASS, value)

    class GetRepeatRemoteSignalRequest : GetStateDRequest(Parameter.PROPERTY_REPEAT_REMOTE_SIGNAL)

    class SetRepeatRemoteSignalRequest(value: Boolean) :
        SetStateDRequest(Parameter.PROPERTY_REPEAT_REMOTE_SIGNAL, value)

    class PlaySoundRequest : SendCommandStateDRequest(Parameter.COMMAND_PLAY_SOUND)

    class ResetRequest: StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()

            val req = HashMap<String, Any>()
            // Only the method name differs between this request and RestartRequest; both carry an
            // empty parameters object.
            req["name"] = Method.NAME_FACTORY_RESET
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class RestartRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_RESTART
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    /**
     * Produces the same map that GetStateDRequest(Parameter.PROPERTY_NETWORK_INFO) would build.
     * DeviceInfoRequest does the same with PROPERTY_DEVICE_INFO.
     */
    class NetworkInfoRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["property"] = Parameter.PROPERTY_NETWORK_INFO

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_GET_PROPERTY
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class DeviceInfoRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["property"] = Parameter.PROPERTY_DEVICE_INFO

            val req = HashMap<String, Any>()
            req["name"] = Method.NAME_GET_PROPERTY
            req["parameters"] = parameters

            put("method", req)
            put("type", "query")
        }
    }

    class GetAudioTileRequest : GetStateDRequest(Parameter.PROPERTY_AUDIO_TILE)

    /**
     * With a null tileId the inner parameters map stays empty, so "tileID" is left out rather than
     * sent as null. The result nests three levels, and method.parameters holds {"command":
     * COMMAND_AUDIO_SOURCE, "parameters": {"tileID": id}}.
     */
    class SetAudioTileRequest(tileId: String? = null) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            tileId?.let {
                 parameters["tileID"] = it as Any
            }

            val audioSource = HashMap<String, Any>()
            audioSource["command"] = Parameter.COMMAND_AUDIO_SOURCE
            audioSource["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["name"] = Method.NAME_SEND_COMMAND
            request["parameters"] = audioSource

            this["method"] = request
            this["type"] = "query"
        }
    }

    class SysdiagnoseRequest : SendCommandStateDRequest(Parameter.COMMAND_SYSDIAGNOSE)

    class AudioNextRequest : SendCommandStateDRequest(Parameter.COMMAND_AUDIO_NEXT)

    class AudioPlayPauseRequest : SendCommandStateDRequest(Parameter.COMMAND_AUDIO_PLAY_PAUSE)

    // seeks 15 seconds back in the given tile
    class AudioRelativeRewindRequest(tileId: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            // The value is signed and negative here; AudioRelativeForwardRequest differs only in
            // sending +15000 with the same command and tileID.
            parameters["value"] = -15000
            parameters["tileID"] = tileId

            val audioRelative = HashMap<String, Any>()
            audioRelative["command"] = Parameter.COMMAND_SEEK_RELATIVE
            audioRelative["parameters"] = parameters

            val request = HashMap<String, Any>()
            // Putting "parameters" before "name" has no effect, because HashMap keeps no insertion
            // order and the puts do not control JSON key order.
            request["parameters"] = audioRelative
            request["name"] = Method.NAME_SEND_COMMAND

            this["method"] = request
            this["type"] = "query"
        }
    }

    // seeks 15 seconds forward in the given tile
    class AudioRelativeForwardRequest(tileId: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["value"] = 15000
            parameters["tileID"] = tileId

            val audioRelative = HashMap<String, Any>()
            audioRelative["command"] = Parameter.COMMAND_SEEK_RELATIVE
            audioRelative["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["parameters"] = audioRelative
            request["name"] = Method.NAME_SEND_COMMAND

            this["method"] = request
            this["type"] = "query"
        }
    }

    class AudioPreviousRequest : SendCommandStateDRequest(Parameter.COMMAND_AUDIO_PREVIOUS)

    class GetArtworkRequest : GetStateDRequest(Parameter.PROPERTY_AUDIO_ARTWORK)

    class GetAvailableSourcesRequest : GetStateDRequest(Parameter.PROPERTY_AVAILABLE_SOURCES)

    /**
     * Uses the same command-with-arguments shape as SetAudioTileRequest. Only the button constant
     * differs between LearnMuteRequest, LearnVolumeUpRequest and LearnVolumeDownRequest.
     */
    class LearnMuteRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["button"] = Parameter.BUTTON_MUTE

            val learnIrButton = HashMap<String, Any>()
            learnIrButton["command"] = Parameter.COMMAND_LEARN_IR_BUTTON
            learnIrButton["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["name"] = Method.NAME_SEND_COMMAND
            request["parameters"] = learnIrButton

            this["method"] = request
            this["type"] = "query"

        }
    }

    /**
     * This is a bare command with no nested parameters, so it names no button.
     */
    class CancelIRLearningRequest : SendCommandStateDRequest(Parameter.COMMAND_CANCEL_IR_LEARNING)

    class LearnVolumeUpRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["button"] = Parameter.BUTTON_VOLUME_UP

            val learnIrButton = HashMap<String, Any>()
            learnIrButton["command"] = Parameter.COMMAND_LEARN_IR_BUTTON
            learnIrButton["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["name"] = Method.NAME_SEND_COMMAND
            request["parameters"] = learnIrButton

            this["method"] = request
            this["type"] = "query"

        }

    }


    class LearnVolumeDownRequest : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["button"] = Parameter.BUTTON_VOLUME_DOWN

            val learnIrButton = HashMap<String, Any>()
            learnIrButton["command"] = Parameter.COMMAND_LEARN_IR_BUTTON
            learnIrButton["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["name"] = Method.NAME_SEND_COMMAND
            request["parameters"] = learnIrButton

            this["method"] = request
            this["type"] = "query"

        }
    }

    class ForgetIRButtonsRequest : SendCommandStateDRequest(Parameter.COMMAND_FORGET_IR_BUTTONS)

    class GetBluetoothPairingRequest :
        GetStateDRequest(Parameter.PROPERTY_BLUETOOTH_PAIRING_MODE)

    class GetBluetoothConnectedInfoRequest :
        GetStateDRequest(Parameter.PROPERTY_BLUETOOTH_CONNECTED_DEVICE_INFO)

    /**
     * The space id goes inside the command's own parameters, {"spaceID": id}. The other Bluetooth
     * requests are plain property reads or bare commands and carry no id.
     */
    class StartBluetoothPairingRequest(spaceId: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["spaceID"] = spaceId

            val bluetoothPairing = HashMap<String, Any>()
            bluetoothPairing["command"] =
                Parameter.COMMAND_BLUETOOTH_PAIRING_MODE
            bluetoothPairing["parameters"] = parameters

            val request = HashMap<String, Any>()
            request["parameters"] = bluetoothPairing
            request["name"] = Method.NAME_SEND_COMMAND

            this["method"] = request
            this["type"] = "query"
        }
    }

    class DisconnectBluetoothIn :
        SendCommandStateDRequest(Parameter.COMMAND_BLUETOOTH_DISCONNECT)

    class SendBeaconData(beaconData: HashMap<String, String>, mobileIdKey: String) :
        StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            // The beaconData map is nested as an object, so each entry becomes a string field
            // under "BeaconDataKey". put stores the reference, so changes the caller makes to that
            // map before serialisation appear in the body.
            parameters["BeaconDataKey"] = beaconData
            parameters["MobileIDKey"] = mobileIdKey

            val req = HashMap<String, Any>()
            req["parameters"] = parameters
            req["name"] = Method.NAME_SEND_BEACON_DATA

            this["method"] = req
            this["type"] = "query"
        }
    }

    /**
     * Sends only the mobile id, under the same "MobileIDKey" key that SendBeaconData uses.
     */
    class GetActiveSpace(mobileIdKey: String) : StateDRequest() {
        init {
            val parameters = HashMap<String, Any>()
            parameters["MobileIDKey"] = mobileIdKey

            val req = HashMap<String, Any>()
            req["parameters"] = parameters
            req["name"] = Method.NAME_GET_SPACE_INFO

            this["method"] = req
            this["type"] = "query"
        }
    }

}

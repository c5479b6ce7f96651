/*
 * STAND-IN (not part of the app): the speaker's playback, plugged into [Speaker]'s handlers. From the home's tiles
 * and node properties it answers the available sources (tiles playing anywhere, and each node's analog/optical
 * input when named and not disabled, Bluetooth while a device is connected), pulls a tile or input into the space
 * of the addressed node or stops it there, steps through a tile's "queue" (next/previous), seeks it, keeps the
 * master volume of a tile (the loudest of its spaces; setting it scales every space alike) and answers the
 * presence service's active space ([activeSpaceId]): the space of the node whose iBeacon ([beacons]) the phone last
 * reported loudest. Each change is pushed as the tile / volume messages the app reads.
 */
package standin.speaker

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.mockwebserver.MockResponse

class Playback(private val speaker: Speaker) {

    /** The space the phone is in, as the presence service reports it; null: unknown. */
    @Volatile var activeSpaceId: String? = null

    /** The nodes' iBeacons: "major.minor" to node id. */
    val beacons = mutableMapOf<String, String>()

    private val home get() = speaker.home

    init {
        val getProperty = speaker.methods.getValue("get_property")
        speaker.methods["get_property"] = { n, p ->
            if (p["property"] == AVAILABLE_SOURCES) mapOf("property" to AVAILABLE_SOURCES, "value" to availableSources())
            else getProperty(n, p)
        }
        val getVolume = speaker.methods.getValue("get_volume")
        speaker.methods["get_volume"] = { n, p ->
            tile(p["source"])?.let { mapOf("value" to masterVolume(it), "source" to it["tileID"]) } ?: getVolume(n, p)
        }
        val setVolume = speaker.methods.getValue("set_volume")
        speaker.methods["set_volume"] = { n, p ->
            val tile = tile(p["source"])
            if (tile == null) setVolume(n, p).also { home.tiles.filter { sinks(it).contains(n.nodeId) }.forEach(::pushMasterVolume) }
            else setMasterVolume(tile, (p["value"] as Number).toDouble()).let { mapOf("value" to masterVolume(tile), "source" to tile["tileID"]) }
        }
        speaker.commands["liberty.command.pull_source"] = { n, p -> pull(n, args(p)["tileID"] as String?); emptyMap() }
        speaker.commands["liberty.command.next_track"] = { n, _ -> playing(n)?.let { step(it, 1) } }
        speaker.commands["liberty.command.previous_track"] = { n, _ -> playing(n)?.let { step(it, -1) } }
        speaker.commands["liberty.command.seek_relative"] = { _, p ->
            tile(args(p)["tileID"])?.let { tile ->
                val elapsed = (tile["elapsedTime"] as Number? ?: 0).toDouble() + (args(p)["value"] as Number).toDouble() / 1000
                tile["elapsedTime"] = elapsed.coerceIn(0.0, (tile["duration"] as Number? ?: elapsed).toDouble())
                push(tile)
                emptyMap()
            }
        }
        speaker.routes.add(Speaker.Route("POST", Regex("/mesh/node/([^/]+)/channel/presenced\\.service\\+provider/message")) { r, m ->
            val method = Gson().fromJson<Map<String, Any?>>(r.body.readUtf8(), object : TypeToken<Map<String, Any?>>() {}.type)["method"] as Map<*, *>
            val heard = (method["parameters"] as Map<*, *>?)?.get("BeaconDataKey") as Map<*, *>?
            heard?.maxByOrNull { (it.value as String).toInt() }?.let { loudest -> beacons[loudest.key]?.let { activeSpaceId = home.node(it)?.spaceId } }
            val space = activeSpaceId
            if (method["name"] == "GetSpaceInfo" && space != null)
                speaker.pushMethod(m.groupValues[1], "success", mapOf("spaceID" to space), replyTo = "GetSpaceInfo")
            MockResponse().setResponseCode(202)
        })
    }

    fun tile(tileId: Any?) = home.tiles.firstOrNull { it["tileID"] == tileId }

    /** The tile the node plays. */
    fun playing(node: Node) = home.tiles.firstOrNull { sinks(it).contains(node.nodeId) }

    @Suppress("UNCHECKED_CAST")
    fun sinks(tile: Map<String, Any?>) = tile["sinkNodeIDs"] as MutableList<String>

    private fun args(p: Map<String, Any?>) = p["parameters"] as Map<*, *>? ?: emptyMap<String, Any?>()

    /** The inputs of a node: tile id to (service name, auto switch). */
    private fun inputs(node: Node): Map<String, Pair<String, Boolean>> {
        val p = node.properties
        val inputs = mutableMapOf<String, Pair<String, Boolean>>()
        if (p["$ANALOG.name"] != null && p["$ANALOG.enabled"] != false) inputs["${node.nodeId}+audiod-plug-in-analog"] = p["$ANALOG.name"] as String to (p["$ANALOG.autoswitch"] == true)
        if (p["$DIGITAL.name"] != null && p["$DIGITAL.enabled"] != false) inputs["${node.nodeId}+audiod_plugin_spdif"] = p["$DIGITAL.name"] as String to (p["$DIGITAL.autoswitch"] == true)
        (p[BLUETOOTH_DEVICE] as Map<*, *>?)?.let { inputs["${node.nodeId}+audiod-plug-in-bluetooth"] = (it["displayName"] as String? ?: "") to false }
        return inputs
    }

    /** AvailableSource objects: every tile (active) and every input not playing. */
    @Synchronized
    fun availableSources(): List<Map<String, Any?>> =
        home.tiles.map { mapOf("active" to true, "autoSwitch" to false, "localOnly" to false, "serviceName" to it["serviceName"], "tileID" to it["tileID"]) } +
            home.nodes.flatMap { n -> inputs(n).filterKeys { tile(it) == null }.map { (id, input) ->
                mapOf("active" to false, "autoSwitch" to input.second, "localOnly" to false, "serviceName" to if (id.endsWith("bluetooth")) "" else input.first, "tileID" to id)
            } }

    /** Plays the tile (or input) in the node's space, or stops what plays there when tileId is null. */
    @Synchronized
    fun pull(node: Node, tileId: String?) {
        val space = home.nodes.filter { it.spaceId == node.spaceId }.map { it.nodeId }
        home.tiles.filter { t -> t["tileID"] != tileId && sinks(t).any { it in space } }.forEach { t ->
            val left = sinks(t).filter { it !in space }
            if (left.isEmpty()) {
                home.tiles.remove(t)
                push(t, state = 0)
            } else {
                sinks(t).retainAll(left)
                push(t)
            }
        }
        tileId ?: return
        val tile = tile(tileId) ?: home.nodes.firstNotNullOfOrNull { n -> inputs(n)[tileId] }?.let { input ->
            mutableMapOf<String, Any?>("tileID" to tileId, "serviceID" to tileId.substringAfter("+"), "serviceName" to input.first,
                "state" to 1, "sinkNodeIDs" to mutableListOf<String>(), "enabledPlaybackActions" to emptyList<String>()).also { home.tiles.add(it) }
        } ?: return
        space.filter { it !in sinks(tile) }.forEach { sinks(tile).add(it) }
        push(tile)
    }

    /** Moves the tile to the next or previous track of its queue. */
    @Synchronized
    fun step(tile: MutableMap<String, Any?>, by: Int): Map<String, Any?>? {
        @Suppress("UNCHECKED_CAST")
        val queue = tile["queue"] as List<Map<String, Any?>>? ?: return null
        val next = queue.getOrNull(queue.indexOfFirst { it["title"] == tile["title"] } + by) ?: return null
        tile.putAll(next)
        tile["elapsedTime"] = 0.0
        push(tile)
        return emptyMap()
    }

    fun masterVolume(tile: Map<String, Any?>) = home.nodes.filter { it.nodeId in sinks(tile) }.maxOfOrNull { it.volume } ?: 0.0

    /** Scales the volume of every space playing the tile so that the loudest is at [volume]. */
    @Synchronized
    fun setMasterVolume(tile: Map<String, Any?>, volume: Double) {
        val master = masterVolume(tile)
        home.nodes.filter { it.nodeId in sinks(tile) && it.role == "primary" }.forEach {
            speaker.setVolume(it, if (master == 0.0) volume else (it.volume * volume / master).coerceIn(0.0, 100.0))
        }
        pushMasterVolume(tile)
    }

    private fun pushMasterVolume(tile: Map<String, Any?>) =
        speaker.pushMethod(sinks(tile).first(), "volume_changed", mapOf("value" to masterVolume(tile), "source" to tile["tileID"]))

    /** The tile as a property change of its source node's audio tile. */
    fun push(tile: Map<String, Any?>, state: Int? = null) {
        val sent = if (state == null) tile else tile + ("state" to state)
        speaker.pushMethod((tile["tileID"] as String).substringBefore("+"), "property_changed",
            mapOf("property" to "liberty.oobed.audiotile", "value" to mapOf(tile["tileID"] to sent)))
    }

    companion object {
        const val AVAILABLE_SOURCES = "liberty.oobed.available_sources"
        const val BLUETOOTH_DEVICE = "liberty.oobed.bluetooth.connected_device_info"
        private const val ANALOG = "liberty.property.connect.analog"
        private const val DIGITAL = "liberty.property.connect.digital"
    }
}

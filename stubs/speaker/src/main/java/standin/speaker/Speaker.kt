/*
 * STAND-IN (not part of the app): a mesh speaker, which these machines lack. One program serving, over TLS with a
 * self-signed certificate made at start, on 127.0.0.1:42425: the WebSocket at /messages (LibertyWebSocketConnection)
 * and the speaker HTTP API of network/api/APIService, answering from the home it keeps (read from
 * stubs/speaker/home.json), changing it on set/command requests and pushing the WebSocket messages MessageReader
 * reads when it changes. Its mDNS responder on port 5353 (joined to 224.0.0.251 on the loopback, and hearing the
 * loopback broadcast address that ManualNsdDiscovery is pointed at) answers, to the broadcast address, queries for
 * the service types with _eva-mesh._tcp, and queries for that type with its A, SRV and TXT (typ/mid) records, then,
 * in a second packet, the PTR, so that JmDNS has the records cached when it adds the service and resolves it. A mesh
 * with no node yet answers nothing; its first node's joining (addNode) announces those records unasked.
 *
 * Handlers: HTTP requests go through [routes] (method + path pattern); StateD messages through [methods] (by method
 * name) and send_command through [commands] (by command name). Tests read and change [home] and call addNode,
 * removeNode, moveNode, renameSpace, setProperty, which push the matching messages.
 * ./run starts it before the app (AppRun); main() runs it on its own from the test class path.
 */
package standin.speaker

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.BindException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.net.InetSocketAddress
import java.net.NetworkInterface
import javax.jmdns.ServiceInfo
import javax.jmdns.impl.DNSIncoming
import javax.jmdns.impl.DNSOutgoing
import javax.jmdns.impl.DNSRecord
import javax.jmdns.impl.constants.DNSConstants
import javax.jmdns.impl.constants.DNSRecordClass

class Node(
    @SerializedName("nodeID") val nodeId: String,
    var name: String,
    val type: String,
    var role: String?,
    @SerializedName("space-id") var spaceId: String,
    @SerializedName("space-name") var spaceName: String,
    var version: String,
    var volume: Double = 50.0,
    val properties: MutableMap<String, Any?> = mutableMapOf()
) {
    /** The node object of GET 2/mesh/nodes/{id} and of nodeConnected (NodeInfo's keys). */
    fun info() = mapOf("available" to "true", "name" to name, "nodeID" to nodeId, "protocol" to "1", "role" to role,
        "space-id" to spaceId, "space-name" to spaceName, "type" to type, "version" to version)
}

/** The speaker's state: its nodes and the audio tiles playing on them (AudioTile's keys); updateVersion = offered firmware. */
class Home(val meshId: String, val nodes: MutableList<Node>, val tiles: MutableList<MutableMap<String, Any?>>) {
    @Transient var updateVersion: String? = null

    fun node(id: String) = nodes.firstOrNull { it.nodeId == id }

    /** Tiles the node plays or is the source of. */
    fun tilesOf(nodeId: String) = tiles.filter { (it["sinkNodeIDs"] as List<*>).contains(nodeId) || (it["tileID"] as String).startsWith("$nodeId+") }

    companion object {
        fun load(file: File): Home = Gson().fromJson(file.readText(), Home::class.java)
    }
}

class Speaker(val home: Home = Home.load(File("stubs/speaker/home.json")), val host: String = "127.0.0.1", val port: Int = 42425) {

    companion object {
        const val SERVICE_TYPE = "_eva-mesh._tcp.local."
        /** Where runs and tests point ManualNsdDiscovery (liberty.mdnsGroup): every socket on port 5353 here hears it. */
        const val BROADCAST = "127.255.255.255"
        const val SERVICES = "_services._dns-sd._udp.local."
    }

    class Route(val method: String, val path: Regex, val handle: (RecordedRequest, MatchResult) -> MockResponse)

    private val gson = Gson()
    private var server: MockWebServer? = null
    private var queries: MulticastSocket? = null
    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** Requests served (method and path), newest last. */
    val requests = CopyOnWriteArrayList<String>()

    val routes = mutableListOf(
        Route("GET", Regex("/1/mesh/nodes")) { _, _ -> json(200, mapOf("nodes" to home.nodes.map { it.info() })) },
        Route("GET", Regex("/2/mesh/nodes/([^/]+)")) { _, m -> home.node(m.groupValues[1])?.let { json(200, it.info()) } ?: MockResponse().setResponseCode(404) },
        Route("GET", Regex("/2/mesh/spaces")) { _, _ -> json(200, home.nodes.distinctBy { it.spaceId }.map { mapOf("space-id" to it.spaceId, "name" to it.spaceName) }) },
        Route("PATCH", Regex("/2/mesh/nodes/([^/]+)")) { r, m -> ok(moveNode(m.groupValues[1], body(r)["space-name"] as String)) },
        Route("PATCH", Regex("/2/mesh/spaces/([^/]+)")) { r, m -> ok(renameSpace(m.groupValues[1], body(r)["name"] as String)) },
        Route("POST", Regex("/mesh/subscribe")) { r, _ -> subscribe(body(r)["serviceID"] as String); MockResponse().setResponseCode(202) },
        Route("POST", Regex("/mesh/node/([^/]+)/channel/com\\.priririx\\.stated\\.service\\+provider/message")) { r, m -> stateD(m.groupValues[1], body(r)) }
    )

    /** StateD methods: (node, parameters) -> parameters of the "success" reply, null for no reply. */
    val methods: MutableMap<String, (Node, Map<String, Any?>) -> Map<String, Any?>?> = mutableMapOf(
        "get_property" to { n, p ->
            (p["properties"] as List<*>?)?.let { names -> mapOf("values" to names.associate { it as String to property(n, it) }) }
                ?: mapOf("property" to p["property"], "value" to property(n, p["property"] as String))
        },
        "set_property" to { n, p -> setProperty(n.nodeId, p["property"] as String, p["value"]); mapOf("property" to p["property"]) },
        "get_volume" to { n, p -> mapOf("value" to n.volume, "source" to p["source"]) },
        "set_volume" to { n, p -> setVolume(n, (p["value"] as Number).toDouble()); mapOf("value" to n.volume, "source" to p["source"]) },
        "check_software_update" to { n, _ ->
            val version = home.updateVersion?.takeIf { it != n.version }
            mapOf("update_available" to (version != null), "update_version" to version)
        },
        "send_command" to { n, p -> commands[p["command"]]?.invoke(n, p)?.let { mapOf("command" to p["command"]) + it } }
    )

    /** send_command handlers by command name: (node, parameters) -> extra reply parameters, null for no reply. */
    val commands: MutableMap<String, (Node, Map<String, Any?>) -> Map<String, Any?>?> = mutableMapOf(
        "liberty.command.play_pause" to { n, _ ->
            home.tilesOf(n.nodeId).firstOrNull()?.let { tile ->
                tile["state"] = if ((tile["state"] as Number).toInt() == 1) 2 else 1
                pushTiles(n.nodeId)
                emptyMap()
            }
        }
    )

    init {
        installSettings()
    }

    @Synchronized
    fun start(): Speaker {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName(host).build()
        val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            val s = MockWebServer()
            s.useHttps(tls.sslSocketFactory(), false)
            s.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = serve(request)
            })
            try {
                s.start(InetAddress.getByName(host), port)
                server = s
                break
            } catch (e: BindException) {
                // another run holds the port for now
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
        val socket = MulticastSocket(5353).also { queries = it }
        socket.joinGroup(InetSocketAddress(InetAddress.getByName("224.0.0.251"), 5353), NetworkInterface.getByInetAddress(InetAddress.getByName(host)))
        Thread { answerQueries(socket) }.start()
        return this
    }

    /** Its mesh service, named after its first node; none while the mesh has no node (it then answers nothing). */
    private fun service(): ServiceInfo? = home.nodes.firstOrNull()?.let {
        ServiceInfo.create(SERVICE_TYPE, it.name + "-" + it.nodeId, port, 0, 0, mapOf("typ" to it.type, "mid" to home.meshId))
    }

    private fun answerQueries(socket: MulticastSocket) {
        val packet = DatagramPacket(ByteArray(4096), 4096)
        while (true) {
            try {
                socket.receive(packet)
                val query = DNSIncoming(packet)
                if (!query.isQuery) continue
                val names = query.questions.map { it.name.lowercase().trimEnd('.') + "." }
                if (SERVICES in names && home.nodes.isNotEmpty()) send(socket, DNSRecord.Pointer(SERVICES, DNSRecordClass.CLASS_IN, false, DNSConstants.DNS_TTL, SERVICE_TYPE))
                if (SERVICE_TYPE in names) announce(socket)
            } catch (e: Exception) {
                if (socket.isClosed) return
            }
        }
    }

    /** The service's A, SRV and TXT records, then its PTR: as an answer, or unasked when the mesh's first node joins. */
    private fun announce(socket: MulticastSocket) {
        val service = service() ?: return
        val hostName = "standin-speaker.local."
        // JmDNS's A record has no public constructor
        val address = Class.forName("javax.jmdns.impl.DNSRecord\$IPv4Address")
            .getDeclaredConstructor(String::class.java, DNSRecordClass::class.java, Boolean::class.java, Int::class.java, InetAddress::class.java)
            .apply { isAccessible = true }
        send(socket, address.newInstance(hostName, DNSRecordClass.CLASS_IN, true, DNSConstants.DNS_TTL, InetAddress.getByName(host)) as DNSRecord,
            DNSRecord.Service(service.qualifiedName, DNSRecordClass.CLASS_IN, true, DNSConstants.DNS_TTL, 0, 0, port, hostName),
            DNSRecord.Text(service.qualifiedName, DNSRecordClass.CLASS_IN, true, DNSConstants.DNS_TTL, service.textBytes))
        Thread.sleep(20)
        send(socket, DNSRecord.Pointer(SERVICE_TYPE, DNSRecordClass.CLASS_IN, false, DNSConstants.DNS_TTL, service.qualifiedName))
    }

    private fun send(socket: MulticastSocket, vararg records: DNSRecord) {
        val answer = DNSOutgoing(DNSConstants.FLAGS_QR_RESPONSE or DNSConstants.FLAGS_AA, false)
        records.forEach { answer.addAnswer(it, 0) }
        socket.send(DatagramPacket(answer.data(), answer.data().size, InetAddress.getByName(BROADCAST), 5353))
    }

    @Synchronized
    fun stop() {
        sockets.forEach { it.close(1001, "going away") }
        sockets.clear()
        server?.shutdown()
        server = null
        queries?.close()
        queries = null
    }

    val isConnected get() = sockets.isNotEmpty()

    // region state changes, each pushing what the app reads

    @Synchronized
    fun addNode(node: Node) {
        home.nodes.add(node)
        if (home.nodes.size == 1) queries?.let { Thread { runCatching { announce(it) } }.start() }
        push("nodeConnected(nodeID, info)", mapOf("nodeID" to node.nodeId, "info" to node.info()))
    }

    @Synchronized
    fun removeNode(nodeId: String) {
        home.nodes.removeAll { it.nodeId == nodeId }
        push("nodeDisconnected(nodeID)", mapOf("nodeID" to nodeId))
    }

    /** Puts the node into the space of that name, a new one if none has it. */
    @Synchronized
    fun moveNode(nodeId: String, spaceName: String): Boolean {
        val node = home.node(nodeId) ?: return false
        val old = node.spaceId
        node.spaceId = home.nodes.firstOrNull { it.spaceName == spaceName }?.spaceId ?: "space-" + UUID.randomUUID()
        node.spaceName = spaceName
        push("nodeDidChangeSpaces(nodeID, newSpaceID, oldSpaceID)", mapOf("nodeID" to nodeId, "newSpaceID" to node.spaceId, "oldSpaceID" to old))
        return true
    }

    @Synchronized
    fun renameSpace(spaceId: String, name: String): Boolean {
        val nodes = home.nodes.filter { it.spaceId == spaceId }
        nodes.forEach { it.spaceName = name }
        if (nodes.isNotEmpty()) push("spaceDidChangeNames(spaceID, newSpaceName)", mapOf("spaceID" to spaceId, "newSpaceName" to name))
        return nodes.isNotEmpty()
    }

    @Synchronized
    fun setProperty(nodeId: String, property: String, value: Any?) {
        (home.node(nodeId) ?: return).properties[property] = value
        pushMethod(nodeId, "property_changed", mapOf("property" to property, "value" to value))
    }

    /** The volume of a space: every node in the node's space. */
    @Synchronized
    fun setVolume(node: Node, volume: Double) {
        home.nodes.filter { it.spaceId == node.spaceId }.forEach {
            it.volume = volume
            pushMethod(it.nodeId, "volume_changed", mapOf("value" to volume, "source" to ""))
        }
    }

    /** Sends the node's tiles as a property change of the audio tile. */
    fun pushTiles(nodeId: String) =
        pushMethod(nodeId, "property_changed", mapOf("property" to "liberty.oobed.audiotile", "value" to property(home.node(nodeId)!!, "liberty.oobed.audiotile")))

    // endregion

    /** A property's value: the audio tile from [Home.tiles], the rest from the node's properties. */
    fun property(node: Node, name: String): Any? = when (name) {
        "liberty.oobed.audiotile" -> home.tilesOf(node.nodeId).associateBy { it["tileID"] as String }
        else -> node.properties[name]
    }

    private fun subscribe(serviceId: String) =
        home.nodes.forEach { push("didSubscribeToServiceOnNode(serviceID, publisherNodeID)", mapOf("serviceID" to serviceId, "publisherNodeID" to it.nodeId)) }

    private fun stateD(nodeId: String, body: Map<String, Any?>): MockResponse {
        val node = home.node(nodeId) ?: return MockResponse().setResponseCode(404)
        val method = body["method"] as Map<*, *>
        val name = method["name"] as String
        val handler = methods[name] ?: return MockResponse().setResponseCode(400)
        @Suppress("UNCHECKED_CAST")
        val reply = synchronized(this) { handler(node, (method["parameters"] ?: emptyMap<String, Any?>()) as Map<String, Any?>) }
        reply?.let { pushMethod(nodeId, "success", it, replyTo = name) }
        return MockResponse().setResponseCode(202)
    }

    private fun serve(request: RecordedRequest): MockResponse {
        requests.add("${request.method} ${request.path}")
        if (request.path == "/messages") return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { sockets.add(webSocket) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { sockets.remove(webSocket); webSocket.close(1000, null) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { sockets.remove(webSocket) }
        })
        val route = routes.firstNotNullOfOrNull { r -> r.path.matchEntire(request.path)?.takeIf { r.method == request.method }?.let { r to it } }
            ?: return MockResponse().setResponseCode(404)
        return route.first.handle(request, route.second)
    }

    private fun body(request: RecordedRequest): Map<String, Any?> =
        gson.fromJson(request.body.readUtf8(), object : TypeToken<Map<String, Any?>>() {}.type)

    private fun json(code: Int, value: Any) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun ok(done: Boolean) = MockResponse().setResponseCode(if (done) 200 else 404)

    /** A subscriber message from a node: {"method": {"name", "reply-to", "parameters"}}. */
    fun pushMethod(nodeId: String, name: String, parameters: Map<String, Any?>, replyTo: String? = null) =
        push("didReceiveSubscriberMessage(serviceID, sendingNodeID, messageID, replyID, channel, message)", mapOf(
            "serviceID" to "com.priririx.stated.service", "sendingNodeID" to nodeId,
            "message" to mapOf("method" to mapOf("name" to name, "reply-to" to replyTo, "parameters" to parameters),
                "type" to if (replyTo == null) "event" else "response")))

    fun push(signature: String, args: Map<String, Any?>) {
        val text = gson.toJson(mapOf("type" to "mesh", "payload" to mapOf("signature" to signature, "args" to args)))
        sockets.forEach { it.send(text) }
    }
}

fun main() {
    val speaker = Speaker().start()
    Runtime.getRuntime().addShutdownHook(Thread { speaker.stop() })
    println("stand-in speaker on https://${speaker.host}:${speaker.port}/ (WebSocket /messages), ${speaker.home.nodes.size} nodes")
    Thread.currentThread().join()
}

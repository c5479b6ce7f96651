/*
 * Checks how MessageReader, built with the app's Gson and a logger that discards everything, turns
 * websocket text of type "mesh" into MeshMessage values. read wraps a payload in that envelope and
 * blocks on the suspending readMessage. fromNode wraps a method object once more, as a subscriber
 * message sent by node-1, which is the path that node replies and pushed changes take. The cases
 * cover connected and disconnected nodes, property replies, a pushed Bluetooth device and volume
 * changes, including inputs that fall back to MeshMessage.Unknown.
 */
package com.priririx.liberty.network.websockets.messages

import android.app.Application
import com.priririx.liberty.LibertyModule
import com.priririx.liberty.common.logging.Logger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageReaderTest {

    private val reader = MessageReader(LibertyModule.gson(), object : Logger {
        override fun log(clazz: Class<*>, msg: String) {}
        override fun log(tag: String, msg: String) {}
    })

    /**
     * The payload is spliced in as raw JSON, so callers pass an object literal, not a quoted
     * string.
     */
    private fun read(payload: String) = runBlocking { reader.readMessage("""{"type":"mesh","payload":$payload}""") }

    @Test
    fun nodeConnectedMessageGivesTheNode() {
        val message = read("""{"signature":"nodeConnected(nodeID, info)","args":{"nodeID":"node-1","info":
            {"available":"true","name":"Kitchen Bar","nodeID":"node-1","protocol":"1","role":"primary",
             "space-id":"space-1","space-name":"Kitchen","type":"com.priririx.liberty.sb1","version":"1.2.3"}}}""")

        // The cast fails the test if any other kind of MeshMessage comes back.
        val node = (message as MeshMessage.NodeConnected).node
        assertEquals("node-1", node.nodeId)
        assertEquals("Kitchen Bar", node.name)
        assertEquals("space-1", node.spaceId.value)
        assertEquals("Kitchen", node.spaceName.value)
        assertTrue(node.isBar())
        assertEquals("1.2.3", node.version)
    }

    @Test
    fun nodeDisconnectedAndUnknownMessages() {
        val gone = read("""{"signature":"nodeDisconnected(nodeID)","args":{"nodeID":"node-2"}}""")
        assertEquals("node-2", (gone as MeshMessage.NodeDisconnected).nodeId)

        assertTrue(read("""{"signature":"somethingElse()","args":{}}""") is MeshMessage.Unknown)
        // A nodeConnected signature whose args lack info gives Unknown rather than a node with
        // missing fields.
        assertTrue(read("""{"signature":"nodeConnected(nodeID, info)","args":{"nodeID":"node-3"}}""") is MeshMessage.Unknown)
    }

    /**
     * Only sendingNodeID and message are supplied; the other arguments named in the signature are
     * absent, and the reader is expected to cope without them.
     */
    private fun fromNode(method: String) = read("""{"signature":"didReceiveSubscriberMessage(serviceID, sendingNodeID, messageID, replyID, channel, message)",
        "args":{"sendingNodeID":"node-1","message":{"method":$method,"type":"response"}}}""")

    @Test
    fun manyPropertiesReplyGivesOneMessagePerKnownPropertyInReadingOrder() {
        val message = fromNode("""{"name":"success","reply-to":"get_property","parameters":{"values":{
            "liberty.property.connect.digital.name":"TV","liberty.property.connect.digital.autoswitch":true,"other":1}}}""")

        // Three keys yield two messages, because "other" produces none.
        val messages = (message as MeshMessage.Properties).messages
        // The expected order puts the autoswitch flag before the name, the reverse of their order
        // in the JSON.
        assertEquals(2, messages.size)
        assertTrue((messages[0] as MeshMessage.GetOpticalAuto).enabled)
        assertEquals("TV", (messages[1] as MeshMessage.GetOptical).value)
    }

    @Test
    fun aPushedConnectedBluetoothDeviceGivesItsDetails() {
        val device = fromNode("""{"name":"property_changed","parameters":{"property":"liberty.oobed.bluetooth.connected_device_info",
            "value":{"btMacAddress":"AA:BB:CC:DD:EE:FF","displayName":"Pixel"}}}""") as MeshMessage.BluetoothPairingDeviceInfo
        assertEquals("AA:BB:CC:DD:EE:FF", device.macAddress)
        assertEquals("Pixel", device.deviceName)
    }

    @Test
    fun volumeChangeNeedsANumberAndAnEmptySourceMeansTheNode() {
        val change = fromNode("""{"name":"volume_changed","parameters":{"value":40.0,"source":""}}""") as MeshMessage.SetSpaceVolume
        assertEquals(40.0, change.volume, 0.0)
        // An empty source string comes out as null.
        assertEquals(null, change.source)
        // A value that is not a number gives Unknown instead of a volume.
        assertTrue(fromNode("""{"name":"volume_changed","parameters":{"value":"loud"}}""") is MeshMessage.Unknown)
    }
}

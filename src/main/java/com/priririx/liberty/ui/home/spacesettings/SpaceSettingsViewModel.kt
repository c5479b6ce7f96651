/*
 * Sends Bluetooth and channel requests to speaker nodes and checks which space a node belongs to.
 * Most request methods first resolve a space to one target node with getPrimaryNode, then post a
 * message to that node's nodeId through libertyAPIRepository.postStateDMessage. If no node
 * resolves, they post nothing. Node lookups and posts run on Dispatchers.Default, except in
 * getChannel.
 */
package com.priririx.liberty.ui.home.spacesettings

import android.app.Application
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Application and wifiRepository are only passed on to HomeViewModel, while the other repositories
 * are kept as public properties.
 */
class SpaceSettingsViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val channelDetailRepository: ChannelDetailRepository,
    val bluetoothPairingRepository: BluetoothPairingRepository
): HomeViewModel(application, wifiRepository) {
    /**
     * [getPrimaryNode] returns the primary node, if there is a single
     * bass [Node] in a Space then return that irrespective of isPrimary
     * @param spaceId value representing a space id
     * @return an instance of [Node] or null
     */
    private suspend fun getPrimaryNode(spaceId: SpaceId): Node? = withContext(Dispatchers.Default) {
        // The node flagged as primary for the space always wins, and the fallback below runs only
        // when there is none.
        var node = nodesRepository.getPrimaryNodeWithSpaceId(spaceId)

        if (node == null) {
            val nodes = nodesRepository.getNodesInSpaceId(spaceId)
            // The fallback needs exactly one node in the space: with two nodes, even if one is
            // bass, the result stays null.
            if (nodes.size == 1) {
                val bassNodeInSpace = nodes.firstOrNull { it.isBass() }

                // If the only node is not bass, node stays null.
                bassNodeInSpace?.let { node = it }
            }
        }

        node
    }

    /**
     * [disconnectBluetoothIn] disconnects the speaker Bluetooth input
     * @param spaceId value representing a space id
     */
    suspend fun disconnectBluetoothIn(spaceId: SpaceId): Unit = withContext(Dispatchers.Default) {
        // With no resolvable node this returns Unit quietly, so callers cannot tell whether a
        // message was sent.
        val node = getPrimaryNode(spaceId) ?: return@withContext

        val postBluetoothInDisconnectMessage = APIService.DisconnectBluetoothIn()
        libertyAPIRepository.postStateDMessage(address = node.nodeId, request = postBluetoothInDisconnectMessage)
    }

    /**
     * This only posts the request and returns Unit, so any reply is not read by this method.
     */
    suspend fun getBluetoothConnectedDeviceInfo(spaceId: SpaceId): Unit = withContext(Dispatchers.Default) {
        val node = getPrimaryNode(spaceId) ?: return@withContext

        val getBluetoothConnectedDeviceInfoMessage = APIService.GetBluetoothConnectedInfoRequest()
        libertyAPIRepository.postStateDMessage(address = node.nodeId, request = getBluetoothConnectedDeviceInfoMessage)
    }

    suspend fun getBluetoothPairingMode(spaceId: SpaceId): Unit = withContext(Dispatchers.Default) {
        val node = getPrimaryNode(spaceId) ?: return@withContext

        val pairingRequest = APIService.GetBluetoothPairingRequest()
        libertyAPIRepository.postStateDMessage(address = node.nodeId, request = pairingRequest)
    }

    /**
     * This skips the space lookup and the dispatcher switch, posting straight to the given nodeId
     * on the caller's context.
     */
    suspend fun getChannel(nodeId: String) {
        val message = APIService.GetChannelRequest()
        libertyAPIRepository.postStateDMessage(address = nodeId, request = message)
    }

    suspend fun isNodeIdInSpaceId(nodeId: String, spaceId: SpaceId): Boolean = withContext(Dispatchers.Default) {
        val node = nodesRepository.getNodeWithId(nodeId)
        // An unknown nodeId gives false, and so does a node that exists but belongs to another
        // space.
        return@withContext node != null && node.spaceId == spaceId
    }

    suspend fun startBluetoothPairingMode(spaceId: SpaceId): Unit = withContext(Dispatchers.Default) {
        val node = getPrimaryNode(spaceId) ?: return@withContext

        // The space id's value is sent as spaceID, so the pairing request names the space it
        // was started from.
        val getBluetoothPairingModeMessage = APIService.StartBluetoothPairingRequest(spaceId = spaceId.value)
        libertyAPIRepository.postStateDMessage(address = node.nodeId, request = getBluetoothPairingModeMessage)
    }
}

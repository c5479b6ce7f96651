/*
 * Turns incoming MeshMessage values into repository and NodeController updates, and also offers
 * calls that rebuild or wipe that shared state. handleMessage moves onto the Default dispatcher
 * and passes the message to dispatchMessage, whose when picks a branch by message subtype. Most
 * branches write straight to one repository, while the private on... helpers group several steps
 * or switch to the IO dispatcher. AudioTiles handling runs under a mutex because it reads a
 * snapshot of the tile repository and then writes back based on it. refreshNodes and
 * wipeEverythingForFreshStart reset the same repositories from outside the message path.
 */
package com.priririx.liberty.network.websockets.messages

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.nodedetails.DeviceInfoDetail
import com.priririx.liberty.models.nodedetails.IRLearningDetail
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.network.api.BowkinsAPI
import com.priririx.liberty.network.api.LibertyAPI
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.ArtworkRepository
import com.priririx.liberty.repositories.noderepository.AvailableSourcesRepository
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository
import com.priririx.liberty.repositories.noderepository.IRLearningRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.noderepository.TileDetailRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.ActiveSpaceRepository
import com.priririx.liberty.repositories.simplerepository.NetworkInfoRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Marked as an injection singleton so callers share one instance and one audioMutex; a second
 * instance would have its own lock and would no longer keep AudioTiles updates apart.
 */
@Singleton
class MessageController @Inject constructor(
    private val bowkinsAPI: BowkinsAPI,
    private val activeSpaceRepository: ActiveSpaceRepository,
    private val analogInputDetailRepository: AnalogInputDetailRepository,
    private val availableSourcesRepository: AvailableSourcesRepository,
    private val artworkRepository: ArtworkRepository,
    private val bluetoothPairingRepository: BluetoothPairingRepository,
    private val channelDetailRepository: ChannelDetailRepository,
    private val desiredWebSocketIPRepository: DesiredWebSocketIPRepository,
    private val deviceInfoDetailRepository: DeviceInfoDetailRepository,
    private val irLearningRepository: IRLearningRepository,
    private val libertyAPIRepository: LibertyAPIRepository,
    private val networkInfoRepository: NetworkInfoRepository,
    private val nodeController: NodeController,
    private val opticalInputDetailRepository: OpticalInputDetailRepository,
    private val releaseNotesRepository: ReleaseNotesRepository,
    private val tileDetailRepository: TileDetailRepository,
    private val volumeRepository: VolumeRepository,
    private val updateDetailRepository: UpdateDetailRepository,
    private val wifiRepository: WifiRepository,
    private val logger: Logger
) {
    /**
     * Used only by onAudioTiles. A kotlinx Mutex is not reentrant, so code running inside the lock
     * must not call onAudioTiles again.
     */
    private val audioMutex = Mutex()

    private fun log(msg: String) {
        logger.log(javaClass, msg)
    }

    /**
     * Entry point for each received message. It suspends until the chosen branch and any nested
     * withContext blocks have finished, so messages passed in one after another from one coroutine
     * are applied in order.
     */
    suspend fun handleMessage(message: MeshMessage) {
        withContext(Dispatchers.Default) {
            dispatchMessage(message)
        }
    }

    /**
     * With a null api the node list is only emptied. Otherwise available sources are cleared
     * first, and then nodeController rebuilds the node list from the given api, so source entries
     * from before the refresh don't sit beside the new ones.
     */
    suspend fun refreshNodes(api: LibertyAPI?) {
        withContext(Dispatchers.Default) {
            log("refreshNodes(api = $api)")
            if (api == null) {
                nodeController.clearNodes()
            } else {
                availableSourcesRepository.clear()
                nodeController.updateNodesRepository(api)
            }
        }
    }

    /**
     * Resets stored state. The API reference is nulled first, then each repository below is
     * cleared, and the desired websocket IP, network info and wifi values are set to null. The
     * Bluetooth pairing, release notes and active space repositories are not touched here.
     */
    suspend fun wipeEverythingForFreshStart() {
        withContext(Dispatchers.IO) {
            log("wipeEverythingForFreshStart()")
            libertyAPIRepository.libertyAPI = null
            analogInputDetailRepository.clear()
            artworkRepository.clear()
            availableSourcesRepository.clear()
            channelDetailRepository.clear()
            desiredWebSocketIPRepository.updateDesiredIP(null)
            deviceInfoDetailRepository.clear()
            irLearningRepository.clear()
            networkInfoRepository.setValue(null)
            nodeController.clearNodes()
            opticalInputDetailRepository.clear()
            tileDetailRepository.clear()
            updateDetailRepository.clear()
            volumeRepository.clear()
            wifiRepository.setValue(null)
        }
    }

    /**
     * Stores the optical auto flag before nodeController.updateAvailableSources runs, so the
     * recomputation comes after the new value is in the repository; the analog version below keeps
     * the same order.
     */
    private suspend fun onGetOpticalAuto(nodeId: String, enabled: Boolean) {
        withContext(Dispatchers.IO) {
            opticalInputDetailRepository.updateAuto(nodeId, enabled)
            nodeController.updateAvailableSources()
        }
    }

    private suspend fun onGetAnalogAuto(nodeId: String, enabled: Boolean) {
        withContext(Dispatchers.IO) {
            analogInputDetailRepository.updateAuto(nodeId, enabled)
            nodeController.updateAvailableSources()
        }
    }

    /**
     * A null source stores the volume per node under nodeId. A non-null source stores it per
     * source, and nodeId is then not used. Example: volume 30 with a null source goes to
     * updateNodeVolume(nodeId, 30).
     */
    private suspend fun updateSpaceVolume(volume: Int, nodeId: String, source: String?) {
        withContext(Dispatchers.IO) {
            if (source == null) {
                volumeRepository.updateNodeVolume(nodeId, volume)
            } else {
                volumeRepository.updateSourceVolume(source, volume)
            }
        }
    }

    /**
     * Only logs; SetAudioTile changes no repository.
     */
    private suspend fun onSetAudioTile(nodeId: String) {
        withContext(Dispatchers.IO) {
            log("receivedSetAudioTile(nodeId = $nodeId)")
        }
    }

    /**
     * Only the space id is used: nodeController refreshes the nodes in that space, and the new
     * name itself is not stored here.
     */
    private suspend fun onSpaceNameChanged(spaceId: SpaceId, spaceName: SpaceName) {
        withContext(Dispatchers.IO) {
            nodeController.refreshNodesInSpaceId(spaceId)
        }
    }

    private suspend fun onNodeConnected(node: Node) {
        withContext(Dispatchers.Default) {
            nodeController.addNode(node)
        }
    }

    /**
     * Shared by NodeDisconnected, Reset and Restart. It clears the node's update detail, removes
     * the node from nodeController, and then drops tiles whose source node is this node.
     */
    private suspend fun onNodeDisconnected(nodeId: String) {
        withContext(Dispatchers.Default) {
            updateDetailRepository.setValue(nodeId, null)
            nodeController.removeNode(nodeId)
            tileDetailRepository.removeTilesWithSourceNodeId(nodeId)
        }
    }

    /**
     * Applies an AudioTiles message to the tile repository inside audioMutex, so a second
     * AudioTiles message waits until this one's snapshot-then-write steps are done.
     */
    private suspend fun onAudioTiles(tiles: MeshMessage.AudioTiles) {
        withContext(Dispatchers.Default) {
            audioMutex.withLock {
                log("receivedAudioTiles(meshMessage = $tiles)")

                // An empty tile list clears every stored entry whose sourceNodeId equals the
                // message's nodeId, and then the handler returns without running the per-tile
                // loop.
                if (tiles.tiles.isEmpty()) {
                    val nodeId = tiles.nodeId

                    // Keys are collected first and cleared in a second pass, so no entry is
                    // cleared while the returned map is still being walked.
                    val tileIdsToRemove = ArrayList<String>()
                    // Inside this block, this local tiles shadows the parameter and holds the
                    // repository's current entries.
                    val tiles = tileDetailRepository.getValues()
                    tiles.forEach { (tileId, tile) ->
                        if (nodeId == tile.sourceNodeId) {
                            tileIdsToRemove.add(tileId)
                        }
                    }

                    tileIdsToRemove.forEach { tileToRemove ->
                        tileDetailRepository.setValue(tileToRemove, null)
                    }

                    log("no tiles. returning")
                    return@withLock
                }

                tiles.tiles.forEach { tileEntry ->
                    log("looking at tile $tileEntry")
                    // An entry missing its tileId, sinkNodeIds, state or serviceName is skipped.
                    // Artist, title, album and the URIs may stay null, and missing playback
                    // options or audio format default to empty collections.
                    val tileId = tileEntry.value.tileId ?: return@forEach
                    val sinkNodeIds = tileEntry.value.sinkNodeIds ?: return@forEach
                    val state = tileEntry.value.state ?: return@forEach
                    val artist = tileEntry.value.artist
                    val title = tileEntry.value.title
                    val album = tileEntry.value.album
                    val serviceName = tileEntry.value.serviceName ?: return@forEach
                    val albumURI = tileEntry.value.albumURI
                    val artistURI = tileEntry.value.artistURI
                    val originalTrackURI = tileEntry.value.originalTrackURI
                    val trackURI = tileEntry.value.trackURI
                    val enabledPlaybackOptions = tileEntry.value.enabledPlaybackOptions ?: ArrayList()
                    val audioFormat = tileEntry.value.audioFormat ?: HashMap()
                    log("Current Tile = $tileEntry")
                    // The snapshot is taken once per tile entry, before any of its sinks are
                    // written. The removal pass below compares against this earlier state, not
                    // against the writes just made.
                    val existingTilesFromMemory = tileDetailRepository.getValues()

                    log("existingTilesFromMemory = $existingTilesFromMemory")


                    //look at each sinkNodeId [nodeId1, nodeId2, nodeId3, etc]
                    sinkNodeIds.forEach { currentNodeId ->

                        log("current node id = $currentNodeId")
                        // state 0: clear the tile for this node instead of updating it
                        if (state == 0) {
                            tileDetailRepository.setValue(currentNodeId, null)
                        } else {
                            val existingTileForNodeId = existingTilesFromMemory[currentNodeId]
                            // If this node already holds a different tile, that entry is cleared
                            // and then replaced. If the tileId matches, the entry is simply
                            // overwritten with the new details.
                            if (existingTileForNodeId != null) {
                                log("found $existingTileForNodeId")
                                if (existingTileForNodeId.tileId != tileId) {
                                    log("different tileIds. Removing")
                                    //remove it if tileIDs are different
                                    tileDetailRepository.setValue(currentNodeId, null)
                                }
                            }
                            log("updating")
                            //now update tile
                            val tileDetail = TileDetail(
                                tileId,
                                serviceName,
                                state,
                                artist,
                                title,
                                album,
                                albumURI,
                                artistURI,
                                originalTrackURI,
                                trackURI,
                                enabledPlaybackOptions,
                                audioFormat
                            )
                            // Here the repository is keyed by sink node id, so each sink holds one
                            // TileDetail at a time.
                            tileDetailRepository.setValue(currentNodeId, tileDetail)
                        }

                        //remove this tile from nodes that are no longer among its sinks
                        val tileIdsToErase = HashSet<String>()
                        // Example: the snapshot is {A: t1, B: t1}, and a t1 message arrives with
                        // sinks [B, C] and state 2. For B the entry is overwritten, and this pass
                        // clears A, since A still holds t1 but is not a sink. For C a new entry is
                        // written, and A is cleared again. Result: B and C hold t1. The pass runs
                        // once per sink against the same snapshot.
                        existingTilesFromMemory.forEach { tileIterator ->
                            //remove from the list of tiles if we register two tile updates with the same tileIds but different nodeIds
                            if (tileIterator.value.tileId == tileId && !sinkNodeIds.contains(tileIterator.key)) {
                                tileIdsToErase.add(tileIterator.key)
                            }
                        }
                        tileIdsToErase.forEach { tileToRemove ->
                            tileDetailRepository.setValue(tileToRemove, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the handler by message subtype. Branches that store one value call the repository
     * directly, and multi-step work goes through the on... helpers.
     */
    private suspend fun dispatchMessage(message: MeshMessage) {
        // ChangedSpaces and ChangedRoles both ask nodeController.getNode for the node. Reset and
        // Restart are handled as a disconnect. SetOptical and SetAnalog are answered by posting
        // the matching Get input request to that node. UpdateStarted records progress 1.0.
        when (message) {
            is MeshMessage.NodeConnected ->
                onNodeConnected(message.node)
            is MeshMessage.NodeDisconnected ->
                onNodeDisconnected(message.nodeId)
            is MeshMessage.ChangedSpaces ->
                nodeController.getNode(message.nodeId)
            is MeshMessage.ChangedRoles ->
                nodeController.getNode(message.nodeId)
            is MeshMessage.SpaceChangedName ->
                onSpaceNameChanged(message.spaceId, message.spaceName)
            is MeshMessage.Reset ->
                onNodeDisconnected(message.nodeId)
            is MeshMessage.Restart ->
                onNodeDisconnected(message.nodeId)
            is MeshMessage.GetAnalog ->
                analogInputDetailRepository.updateName(message.nodeId, message.value)
            is MeshMessage.GetOptical ->
                opticalInputDetailRepository.updateName(message.nodeId, message.value)
            is MeshMessage.SetOptical ->
                libertyAPIRepository.postStateDMessage(message.nodeId, APIService.GetOpticalInputRequest())
            is MeshMessage.SetAnalog ->
                libertyAPIRepository.postStateDMessage(message.nodeId, APIService.GetAnalogInputRequest())
            is MeshMessage.GetAnalogAuto ->
                onGetAnalogAuto(message.nodeId, message.enabled)
            is MeshMessage.GetOpticalAuto ->
                onGetOpticalAuto(message.nodeId, message.enabled)
            is MeshMessage.GetAnalogEnabled ->
                analogInputDetailRepository.updateEnabled(message.nodeId, message.enabled)
            is MeshMessage.GetOpticalEnabled ->
                opticalInputDetailRepository.updateEnabled(message.nodeId, message.enabled)
            is MeshMessage.GetAnalogImage ->
                analogInputDetailRepository.updateImage(message.nodeId, message.image)
            is MeshMessage.GetOpticalImage ->
                opticalInputDetailRepository.updateImage(message.nodeId, message.image)
            is MeshMessage.GetBoosted ->
                analogInputDetailRepository.updateBoosted(message.nodeId, message.enabled)
            is MeshMessage.GetChannel ->
                channelDetailRepository.updateName(message.nodeId, message.value)
            is MeshMessage.CheckUpdate -> {
                // Release notes are requested from bowkinsAPI only when a version is present and
                // no notes for it are cached; the call's result is not read here. The update
                // detail below is written in every case, including when the version is null.
                message.updateVersion?.let { updateVersion ->
                    //Look up release notes in cache
                    val existingReleaseNotes = releaseNotesRepository.getReleaseNodes(updateVersion)
                    if (existingReleaseNotes == null) {
                        //Try to get new release notes
                        bowkinsAPI.getReleaseNotes(updateVersion)
                    }
                }
                //Update version and release notes
                updateDetailRepository.updateVersion(
                        message.nodeId,
                        message.updateVersion,
                        message.updateReleaseNotes
                )
            }
            is MeshMessage.UpdateProgress ->
                updateDetailRepository.updateProgress(message.nodeId, message.progress)
            is MeshMessage.UpdateStarted ->
                updateDetailRepository.updateProgress(message.nodeId, 1.0)
            is MeshMessage.SetAudioTile ->
                onSetAudioTile(message.nodeId)
            is MeshMessage.AudioTiles ->
                onAudioTiles(message)
            is MeshMessage.SetSpaceVolume ->
                updateSpaceVolume(message.volume.toInt(), message.nodeId, message.source)
            is MeshMessage.GetSpaceVolume ->
                updateSpaceVolume(message.volume.toInt(), message.nodeId, message.source)
            is MeshMessage.GetArtwork -> {
                // Artwork is keyed by the artwork's own tileId, not by the message's node id.
                val tileId = message.audioArtwork.tileId
                artworkRepository.setValue(tileId, message.audioArtwork)
            }
            is MeshMessage.GetDeviceInfo -> {
                // Replaces the node's whole device info entry with the four fields from the
                // message.
                deviceInfoDetailRepository.setValue(message.nodeId, DeviceInfoDetail(message.btMacAddress, message.model, message.serial, message.fpNumber))
            }
            is MeshMessage.IRLearning -> {
                irLearningRepository.setValue(message.nodeId, IRLearningDetail(message.state, message.button))
            }
            is MeshMessage.ForgetIRButtons -> {
                // Storing null removes the node's IR learning entry.
                irLearningRepository.setValue(message.nodeId, null)
            }
            is MeshMessage.GetNetworkInfo -> {
                // Network info is a single value, not kept per node, so the latest message
                // replaces it.
                networkInfoRepository.setValue(message.networkInfo)
            }
            is MeshMessage.GetTreble -> {
                volumeRepository.updateNodeTreble(message.nodeId, message.treble)
            }
            is MeshMessage.GetBass -> {
                volumeRepository.updateNodeBass(message.nodeId, message.bass)
            }
            is MeshMessage.GetGain -> {
                volumeRepository.updateNodeGain(message.nodeId, message.gain)
            }
            is MeshMessage.GetRepeatRemoteSignal -> {
                volumeRepository.updateNodeRepeatRemoteSignal(message.nodeId, message.repeat)
            }
            is MeshMessage.AvailableSources -> {
                // Replaces the node's available sources with the list from the message.
                availableSourcesRepository.setValue(message.nodeId, message.availableSources)
            }
            is MeshMessage.BluetoothPairingMode -> {
                bluetoothPairingRepository.setInPairingMode(message.nodeId, message.pairing)
            }
            is MeshMessage.BluetoothPairingDeviceInfo -> {
                bluetoothPairingRepository.setPairingDeviceInfo(message.nodeId, message.macAddress, message.deviceName)
            }
            is MeshMessage.BluetoothPairingConnected -> {
                bluetoothPairingRepository.setConnected(message.nodeId)
            }
            is MeshMessage.BluetoothPairingDisconnected -> {
                bluetoothPairingRepository.setDisconnected(message.nodeId)
            }
            is MeshMessage.GetSpaceInfo -> {
                // The active space is a single value, set from the message's space id.
                activeSpaceRepository.setValue(message.spaceId)
            }
        }
    }

}

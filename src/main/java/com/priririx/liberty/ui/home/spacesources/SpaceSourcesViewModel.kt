/*
 * Turns cached node state into display values for a spaces-and-sources screen and sends playback,
 * source and volume requests to nodes. Most actions find the primary node of a Space through
 * nodesRepository, build an APIService request and pass it to
 * libertyAPIRepository.postStateDMessage on Dispatchers.IO. Methods that only work over names and
 * sets run on Dispatchers.Default instead. Reads use what tileDetailRepository and
 * availableSourcesRepository already hold for a node, so a playing source is found only once both
 * have entries for it. Methods returning Boolean pass on postStateDMessage's result; Unit methods
 * drop it.
 */
package com.priririx.liberty.ui.home.spacesources

import android.app.Application
import com.priririx.liberty.R
import com.priririx.liberty.models.AvailableSource
import com.priririx.liberty.models.AvailableSources
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.ArtworkRepository
import com.priririx.liberty.repositories.noderepository.AvailableSourcesRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.noderepository.TileDetailRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only application and wifiRepository go to HomeViewModel; the other repositories are kept as
 * public properties of this class.
 */
class SpaceSourcesViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val analogInputDetailRepository: AnalogInputDetailRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository,
    val tileDetailRepository: TileDetailRepository,
    val libertyAPIRepository: LibertyAPIRepository,
    val volumeRepository: VolumeRepository,
    val artworkRepository: ArtworkRepository,
    val availableSourcesRepository: AvailableSourcesRepository
) : HomeViewModel(application, wifiRepository) {

    /**
     * Returns null for an empty set and the bare name for one entry; otherwise it builds a phrase
     * with R.string.string_and_string. Names appear in the set's iteration order, so {A, B, C}
     * gives text "A, B" and last "C".
     */
    suspend fun getActiveListeningInText(setOfSpaceNames: Set<SpaceName>): String? {
        return withContext(Dispatchers.Default) {
            when (setOfSpaceNames.size) {
                0 -> null
                1 -> {
                    setOfSpaceNames.first().value
                }
                else -> {
                    // Joins all but the last name with commas; the last one is passed separately
                    var text = ""
                    var last: String? = null

                    var iter = setOfSpaceNames.iterator()
                    if (iter.hasNext()) {
                        var item = iter.next()
                        text = item.value
                    }
                    // Every later item except the final one is appended after a comma, and the
                    // final one goes to last; for {A, B} the loop runs once, leaving text "A" and
                    // last "B".
                    while (iter.hasNext()) {
                        var item = iter.next()
                        if (iter.hasNext()) {
                            text += ", ${item.value}"
                        } else {
                            last = item.value
                        }
                    }

                    // last is always set here, because a size of two or more means the loop
                    // reaches the final element.
                    getApplication<Application>().getString(R.string.string_and_string, text, last)
                }
            }
        }
    }

    /**
     * Sends one available-sources request per primary node id and ignores each send result.
     */
    suspend fun getAllAvailableSources() {
        withContext(Dispatchers.IO) {
            val primaryNodes = nodesRepository.getPrimaryNodeIds()
            for (node in primaryNodes) {
                val req = APIService.GetAvailableSourcesRequest()
                libertyAPIRepository.postStateDMessage(node, req)
            }
        }
    }

    suspend fun getArtwork(nodeId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val req = APIService.GetArtworkRequest()
            libertyAPIRepository.postStateDMessage(nodeId, req)
        }
    }

    suspend fun getAvailableSourcesRequest(nodeId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val req = APIService.GetAvailableSourcesRequest()
            libertyAPIRepository.postStateDMessage(nodeId, req)
        }
    }

    /**
     * Unlike getVolume, this targets the tile's source node and names the tile in the request.
     */
    suspend fun getMasterVolume(detail: TileDetail): Boolean {
        return withContext(Dispatchers.IO) {
            val req = APIService.GetSpaceVolumeRequest(detail.tileId)
            libertyAPIRepository.postStateDMessage(detail.sourceNodeId, req)
        }
    }


    /**
     * Yields null if the space has no primary node or that node has no tile detail. Missing
     * sources fall back to an empty AvailableSources, so the tile lookup still runs instead of
     * returning early.
     */
    suspend fun getPlayingSource(space: Space): AvailableSource? {
        return withContext(Dispatchers.IO) {
            val primaryNode = nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext null
            val tileDetail = tileDetailRepository.getValue(primaryNode.nodeId) ?: return@withContext null


            val sources = availableSourcesRepository.getValue(primaryNode.nodeId) ?: AvailableSources()

            val source = sources.getSourceWithTileId(tileDetail.tileId)

            source
        }
    }

    /**
     * Matches on the tile detail held for each primary node. A node with no detail gives null,
     * which never equals tileId, so it is skipped. Nodes that share a space name produce one entry
     * in the set.
     */
    suspend fun getSpacesWithTileId(tileId: String): Set<SpaceName> {
        return withContext(Dispatchers.Default) {
            val nodes = nodesRepository.getPrimaryNodes()

            val matchingNodes = mutableListOf<Node>()

            nodes.forEach { node ->
                val detail = tileDetailRepository.getValue(node.nodeId)
                if (detail?.tileId == tileId) {
                    matchingNodes.add(node)
                }
            }


            matchingNodes.map {
                it.spaceName
            }.toSet()

        }
    }

    /**
     * Sends the volume request with no tile id, unlike getMasterVolume.
     */
    suspend fun getVolume(nodeId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val req = APIService.GetSpaceVolumeRequest()
            libertyAPIRepository.postStateDMessage(nodeId, req)
        }
    }

    /**
     * If the space has no primary node, this returns quietly and sends nothing; the transport and
     * volume methods below do the same.
     */
    suspend fun nextTrack(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space)?: return@withContext
        val nextReq = APIService.AudioNextRequest()
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, nextReq)
    }

    suspend fun playOrPause(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space)?: return@withContext
        val pauseRequest = APIService.AudioPlayPauseRequest()
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, pauseRequest)
    }

    suspend fun previousTrack(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space)?: return@withContext
        val prevReq = APIService.AudioPreviousRequest()

        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, prevReq)
    }

    /**
     * Asks the space's primary node to play the given tile; stopSource sends the same request type
     * with no tile id.
     */
    suspend fun pullSource(space: Space, tileId: String): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space)?: return@withContext
        val req = APIService.SetAudioTileRequest(tileId)
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, req)
    }

    /**
     * Needs both the primary node and a playing source. getPlayingSource looks up the primary node
     * again, and the request carries the source's tile id.
     */
    suspend fun relativeForward(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
        val source = getPlayingSource(space) ?: return@withContext
        val nextReq = APIService.AudioRelativeForwardRequest(source.tileId)
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, nextReq)
    }

    /**
     * Works like relativeForward but sends a rewind request for the playing source's tile.
     */
    suspend fun relativeRewind(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
        val source = getPlayingSource(space) ?: return@withContext
        val prevRequest = APIService.AudioRelativeRewindRequest(source.tileId)
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, prevRequest)
    }

    /**
     * The volume is sent as given, with no range check here.
     */
    suspend fun setVolume(space: Space, volume: Int): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
        val req = APIService.SetSpaceVolumeRequest(volume)
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, req)
    }

    /**
     * Builds SetAudioTileRequest with no tile id, while pullSource passes one.
     */
    suspend fun stopSource(space: Space): Unit = withContext(Dispatchers.IO) {
        val primaryNode = nodesRepository.getPrimaryNodeInSpace(space) ?: return@withContext
        val stopReq = APIService.SetAudioTileRequest()
        libertyAPIRepository.postStateDMessage(primaryNode.nodeId, stopReq)
    }
}

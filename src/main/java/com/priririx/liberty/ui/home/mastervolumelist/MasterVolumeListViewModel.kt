/*
 * Backs a master-volume list screen by reading spaces and tile details from repositories and by
 * sending volume and audio-tile requests to nodes through the API repository. Each method is a
 * suspend function that runs its work on Dispatchers.Default, so it must be called from a
 * coroutine. The methods keyed by a tile id get the target node from
 * TileDetail.getNodeIdFromTileId and send nothing when that returns null.
 */
package com.priririx.liberty.ui.home.mastervolumelist

import android.app.Application
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.TileDetailRepository
import com.priririx.liberty.repositories.noderepository.VolumeRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MasterVolumeListViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val tileDetailRepository: TileDetailRepository,
    val volumeRepository: VolumeRepository,
    private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {

    suspend fun getSpaces(): Set<Space> {
        return withContext(Dispatchers.Default) {
            nodesRepository.getNodes().getSpaces()
        }
    }

    suspend fun getMasterVolume(tileId: String) {
        withContext(Dispatchers.Default) {
            // This only posts a request and returns Unit, so the volume value itself is not handed
            // back to the caller.
            TileDetail.getNodeIdFromTileId(tileId)?.let {
                libertyAPIRepository.postStateDMessage(it, APIService.GetSpaceVolumeRequest(tileId))
            }
        }
    }

    suspend fun getTileDetail(tileId: String): TileDetail? {
        return withContext(Dispatchers.Default) {
            // Scans every stored detail and returns the first whose tileId equals the argument.
            // Details with a null tileId never match, and the result is null when nothing matches.
            tileDetailRepository.getValues().values.firstOrNull { detail ->
                detail.tileId?.let {
                    it == tileId
                } ?: false
            }
        }
    }

    suspend fun isNodePlayingSource(nodeId: String, tileId: String): Boolean {
        return withContext(Dispatchers.Default) {
            // Gives false when the node has no stored detail, and true only when its detail's
            // tileId equals tileId.
            tileDetailRepository.getValue(nodeId)?.let {
                it.tileId == tileId
            } ?: false
        }
    }

    suspend fun pullSource(nodeId: String, tileId: String) {
        withContext(Dispatchers.Default) {
            // Asks the node to play the given tile as its audio source.
            libertyAPIRepository.postStateDMessage(nodeId, APIService.SetAudioTileRequest(tileId))
        }
    }

    suspend fun setMasterVolume(tileId: String, volume: Int) {
        withContext(Dispatchers.Default) {
            TileDetail.getNodeIdFromTileId(tileId)?.let {
                libertyAPIRepository.postStateDMessage(it, APIService.SetSpaceVolumeRequest(volume, tileId))
            }
        }
    }

    suspend fun setVolume(nodeId: String, volume: Int) {
        withContext(Dispatchers.Default) {
            // Sends the same request as setMasterVolume but without a tile id, and addresses the
            // node directly by nodeId.
            libertyAPIRepository.postStateDMessage(nodeId, APIService.SetSpaceVolumeRequest(volume))
        }
    }

    suspend fun stopSource(nodeId: String) {
        withContext(Dispatchers.Default) {
            // Unlike pullSource, this sends the request with no tile argument.
            libertyAPIRepository.postStateDMessage(nodeId, APIService.SetAudioTileRequest())
        }
    }
}

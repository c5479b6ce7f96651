/*
 * Keeps the node repository in step with the server and limits how often each node is asked for
 * its properties. Node lists and single nodes arrive through Retrofit callbacks, which launch
 * updateNodes or addNode. addNode stores the node and starts getNodeProperties, which sends
 * several state requests through getProperty. Each request kind is gated by one of three timestamp
 * maps keyed by node id. An entry is written only when the server answers 202 and is cleared by
 * removeNode, and every access locks on the map because coroutines and callbacks reach the maps
 * from different threads.
 */
package com.priririx.liberty.network.websockets.messages

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.network.api.BowkinsAPI
import com.priririx.liberty.network.api.LibertyAPI
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Arrays
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class NodeController @Inject constructor(
  private val libertyAPIRepository: LibertyAPIRepository,
  private val nodesRepository: NodesRepository,
  private val releaseNotesRepository: ReleaseNotesRepository,
  private val bowkinsAPI: BowkinsAPI,
  private val logger: Logger
) {

  companion object {
    /**
     * Minimum gap in milliseconds, compared with System.currentTimeMillis in canRequestProperty,
     * between accepted requests of one tracked kind for one node.
     */
    private const val DELAY_BETWEEN_SUCCESSIVE_NODE_PROPERTIES = 21600000
  }

  /**
   * Each map holds the time of the last 202 reply per node id. propertyTracker is passed for three
   * request kinds, so an accepted reply to any of them sets the single timestamp they all check.
   */
  private val updateTracker: HashMap<String, Long> = HashMap()
  private val propertyTracker: HashMap<String, Long> = HashMap()
  private val volumeTracker: HashMap<String, Long> = HashMap()

  /**
   * The comparison is strict. With lastSend 0 (no entry) any current clock passes, and an entry
   * stored 1000 ms ago fails.
   */
  private fun canRequestProperty(lastSend: Long) =
    System.currentTimeMillis() - lastSend > DELAY_BETWEEN_SUCCESSIVE_NODE_PROPERTIES

  private fun getProperty(
    libertyAPI: LibertyAPI,
    request: APIService.StateDRequest,
    nodeId: String,
    tracker: HashMap<String, Long>
  ): Job {
    // The read is locked, but the timestamp is only written later by TrackerCallback. Calls made
    // before a 202 arrives therefore all pass the check.
    return GlobalScope.launch(Dispatchers.IO) {
      if (canRequestProperty(synchronized(tracker) { tracker[nodeId] } ?: 0L))
        libertyAPI.service.postStateDMessage(nodeId, request).enqueue(TrackerCallback(nodeId, tracker))
      else
        log("skipping volume check")
    }
  }

  private fun log(msg: String) {
    logger.log(javaClass, msg)
  }

  /**
   * Nothing is sent when libertyAPI is null. Each getProperty call launches its own job, so the
   * order of these calls does not fix the order of the requests.
   */
  internal suspend fun getNodeProperties(node: Node): Unit = withContext(Dispatchers.Default) {
    log("getNodeProperties(node = $node)")
    val version: String = node.version
    val nodes = releaseNotesRepository.getReleaseNodes(version)
    // Fetch the release notes remotely when none are stored for this version
    nodes ?: bowkinsAPI.getReleaseNotes(version)

    libertyAPIRepository.libertyAPI?.let { libertyAPI: LibertyAPI ->
      getProperty(libertyAPI, APIService.GetSpaceVolumeRequest(), node.nodeId, volumeTracker)
      getProperty(libertyAPI, APIService.CheckForUpdateRequest(), node.nodeId, updateTracker)
      getProperty(libertyAPI, APIService.GetStarterProperties(node.isPrimary(), node.type), node.nodeId, propertyTracker)
      getProperty(libertyAPI, APIService.GetAudioTileRequest(), node.nodeId, propertyTracker)
      getProperty(libertyAPI, APIService.GetAvailableSourcesRequest(), node.nodeId, propertyTracker)
    }
  }

  internal suspend fun updateNodes(nodes: Nodes) = withContext(Dispatchers.Default) {
    log("updateNodes(nodes = ${Arrays.toString(nodes.toTypedArray())})")
    // Every listed node goes through addNode, so each one is stored and gets property requests.
    // Nodes already in the repository are not removed here.
    nodes.forEach { addNode(it) }
  }

  suspend fun addNode(node: Node): Unit = withContext(Dispatchers.Default) {
    log("addNode(node = $node)")
    // This child runs alongside the repository insert. withContext waits for it, but the replies
    // to its requests arrive later through callbacks.
    launch(Dispatchers.IO) { getNodeProperties(node) }
    nodesRepository.addNode(node)
  }

  suspend fun clearNodes(): Unit = withContext(Dispatchers.Default) {
    log("clearNodes()")
    nodesRepository.clearNodes()
  }

  suspend fun getNode(nodeId: String) = withContext(Dispatchers.IO) {
    log("getNode(nodeId = $nodeId)")
    // With no libertyAPI nothing is sent and the result is null. Otherwise GetNodeCallback adds
    // the returned node.
    libertyAPIRepository.libertyAPI?.service?.getNode(nodeId)
      ?.enqueue(GetNodeCallback())
  }

  suspend fun refreshNodesInSpaceId(spaceId: SpaceId) = withContext(Dispatchers.Default) {
    log("refreshNodesInSpaceId(spaceId = $spaceId)")
    // getNode only enqueues the request, so this returns before any refreshed node is stored.
    nodesRepository.getNodesInSpaceId(spaceId).forEach { getNode(it.nodeId) }
  }

  suspend fun removeNode(nodeId: String) = withContext(Dispatchers.Default) {
    log("removeNode(nodeId = $nodeId)")
    nodesRepository.removeNodeWithId(nodeId)
    // Dropping the timestamps lets a node that is added again be queried at once.
    synchronized(propertyTracker) { propertyTracker.remove(nodeId) }
    synchronized(volumeTracker) { volumeTracker.remove(nodeId) }
    synchronized(updateTracker) { updateTracker.remove(nodeId) }
  }

  suspend fun updateAvailableSources() =
    withContext(Dispatchers.IO) {
      // No tracker is consulted here, so these requests go out on every call.
      nodesRepository.getPrimaryNodeIds().forEach { nodeId ->
        libertyAPIRepository.postStateDMessage(
          nodeId,
          APIService.GetAvailableSourcesRequest()
        )
      }
    }

  suspend fun updateNodesRepository(libertyAPI: LibertyAPI) = withContext(Dispatchers.IO) {
    log("updateNodesRepository()")
    libertyAPI.service.getNodes().enqueue(GetNodesCallback())
  }

  inner class GetNodeCallback : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {}

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
      // Non-200 replies and empty bodies are dropped without logging.
      if (response.code() != 200) return
      val body = response.body() ?: return
      GlobalScope.launch(Dispatchers.Default) { addNode(LibertyAPI.handleGetNodeResponse(body)) }
    }
  }

  inner class TrackerCallback(
    val nodeId: String,
    val tracker: HashMap<String, Long>
  ) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {}

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>) {
      // only continue handling the response if a 202 (ACCEPTED) was received.
      if (response.code() != 202) return
      // Only an accepted request starts the wait. Failures and other codes leave the old
      // timestamp, so the next call retries.
      synchronized(tracker) { tracker[nodeId] = System.currentTimeMillis() }
    }
  }

  inner class GetNodesCallback : Callback<HashMap<String, JsonArray>> {
    override fun onFailure(call: Call<HashMap<String, JsonArray>>, t: Throwable) {
      // An empty Nodes passes nothing to addNode, so a failure adds no nodes.
      GlobalScope.launch(Dispatchers.Default) { updateNodes(Nodes()) }
    }

    override fun onResponse(
      call: Call<HashMap<String, JsonArray>>,
      response: Response<HashMap<String, JsonArray>>
    ) {
      // Only a 200 is parsed, and the body is handed to handleGetNodesResponse even if it is null.
      if (response.code() != 200) {
        log("Invalid response code for refreshNodes(). Returning")
        return
      }
      GlobalScope.launch(Dispatchers.Default) {
        updateNodes(
          nodes = LibertyAPI.handleGetNodesResponse(response.body())
        )
      }
    }
  }
}

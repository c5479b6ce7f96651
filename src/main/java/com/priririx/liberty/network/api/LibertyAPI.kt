package com.priririx.liberty.network.api

import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.messages.args.NodeInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * HTTP API of one speaker, reached at https://<ip>:[PORT]/.
 */
class LibertyAPI(val ip: String, client: OkHttpClient) {

    val service: APIService = Retrofit.Builder()
        .baseUrl("https://$ip:$PORT/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(APIService::class.java)

    override fun toString() = "LibertyAPI(ip='$ip')"

    companion object {
        /**
         * The speakers serve their HTTP API on the same port as their WebSocket.
         */
        const val PORT = 42425

        private val gson = Gson()

        /**
         * A node object carries the same keys as the node info of a nodeConnected message.
         */
        @JvmStatic
        fun handleGetNodeResponse(json: JsonObject): Node {
            val info = gson.fromJson(json, NodeInfo::class.java)
            return Node(
                info.available,
                info.name,
                info.nodeId,
                info.protocol,
                info.role,
                SpaceId(info.spaceId ?: ""),
                SpaceName(info.spaceName ?: ""),
                info.type,
                info.version
            )
        }

        /**
         * Every node object of every array in the response; a null body gives no nodes.
         */
        @JvmStatic
        fun handleGetNodesResponse(response: HashMap<String, JsonArray>?): Nodes {
            val nodes = Nodes()
            response?.values?.forEach { array ->
                array.forEach { nodes.add(handleGetNodeResponse(it.asJsonObject)) }
            }
            return nodes
        }
    }
}

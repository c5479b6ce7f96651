/*
 * Holds a ChannelDetail per node id, using a fresh ChannelDetail as the default value. Callers can
 * rename a node's channel under the shared value lock, which notifies Updated or None.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.ChannelDetail
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.withLock

@Singleton
class ChannelDetailRepository @Inject
constructor(logger: Logger) : AbstractNodeRepository<ChannelDetail>(logger) {

    override fun defaultValue(): ChannelDetail? {
        return createDefaultDetail()
    }

    protected open fun createDefaultDetail(): ChannelDetail {
        return ChannelDetail()
    }

    override suspend fun getValue(nodeId: String): ChannelDetail {
        return super.getValue(nodeId)!!
    }

    suspend fun updateName(nodeId: String, name: String?) {
        valueMutex.withLock {
            logMessage("updateName(nodeId = $nodeId, name = $name)")
            var channel = valueMap[nodeId]
            // A node with no stored entry starts from a new default detail, so renaming it creates
            // its entry.
            if (channel == null) {
                channel = createDefaultDetail()
            }

            // Only a changed name stores the detail and notifies Updated; the same name notifies
            // None and leaves the map as it was.
            if (channel.channel != name) {
                channel.channel = name
                valueMap[nodeId] = channel
                notifyUpdated(nodeId, channel)
            } else {
                notifyNone(nodeId, channel)
            }
        }
    }

}

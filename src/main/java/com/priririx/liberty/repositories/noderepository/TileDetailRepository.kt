package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.TileDetail

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.withLock

/**
 * Repository for tile details, contains an extra method to remove the tiles
 * belonging to a given source node.
 *
 * @see AbstractNodeRepository
 */
@Singleton
class TileDetailRepository @Inject constructor(logger: Logger) : AbstractNodeRepository<TileDetail>(logger) {

    /**
     * Removes every tile whose source node id matches [sourceNodeId],
     * notifying the observers for each removed tile.
     *
     * @see [AbstractNodeRepository.setValue]
     */
    suspend fun removeTilesWithSourceNodeId(sourceNodeId: String) {
        // The scan and removals run under the value mutex, so other holders of it cannot change
        // the map mid-iteration.
        valueMutex.withLock {
            val iterator = valueMap.iterator()
            while (iterator.hasNext()) {
                val row = iterator.next()
                if (row.value.sourceNodeId == sourceNodeId) {
                    // Removing through the iterator keeps the ongoing traversal valid.
                    iterator.remove()
                    // row was read before removal, so its key and value are still available; one
                    // event per removed tile, sent while the lock is held.
                    notifyRemoved(row.key, row.value)
                }
            }
        }
    }

    override suspend fun setValue(nodeId: String, value: TileDetail?) {
        super.setValue(nodeId, value)
    }
}

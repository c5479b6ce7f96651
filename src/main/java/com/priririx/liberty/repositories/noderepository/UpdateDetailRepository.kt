/*
 * Keeps per-node update state (offered version, notes and install progress) in the inherited
 * valueMap, guarded by valueMutex, and reports each call through notifyUpdated when something
 * changed or notifyNone when nothing did. updateVersion stores an offered version with progress
 * -1.0, which marks it as offered but not started. updateProgress records install progress and
 * stamps the time of the call. While that stamp is recent, updateVersion clears version and notes
 * instead of storing new ones.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.UpdateDetail
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.withLock

@Singleton
class UpdateDetailRepository @Inject constructor(logger: Logger) : AbstractNodeRepository<UpdateDetail>(logger) {

    private var ignoreUpdates = false

    private var lastUpdateProgress = 0L
    /**
     * Shared by all nodes: it turns true for UpdateDetail.TIME_TO_WAIT_FOR_UPDATE milliseconds
     * after any node's updateProgress call.
     */
    private val shouldIgnoreUpdateVersionsBecauseSystemIsUpdating get() = System.currentTimeMillis() - lastUpdateProgress < UpdateDetail.TIME_TO_WAIT_FOR_UPDATE

    private fun valueHasBaseUpdateProperties(value: UpdateDetail, version: String?, notes: String?): Boolean {
        // Matches exactly the state that updateVersion writes, so a repeated identical report
        // gives notifyNone and not a second update.
        return (value.version == version) && (value.notes == notes) && (value.progress == -1.0) && (value.lastUpdateProgress == 0L)
    }

    override fun defaultValue(): UpdateDetail = createDefaultDetail()

    protected fun createDefaultDetail(): UpdateDetail = UpdateDetail()

    suspend fun getUpdateVersionIfExists(): String? {
        // Returns the first node's version, in map iteration order, that is offered but not yet in
        // progress.
        return (getValues().values.firstOrNull { (it.progress == -1.0) && ((it.version) != null) })?.version
    }

    override suspend fun getValue(nodeId: String): UpdateDetail {
        // Throws if the base class returns null for this node.
        return super.getValue(nodeId)!!
    }

    suspend fun isUpdating(): Boolean {
        return getValues().values.any { it.isUpdating }
    }

    fun setShouldIgnoreUpdates(shouldIgnore: Boolean) {
        ignoreUpdates = shouldIgnore
    }

    fun shouldIgnoreUpdates(): Boolean = ignoreUpdates

    suspend fun updateProgress(nodeId: String, progress: Double) {
        valueMutex.withLock {
            logMessage("updateProgress(nodeId = $nodeId, progress = $progress)")

            lastUpdateProgress = System.currentTimeMillis()

            val value = valueMap[nodeId] ?: createDefaultDetail()
            // Same progress reported twice: nothing is stored and the timestamp stays as it was.
            if (value.progress == progress) {
                notifyNone(nodeId, value)
            }
            else {
                // A finished run (1.0) followed by a new value, say 0.0, drops the installed
                // version and notes.
                if (value.progress == 1.0) {
                    value.notes = null
                    value.version = null
                }

                value.progress = progress
                value.lastUpdateProgress = System.currentTimeMillis()

                valueMap[nodeId] = value

                notifyUpdated(nodeId, value)
            }
        }
    }

    suspend fun updateVersion(nodeId: String, version: String?, notes: String?) {
        valueMutex.withLock {
            logMessage("updateVersion(nodeId = $nodeId, version = $version)")

            val value = valueMap[nodeId] ?: createDefaultDetail()
            // Versions reported during a running update are treated as stale and cleared rather
            // than stored.
            if (shouldIgnoreUpdateVersionsBecauseSystemIsUpdating) {
                if ((value.version == null) && (value.notes == null)) {
                    notifyNone(nodeId, value)
                }
                else {
                    value.version = null
                    value.notes = null

                    valueMap[nodeId] = value

                    notifyUpdated(nodeId, value)
                }
            }
            else {
                if (valueHasBaseUpdateProperties(value, version, notes)) {
                    notifyNone(nodeId, value)
                }
                else {
                    value.notes = notes
                    value.progress = -1.0
                    value.version = version
                    value.lastUpdateProgress = 0L

                    valueMap[nodeId] = value

                    notifyUpdated(nodeId, value)
                }
            }
        }
    }

}

package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.InputDetail
import kotlinx.coroutines.sync.withLock

/**
 * Input details per node (name, image, enabled, auto switch, boost). Each update changes one field
 * of the stored detail, or of a fresh default, and posts Updated, or None when the field already
 * has that value.
 */
open class InputDetailRepository(logger: Logger) : AbstractNodeRepository<InputDetail>(logger) {

    override fun defaultValue(): InputDetail? {
        return createDefaultDetail()
    }

    protected open fun createDefaultDetail(): InputDetail {
        return InputDetail()
    }

    // Never null, because defaultValue supplies an InputDetail for unknown nodes.
    override suspend fun getValue(nodeId: String): InputDetail {
        return super.getValue(nodeId)!!
    }

    suspend fun updateName(nodeId: String, name: String?) =
        update(nodeId, "updateName(nodeId = $nodeId, name = $name)", { it.name == name }) { it.name = name }

    suspend fun updateImage(nodeId: String, image: String?) =
        update(nodeId, "updateImage(nodeId = $nodeId, image = $image)", { it.imageValue == image }) { it.imageValue = image }

    suspend fun updateEnabled(nodeId: String, enabled: Boolean) =
        update(nodeId, "updateEnabled(nodeId = $nodeId, enabled = $enabled)", { it.isEnabled == enabled }) { it.isEnabled = enabled }

    suspend fun updateAuto(nodeId: String, auto: Boolean) =
        update(nodeId, "updateAuto(nodeId = $nodeId, auto = $auto)", { it.hasAuto == auto }) { it.hasAuto = auto }

    suspend fun updateBoosted(nodeId: String, boosted: Boolean) =
        update(nodeId, "updateBoosted(nodeId = $nodeId, boosted = $boosted)", { it.isBoosted == boosted }) { it.isBoosted = boosted }

    private suspend fun update(nodeId: String, msg: String, isUnchanged: (InputDetail) -> Boolean, change: (InputDetail) -> Unit) {
        valueMutex.withLock {
            logMessage(msg)
            val input = valueMap[nodeId] ?: createDefaultDetail()
            if (isUnchanged(input)) {
                notifyNone(nodeId, input)
            } else {
                change(input)
                valueMap[nodeId] = input
                notifyUpdated(nodeId, input)
            }
        }
    }
}

/*
 * A hash set of sources, unique by all five AvailableSource fields, with a suspending lookup by
 * tileId.
 */
package com.priririx.liberty.models

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AvailableSources : HashSet<AvailableSource>(){


    /**
     * Returns the AvailableSource object with matching tileId key. [null] if there isn't one.
     */
    suspend fun getSourceWithTileId(tileId:String):AvailableSource?{
        // Scans on the Default dispatcher and returns the first match in set order, which is
        // unspecified if two sources share a tileId.
        return withContext(Dispatchers.Default) {
            for (source in this@AvailableSources) {
                if (source.tileId.equals(tileId)) {
                    return@withContext source
                }
            }
            null
        }
    }


    override fun contains(element: AvailableSource) = super.contains(element)

    override fun remove(element: AvailableSource) = super.remove(element)

    override val size: Int
        get() = super.size
}

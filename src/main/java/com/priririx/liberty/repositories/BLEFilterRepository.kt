/*
 * Exposes the stored BLE filters as LiveData, and passes inserts and deletes by MAC address
 * straight to the injected DAO. As a singleton, every injection point shares one instance.
 */
package com.priririx.liberty.repositories

import android.arch.lifecycle.LiveData
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.BLEFilter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton class BLEFilterRepository @Inject constructor(logger: Logger, val dao: BLEFilter.Dao) : AbstractRepository(logger) {

    /**
     * The getter calls dao.getLiveData() on each access instead of caching the result.
     */
    val filterLiveData: LiveData<List<BLEFilter>> get() = dao.getLiveData()

    fun insertFilter(bleFilter: BLEFilter) { dao.insert(bleFilter) }

    fun deleteFilter(btMacAddress: String) { dao.delete(btMacAddress) }
}

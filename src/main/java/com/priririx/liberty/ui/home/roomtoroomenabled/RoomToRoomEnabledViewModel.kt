/*
 * A home-screen view model that passes the application and Wi-Fi repository to HomeViewModel and
 * exposes the node, update-detail, preference and release-notes repositories as public properties.
 */
package com.priririx.liberty.ui.home.roomtoroomenabled

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class RoomToRoomEnabledViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val updateDetailRepository: UpdateDetailRepository,
    val internalSharedPreferences: InternalSharedPreferences,
    val releaseNotesRepository: ReleaseNotesRepository
) : HomeViewModel(
    application, wifiRepository
) {

    /**
     * Suspends until the update-detail repository answers; any non-null version means an update
     * exists, and null means none.
     */
    suspend fun hasToUpdate(): Boolean {
        val updateVersion = updateDetailRepository.getUpdateVersionIfExists()
        return updateVersion != null
    }
}

/*
 * Defines the view model for the device-ready home screen, which answers two yes/no questions for
 * its caller through suspend functions. It passes the application and Wifi repository up to
 * HomeViewModel and reads the injected repositories and preferences. It keeps no state of its own.
 */
package com.priririx.liberty.ui.home.deviceready

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceReadyViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val updateDetailRepository: UpdateDetailRepository,
    val internalSharedPreferences: InternalSharedPreferences,
    val releaseNotesRepository: ReleaseNotesRepository,
) : HomeViewModel(application, wifiRepository) {

    /**
     * This returns true when the repository reports a pending update version of any kind; a null
     * result means there is no update.
     */
    suspend fun hasToUpdate(): Boolean {
        return updateDetailRepository.getUpdateVersionIfExists() != null
    }

    /**
     * This returns false as soon as the preferences say room-to-room was shown, and then never
     * reads the nodes. Otherwise it returns true only when the staging list holds at least two
     * spaces, so a size of 1 gives false.
     */
    suspend fun shouldShowRoomToRoomEnabled(): Boolean = withContext(Dispatchers.Default) {
        if (internalSharedPreferences.showedRoomToRoom()) {
            return@withContext false
        }

        return@withContext nodesRepository.getNodes().getSpaceListForStaging().size > 1
    }
}

/*
 * Holds the staging home screen's state: it decides whether an update dialog or a welcome state
 * may show, asks every node to check for updates, and turns a tile's playback detail into the
 * label and playing flag an adapter row shows. Public mutable flags hold state between calls, and
 * two of them, the last requested version and the give-up flag, feed the dialog and welcome
 * checks. Repository checks run on Dispatchers.Default, and the per-node update requests run on
 * Dispatchers.IO.
 */
package com.priririx.liberty.ui.home.staging

import android.app.Application
import com.priririx.liberty.R
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.models.nodedetails.TileDetail
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository
import com.priririx.liberty.repositories.noderepository.TileDetailRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.simplerepository.ActiveSpaceRepository
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StagingViewModel @Inject constructor(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val analogInputDetailRepository: AnalogInputDetailRepository,
    val opticalInputDetailRepository: OpticalInputDetailRepository,
    val tileDetailRepository: TileDetailRepository,
    val updateDetailRepository: UpdateDetailRepository,
    val internalSharedPreferences: InternalSharedPreferences,
    val activeSpaceRepository: ActiveSpaceRepository,
    val releaseNotesRepository: ReleaseNotesRepository,
    val encryptedCredentialsRepository: EncryptedCredentialsRepository,
    val wifiCredentials: WifiCredentials,
    private val libertyAPIRepository: LibertyAPIRepository
) : HomeViewModel(application, wifiRepository) {

    var canCheckForUpdatesOnResume = false

    /**
     * When this equals a release's buildVersion, canShowUpdateDialog returns false, so the same
     * version is not offered again.
     */
    var lastVersionRequested: String? = null

    /**
     * When true, the welcome state shows even after the first run.
     */
    var giveUpLookingForDevices = false

    /**
     * Checks run in order and the first failing one returns false, so the plain version comparison
     * runs before any repository call. For example, a last requested version of "2.1" and a build
     * version of "2.1" return false without reading the repositories.
     */
    suspend fun canShowUpdateDialog(releaseNotes: ReleaseNotes): Boolean = withContext(Dispatchers.Default) {
        if (lastVersionRequested == releaseNotes.buildVersion) return@withContext false
        if (updateDetailRepository.isUpdating()) return@withContext false
        if (updateDetailRepository.shouldIgnoreUpdates()) return@withContext false
        val nodes = nodesRepository.getNodes()
        // A node list with no spaces leaves nothing to update, so no dialog is offered.
        if (nodes.getSpaces().isEmpty()) return@withContext false
        true
    }

    fun canShowWelcomeState(): Boolean = internalSharedPreferences.isFirstTime() || giveUpLookingForDevices

    /**
     * Posts one CheckForUpdateRequest per node returned by getNodes, one after another in the
     * order the collection yields them.
     */
    suspend fun checkForUpdates() = withContext(Dispatchers.IO) {
        nodesRepository.getNodes().forEach {
            libertyAPIRepository.postStateDMessage(
                it.nodeId,
                APIService.CheckForUpdateRequest()
            )
        }
    }

    // Uses the input's name for analog/optical sources, falling back to a localized label.
    suspend fun convertAudioDetailIntoAudioTileData(detail: TileDetail?): SpacesAdapter.AudioTileData? =
        withContext<SpacesAdapter.AudioTileData?>(Dispatchers.Default) {
            // A null detail skips this block and falls through to the null result.
            detail?.let { tileDetail ->
                var outputString = tileDetail.service

                // The service name is the default label, and it is replaced only for analog or
                // optical playback.
                if (tileDetail.isPlayingAnalog()) {
                    outputString = analogInputDetailRepository.getValue(tileDetail.sourceNodeId).name
                        ?: getApplication<Application>().getString(R.string.analogue_in)
                }

                // This check runs after the analog one, so a detail reporting both sources ends up
                // with the optical label.
                if (tileDetail.isPlayingOptical()) {
                    outputString = opticalInputDetailRepository.getValue(tileDetail.sourceNodeId).name
                        ?: getApplication<Application>().getString(R.string.optical_in)
                }

                // The playing flag comes straight from the detail, whatever source the label came
                // from.
                return@withContext SpacesAdapter.AudioTileData(
                    outputString,
                    tileDetail.isPlaying()
                )
            }
            // Reached only when detail is null, because the let block returns from withContext on
            // its own.
            null
        }
}

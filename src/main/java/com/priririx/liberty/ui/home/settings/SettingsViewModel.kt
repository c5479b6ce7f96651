/*
 * Decides whether an update dialog may be shown, and sends update, reset, restart and diagnose
 * requests to nodes through libertyAPIRepository. canShowUpdateDialog runs its checks on
 * Dispatchers.Default and returns false at the first one that fails: the same version as
 * lastVersionRequested, an update in progress, updates being ignored, or no spaces.
 * checkForUpdates and sysDiagnose post one request for each node id from nodesRepository, while
 * factoryReset and restart target a single given node. The checkedForUpdates flag limits unforced
 * update checks to one for each view model instance.
 */
package com.priririx.liberty.ui.home.settings

import android.app.Application
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ViewModel for the settings screen: update checks and commands sent to the nodes.
 */
class SettingsViewModel @Inject constructor(
        application: Application,
        wifiRepository: WifiRepository,
        val nodesRepository: NodesRepository,
        val updateDetailRepository: UpdateDetailRepository,
        val channelDetailRepository: ChannelDetailRepository,
        val wifiCredentials: WifiCredentials,
        val libertyAPIRepository: LibertyAPIRepository,
        val internalSharedPreferences: InternalSharedPreferences,
        val releaseNotesRepository: ReleaseNotesRepository,
        val encryptedCredentialsRepository: EncryptedCredentialsRepository
) : HomeViewModel(application, wifiRepository) {

    /**
     * Set by the first checkForUpdates call of any kind, and atomic so that concurrent callers
     * agree on which one got there first.
     */
    private var checkedForUpdates = AtomicBoolean(false)

    var canCheckForUpdatesOnResume = false

    /**
     * canShowUpdateDialog refuses release notes whose buildVersion equals this value.
     */
    var lastVersionRequested: String? = null

    suspend fun canShowUpdateDialog(releaseNotes: ReleaseNotes): Boolean = withContext(Dispatchers.Default) {
        if (lastVersionRequested == releaseNotes.buildVersion) {
            return@withContext false
        }
        if (updateDetailRepository.isUpdating()) {
            return@withContext false
        }
        if (updateDetailRepository.shouldIgnoreUpdates()) {
            return@withContext false
        }
        if (nodesRepository.getNodes().getSpaces().isEmpty()) {
            return@withContext false
        }
        return@withContext true
    }

    suspend fun checkForUpdates(forced: Boolean = false) {
        // getAndSet sets the flag even on forced calls, so a later unforced call returns early,
        // while the first unforced call sees false and goes on.
        if (checkedForUpdates.getAndSet(true) && !forced) {
            return
        }
        // Forced calls skip both the once-only guard and the ignore setting.
        if (updateDetailRepository.shouldIgnoreUpdates() && !forced) {
            return
        }
        nodesRepository.getNodeIds().forEach { nodeId ->
            libertyAPIRepository.postStateDMessage(nodeId, APIService.CheckForUpdateRequest())
        }
    }

    suspend fun factoryReset(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.ResetRequest())
    }

    suspend fun restart(nodeId: String) {
        libertyAPIRepository.postStateDMessage(nodeId, APIService.RestartRequest())
    }

    suspend fun sysDiagnose() {
        nodesRepository.getNodeIds().forEach {
            libertyAPIRepository.postStateDMessage(it, APIService.SysdiagnoseRequest())
        }
    }

}

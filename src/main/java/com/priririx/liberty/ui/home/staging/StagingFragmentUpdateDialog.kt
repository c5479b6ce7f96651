/*
 * Opens the staging screen's update dialog under a mutex so concurrent calls check and show it one
 * at a time, moving to the main thread only for the UI step.
 */
package com.priririx.liberty.ui.home.staging

import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.ui.common.dialogs.UpdateDialog
import com.priririx.liberty.ui.home.HomeContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun StagingFragment.showUpdateDialogLocked(notes: ReleaseNotes) {
    updateDialogMutex.withLock {
        log("showUpdateDialog(releaseNotes = $notes)")

        if (router.getCurrentFragment() != this) return

        if (!viewModel.canShowUpdateDialog(notes)) return

        val dialog = router.getFragment(HomeContract.TAG_UPDATE_DIALOG)
        // With no existing dialog, a new one is built from the notes.
        if (dialog !is UpdateDialog) {
            viewModel.lastVersionRequested = notes.buildVersion
            withContext(Dispatchers.Main) {
                showUpdateDialogWithReleaseNotes(notes)
            }

            return
        }

        // An existing dialog that is already visible is left alone.
        if (router.isDialogShowing(dialog)) return

        withContext(Dispatchers.Main) {
            showUpdateDialogFragment(dialog)
        }
    }
}

/*
 * Builds an UpdateDialog from this fragment and the release notes, then shows it through the
 * router under the update-dialog tag.
 */
package com.priririx.liberty.ui.home.staging

import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.ui.common.dialogs.UpdateDialog
import com.priririx.liberty.ui.home.HomeContract

internal fun StagingFragment.showUpdateDialogWithReleaseNotes(releaseNotes: ReleaseNotes) {
    router.showDialog(UpdateDialog.newInstance(this, releaseNotes), HomeContract.TAG_UPDATE_DIALOG)
}

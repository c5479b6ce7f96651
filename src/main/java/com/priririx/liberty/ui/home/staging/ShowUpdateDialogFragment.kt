/*
 * Shows the fragment through the router under the update-dialog tag; it must be a DialogFragment,
 * or the cast throws.
 */
package com.priririx.liberty.ui.home.staging

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import com.priririx.liberty.ui.home.HomeContract

internal fun StagingFragment.showUpdateDialogFragment(fragment: Fragment) {
    router.showDialog(fragment as DialogFragment, HomeContract.TAG_UPDATE_DIALOG)
}

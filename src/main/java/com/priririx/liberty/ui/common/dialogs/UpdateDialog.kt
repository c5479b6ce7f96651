/*
 * Builds a yes/no dialog that offers a system update. Its four strings are resolved from the
 * target fragment and the release notes' marketingVersion when newInstance runs, then stored in
 * the arguments bundle. The nested Dagger module lets dagger-android generate an injector for
 * UpdateDialog in fragment scope.
 */
package com.priririx.liberty.ui.common.dialogs

import android.os.Bundle
import android.support.v4.app.Fragment

import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.models.ReleaseNotes

import dagger.android.ContributesAndroidInjector

/**
 * Dialog asking whether to update the system
 */

class UpdateDialog: AbstractDialog() {

    companion object {

        @JvmStatic val REQUEST_CODE = 8923812

        @JvmStatic fun newInstance(target: Fragment, releaseNotes: ReleaseNotes): UpdateDialog {

            val dialog = UpdateDialog()
            dialog.setTargetFragment(target, REQUEST_CODE)

            val b = Bundle()
            b.putString(ARG_TITLE, target.getString(R.string.update_system))
            // The version string fills the format argument of the message resource, so the text is
            // fixed when the dialog is built.
            b.putString(ARG_MESSAGE, target.getString(R.string.formation_version_is_available_do_you_want_to_update_your_system, releaseNotes.marketingVersion))
            b.putString(ARG_POSITIVE_BUTTON, target.getString(R.string.yes_update_now))
            b.putString(ARG_NEGATIVE_BUTTON, target.getString(R.string.no_update_later))
            dialog.arguments = b

            return dialog
        }
    }

    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector
        abstract fun updateDialog() : UpdateDialog
    }
}

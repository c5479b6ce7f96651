/*
 * Builds a ConfirmationDialog whose title, message and two button labels are stored in its
 * arguments bundle, and sets the calling fragment as target under a fixed request code.
 * OOBEBackInstance is a preset that fills those four strings from the target's own resources.
 */
package com.priririx.liberty.ui.common.dialogs

import android.os.Bundle
import android.support.v4.app.Fragment

import com.priririx.liberty.R

/**
 * Basic confirmation dialog
 */

class ConfirmationDialog: AbstractDialog() {

    companion object {

        @JvmStatic val REQUEST_CODE = 635191

        @JvmStatic fun newInstance(target: Fragment, title: String, message: String, positiveButton: String, negativeButton: String): ConfirmationDialog {

            val dialog = ConfirmationDialog()
            // The target's onActivityResult gets this request code, so it can tell this dialog's
            // answer apart from other dialogs' answers.
            dialog.setTargetFragment(target, REQUEST_CODE)

            val b = Bundle()
            b.putString(ARG_TITLE, title)
            b.putString(ARG_MESSAGE, message)
            b.putString(ARG_POSITIVE_BUTTON, positiveButton)
            b.putString(ARG_NEGATIVE_BUTTON, negativeButton)
            dialog.arguments = b

            return dialog
        }

        @JvmStatic fun OOBEBackInstance(target: Fragment): ConfirmationDialog {
            return newInstance(target,
                    target.getString(R.string.end_setup),
                    target.getString(R.string.your_settings_will_not_be_saved),
                    target.getString(R.string.end_setup_dialog_button),
                    target.getString(R.string.cancel))
        }
    }
}

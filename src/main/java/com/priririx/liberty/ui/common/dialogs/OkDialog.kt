/*
 * Builds single-button OkDialog instances, storing an optional title, a message and a button label
 * in the arguments bundle, with the caller as target under one request code. The three show
 * helpers only build a dialog from preset error strings, and the caller still has to show it. They
 * all share REQUEST_CODE, so the target cannot tell them apart by request code alone.
 */
package com.priririx.liberty.ui.common.dialogs

import android.os.Bundle
import android.support.v4.app.Fragment

import com.priririx.liberty.R

/**
 * Basic Ok dialog
 */

open class OkDialog: AbstractDialog() {

    companion object {

        @JvmStatic val REQUEST_CODE = 32136

        /**
         * The default label is looked up from the target at call time. A null title is stored as a
         * null string.
         */
        @JvmStatic fun newInstance(target: Fragment, title: String?, message: String, buttonText: String = target.getString(R.string.ok)): OkDialog {

            val dialog = OkDialog()
            dialog.setTargetFragment(target, REQUEST_CODE)

            val b = Bundle()
            b.putString(ARG_TITLE, title)
            b.putString(ARG_MESSAGE, message)
            b.putString(ARG_POSITIVE_BUTTON, buttonText)
            dialog.arguments = b

            return dialog
        }

        @JvmStatic fun showErrorDialogForWifiCredentialStatusFailedToFindSSID(target: Fragment, ssid: String): OkDialog {
            return OkDialog.newInstance(target, null, target.getString(R.string.could_not_find_the_network_name, ssid))
        }

        @JvmStatic fun showErrorDialogForWifiCredentialStatusFailedUsingPassword(target: Fragment): OkDialog {
            return OkDialog.newInstance(
                    target,
                    null,
                    target.getString(R.string.it_looks_like_you_entered_in_the_wrong_password),
                    target.getString(R.string.try_again))
        }

        @JvmStatic fun showErrorDialogForSaveInputTimeout(target: Fragment): OkDialog {
            return OkDialog.newInstance(target, null,
                    target.getString(R.string.an_error_occurred_trying_to_save_your_input_please_try_again),
                    target.getString(R.string.ok))
        }
    }
}

/*
 * Shows an error dialog with a header, a message and an image taken from its arguments, plus one
 * OK button. newInstance stores those three values under private keys and sets the caller as
 * target with REQUEST_CODE. onCreateView inflates the layout, reads the values back and wires OK
 * to send RESULT_OK to the target before dismissing. In this class, only the OK button sends a
 * result.
 */
package com.priririx.liberty.ui.common.dialogs

import android.app.Activity
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R

class SpaceAssignmentErrorDialog: DialogFragment() {

    companion object {

        @JvmStatic val REQUEST_CODE = 58404

        private const val ARG_HEADER = "ARG_HEADER"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_IMAGE = "ARG_IMAGE"

        @JvmStatic fun newInstance(
                target: Fragment,
                header: String,
                message: String,
                @DrawableRes imageRes: Int): SpaceAssignmentErrorDialog {

            val dialog = SpaceAssignmentErrorDialog()
            dialog.setTargetFragment(target, REQUEST_CODE)

            val b = Bundle()
            b.putString(ARG_HEADER, header)
            b.putString(ARG_MESSAGE, message)
            b.putInt(ARG_IMAGE, imageRes)
            dialog.arguments = b

            return dialog
        }
    }

    /**
     * Result codes reach the target's onActivityResult with a null data Intent. Nothing is sent
     * when no target fragment is set.
     */
    private fun setResult(resultCode: Int) {
        (targetFragment)?.onActivityResult(targetRequestCode, resultCode, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val dialog = layoutInflater.inflate(R.layout.dialog_space_assignment_error, container, false)
        val ok = dialog.findViewById<TextView>(R.id.dialog_space_assignment_error_ok)
        val header = dialog.findViewById<TextView>(R.id.dialog_space_assignment_error_header)
        val hint = dialog.findViewById<TextView>(R.id.dialog_space_assignment_error_hint)
        val image = dialog.findViewById<ImageView>(R.id.dialog_space_assignment_error_image)

        DelayedClickListener(ok, View.OnClickListener {
            setResult(Activity.RESULT_OK)
            dismiss()
        })

        // Because of the !!, a dialog created without newInstance has no arguments and throws a
        // NullPointerException here.
        header.text = arguments!!.getString(ARG_HEADER)
        hint.text = arguments!!.getString(ARG_MESSAGE)
        // If the image key is missing, getInt returns 0.
        image.setImageResource(arguments!!.getInt(ARG_IMAGE))

        return dialog
    }
}

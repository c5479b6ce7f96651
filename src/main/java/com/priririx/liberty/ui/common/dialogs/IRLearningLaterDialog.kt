/*
 * Shows a two-button prompt from a layout and reports the choice to the target fragment through
 * onActivityResult, using the request code the caller passed to newInstance. OK sends RESULT_OK
 * and Cancel sends RESULT_CANCELED, and each then calls dismiss. Backing out reaches onCancel,
 * which also sends RESULT_CANCELED.
 */
package com.priririx.liberty.ui.common.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R

class IRLearningLaterDialog: DialogFragment() {

    companion object {

        @JvmStatic fun newInstance(target: Fragment, requestCode: Int): IRLearningLaterDialog {

            val dialog = IRLearningLaterDialog()
            dialog.setTargetFragment(target, requestCode)

            return dialog
        }
    }

    /**
     * Sends no data Intent. When no target fragment is set, the ?. call skips the report.
     */
    private fun setResult(resultCode: Int) {
        (targetFragment)?.onActivityResult(targetRequestCode, resultCode, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val dialog = layoutInflater.inflate(R.layout.dialog_ir_learning_later, container, false)
        val ok = dialog.findViewById<FrameLayout>(R.id.dialog_ir_learning_later_ok)
        val cancel = dialog.findViewById<FrameLayout>(R.id.dialog_ir_learning_later_cancel)

        DelayedClickListener(ok, View.OnClickListener {
            setResult(Activity.RESULT_OK)
            dismiss()
        })

        // The result is sent before dismiss(). Because dismiss() does not trigger onCancel, a tap
        // here gives the target exactly one RESULT_CANCELED.
        DelayedClickListener(cancel, View.OnClickListener {
            setResult(Activity.RESULT_CANCELED)
            dismiss()
        })

        return dialog
    }

    // Backing out of the dialog counts as cancel, so the target attaches its buttons again.
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        setResult(Activity.RESULT_CANCELED)
    }

}

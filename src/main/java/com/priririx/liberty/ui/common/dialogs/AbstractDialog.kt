/*
 * Base dialog fragment that fills a shared layout from its arguments bundle (title, message,
 * positive label, optional negative label) and reports the outcome to its target fragment through
 * onActivityResult with targetRequestCode. The positive button reports RESULT_OK, and the negative
 * button or a cancel reports RESULT_CANCELED. The layout holds both a horizontal and a vertical
 * button row, each with the same texts and actions. After a layout pass, onGlobalLayout keeps the
 * horizontal row only if both horizontal buttons fit on one line. Subclasses change behavior by
 * overriding onPositiveClick, onNegativeClick or setResultOk.
 */
package com.priririx.liberty.ui.common.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R

abstract class AbstractDialog : DialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read from arguments on every access, it is null when ARG_TITLE was not supplied, and
     * arguments!! throws if the dialog was created without a bundle.
     */
    private val title: String?
        get() = arguments!!.getString(ARG_TITLE, null)

    /**
     * With no target fragment set, the result is dropped without error.
     */
    protected fun setResult(resultCode: Int, intent: Intent? = null) {
        targetFragment?.onActivityResult(targetRequestCode, resultCode, intent)
    }

    protected open fun setResultOk(intent: Intent? = null) {
        setResult(Activity.RESULT_OK, intent)
    }

    protected fun setResultCanceled(intent: Intent? = null) {
        setResult(Activity.RESULT_CANCELED, intent)
    }

    /**
     * Called for back presses or touches outside the dialog, so these report RESULT_CANCELED with
     * no intent, like the negative button.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        setResultCanceled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_abstract, container, false)
    }

    override fun onDestroyView() {
        dialog?.apply {
            // For a retained instance, clearing the dismiss message stops the view teardown during
            // a configuration change from dismissing the dialog that is kept.
            if (retainInstance) {
                setDismissMessage(null)
            }
        }
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // The listener removes itself first, so it decides once per registration, and the
        // visibility changes below, which trigger another layout, do not start it again.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        // A missing horizontal button counts as zero lines, so it never forces the vertical row.
        // Example: a negative label that wraps to 2 lines switches both buttons to the vertical
        // row.
        if ((view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_horizontal)?.lineCount
                        ?: 0) <= 1 &&
                (view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_positive_button_horizontal)?.lineCount
                        ?: 0) <= 1) {
            // Horizontal
            view!!.findViewById<LinearLayout>(R.id.dialog_abstract_buttons_horizontal)?.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.dialog_abstract_buttons_vertical)?.visibility = View.GONE
        } else {
            // Vertical
            view!!.findViewById<LinearLayout>(R.id.dialog_abstract_buttons_horizontal)?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.dialog_abstract_buttons_vertical)?.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // It is registered before the texts are set, so the line counts it reads come from a
        // layout made after the labels are in place.
        this.view?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        if (title == null) {
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_title)?.visibility = View.GONE
        } else {
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_title)?.text = title
        }

        this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_message)?.apply {
            text = arguments!!.getString(ARG_MESSAGE)
        }

        // Both copies of each button get the same text and action, because which row stays visible
        // is chosen only later in onGlobalLayout.
        this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_positive_button_horizontal)?.apply {
            text = arguments!!.getString(ARG_POSITIVE_BUTTON)
        }
        this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_positive_button_vertical)?.apply {
            text = arguments!!.getString(ARG_POSITIVE_BUTTON)
        }
        // Each DelayedClickListener is built with the button and its action, and the instance
        // itself is not kept.
        DelayedClickListener(
                this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_positive_button_horizontal),
                View.OnClickListener { onPositiveClick() })
        DelayedClickListener(
                this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_positive_button_vertical),
                View.OnClickListener { onPositiveClick() })


        // The negative button is optional: without ARG_NEGATIVE_BUTTON both copies are hidden, and
        // only cancel can report RESULT_CANCELED.
        if (arguments!!.getString(ARG_NEGATIVE_BUTTON) != null) {
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_horizontal)?.apply {
                text = arguments!!.getString(ARG_NEGATIVE_BUTTON)
            }
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_vertical)?.apply {
                text = arguments!!.getString(ARG_NEGATIVE_BUTTON)
            }
            DelayedClickListener(
                    this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_horizontal),
                    View.OnClickListener { onNegativeClick() })
            DelayedClickListener(
                    this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_vertical),
                    View.OnClickListener { onNegativeClick() })
        } else {
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_horizontal)?.visibility = View.GONE
            this.view!!.findViewById<LibertyTextView>(R.id.dialog_abstract_negative_button_vertical)?.visibility = View.GONE
        }
    }


    /**
     * The result is sent before dismiss, so the target receives it while this dialog is still
     * attached.
     */
    protected open fun onPositiveClick() {
        setResultOk()
        dismiss()
    }

    protected open fun onNegativeClick() {
        setResultCanceled()
        dismiss()
    }

    companion object {

        /**
         * These keys name the entries of the arguments bundle that onViewCreated and title read.
         */
        @JvmStatic
        val ARG_TITLE = "ARG_TITLE"
        @JvmStatic
        val ARG_MESSAGE = "ARG_MESSAGE"
        @JvmStatic
        val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        @JvmStatic
        val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"

    }

}

/*
 * Validates a name typed into the inherited label input after each edit and shows at most one
 * error through setError. The checks run in a fixed order (empty, longer than
 * Node.MAX_INPUT_CHARACTERS, then a leading space), and only the first one that fails is reported.
 * A name that is too long is cut back to the limit in place.
 */
package com.priririx.liberty.ui.common.widgets

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.liberty.R
import com.priririx.liberty.models.Node

class InputLabelInputWidget : LibertyLabelInputWidget {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun afterTextChanged(inputName: Editable?) {
        var error: String? = null
        if (inputName.toString().isEmpty()) {
            error = context.getString(R.string.input_names_cant_be_empty)
        }
        else if (isInputNameTooLong(inputName.toString())) {
            findViewById<EditText>(R.id.widget_liberty_label_input_value)?.apply {
                // The listener is detached while the text is replaced, because setText would
                // otherwise run afterTextChanged again from inside this call.
                removeTextChangedListener(this@InputLabelInputWidget)
                setText(inputName?.subSequence(0, Node.MAX_INPUT_CHARACTERS)?.toString())
                // Puts the cursor at the end of the cut text, whose length is exactly the limit.
                setSelection(Node.MAX_INPUT_CHARACTERS)
                addTextChangedListener(this@InputLabelInputWidget)
            }

            error = context.getString(R.string.input_names_are_limited_to_16_characters)
        }

        else if (inputStartsWithSpace(inputName.toString())) {
            error = context.getString(R.string.input_names_cant_begin_or_end_with_a_space)
        }

        // Passing null clears any earlier error once every check passes.
        setError(error)
    }

    fun inputStartsWithSpace(space: String) : Boolean {
        return space.startsWith(" ")
    }

    fun isInputNameTooLong(space: String) : Boolean {
        return space.length > Node.MAX_INPUT_CHARACTERS
    }

}

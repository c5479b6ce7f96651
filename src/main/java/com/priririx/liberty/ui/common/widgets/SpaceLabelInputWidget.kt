/*
 * Validates a space name after each edit in the inherited label input, following the same flow as
 * the input-name widget but limited by Node.MAX_SPACE_CHARACTERS. The checks run in order (empty,
 * too long, then a leading space), and only the first failure is shown through setError. Null
 * clears the error.
 */
package com.priririx.liberty.ui.common.widgets

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.liberty.R
import com.priririx.liberty.models.Node

class SpaceLabelInputWidget : LibertyLabelInputWidget {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun afterTextChanged(spaceName: Editable?) {
        var error: String? = null
        if (spaceName.toString().isEmpty()) {
            error = context.getString(R.string.space_names_cant_be_empty)
        }
        else if (isSpaceNameTooLong(spaceName.toString())) {
            findViewById<EditText>(R.id.widget_liberty_label_input_value)?.apply {
                // Detached during setText so the replacement does not re-enter afterTextChanged.
                // As a result, the truncated text is not rechecked for a leading space.
                removeTextChangedListener(this@SpaceLabelInputWidget)
                setText(spaceName?.subSequence(0, Node.MAX_SPACE_CHARACTERS)?.toString())
                // Moves the cursor to the end of the cut text.
                setSelection(Node.MAX_SPACE_CHARACTERS)
                addTextChangedListener(this@SpaceLabelInputWidget)
            }

            error = context.getString(R.string.space_names_are_limited_to_16_characters)
        } else if (spaceStartsWithSpace(spaceName.toString())) {
            error = context.getString(R.string.spaces_names_cant_begin_or_end_with_a_space)
        }

        setError(error)
    }

    fun isSpaceNameTooLong(space: String) : Boolean {
        return space.length > Node.MAX_SPACE_CHARACTERS
    }

    fun spaceNameHasInvalidSpacing(space: String) : Boolean {
        return space.startsWith(" ") || space.endsWith(" ")
    }

    /**
     * Looks only at the first character. This is the spacing check that afterTextChanged uses.
     */
    fun spaceStartsWithSpace(space: String) : Boolean {
        return space.startsWith(" ")
    }
}
